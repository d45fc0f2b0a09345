/*
 * Performs process-wide setup and supplies the React Native host. onCreate sets the static
 * instance and initialises GlobeContext and preferences before native libraries, logging, the
 * crash handler and the network listener, because later steps read directory paths and
 * preferences. The ReactNativeHost chooses between the built-in asset bundle and a downloaded one
 * by comparing version codes stored in preferences. getBuildConfigValue reads a BuildConfig field
 * by name through reflection.
 */
package com.prirono.saas;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.getui.reactnativegetui.GetuiPackage;
import com.prirono.saas.common.GlobeContext;
import com.prirono.saas.crash.ACUncaughtExceptionHandler;
import com.prirono.saas.files.DirType;
import com.prirono.saas.files.FileUtils;
import com.prirono.saas.logger.Logger;
import com.prirono.saas.logger.WULogAdapter;
import com.prirono.saas.net.NetworkHelper;
import com.prirono.saas.preference.PreferencesHelper;
import com.prirono.saas.react.module.WUPackage;

import java.lang.reflect.Field;
import java.util.List;

public class MainApplication extends MultiDexApplication implements ReactApplication {
  /**
   * Null until onCreate runs, so getInstance must not be relied on earlier.
   */
  private static MainApplication mInstance;

  public static  MainApplication getInstance(){
    return  mInstance;
  }

  private final ReactNativeHost mReactNativeHost =
    new ReactNativeHost(this) {
      @Override
      public boolean getUseDeveloperSupport() {
        // Developer support is off, so the JS is always read from getJSBundleFile or the packaged
        // asset.
        return false;
      }



      @Override
      protected List<ReactPackage> getPackages() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        List<ReactPackage> packages = new PackageList(this).getPackages();
        // Packages that cannot be autolinked yet can be added manually here, for example:
        packages.add(new WUPackage());
        // The app's own native-module packages are appended to the autolinked list.
        packages.add(new GetuiPackage(BuildConfig.DEBUG));
        return packages;
      }

      @Override
      protected String getJSBundleFile() {
        Logger.d("-------getJSBundleFile-----------");
        //内置RN版本不低于已下载的版本时使用内置包，否则使用下载的包
        if(BuildConfig.rnVersionCode>=Integer.parseInt(PreferencesHelper.getInstance().getLocalRnFileVersion())){
          PreferencesHelper.getInstance().setLocalRnVersion(BuildConfig.rnVersionCode+"");
          return null;
        }else{
          PreferencesHelper.getInstance().setLocalRnVersion(PreferencesHelper.getInstance().getLocalRnFileVersion());
        }
        // The downloaded archive is expected to unpack to bundle/index.android.bundle under the
        // bundle directory.
        if (FileUtils.isExist(GlobeContext.getDirectoryPath(DirType.bundle)+"/bundle/index.android.bundle")){
          return  GlobeContext.getDirectoryPath(DirType.bundle)+"/bundle/index.android.bundle";

        }else {
          return null;
        }
      }

      @Override
      protected String getBundleAssetName() {
        return "index.android.bundle";
      }

      @Override
      protected String getJSMainModuleName() {
        return "index";
      }
    };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mInstance = this;

    //全局变量初始化
    GlobeContext.initInstance(this);
    // Must run before getJSBundleFile, which reads preferences when React Native starts.
    PreferencesHelper.init(this);
    //加载原生库
    SoLoader.init(this, /* native exopackage */ false);
    //初始化日志工具
    Logger.addLogAdapter(new WULogAdapter(BuildConfig.LOG_DEBUG));
    //初始化崩溃处理
    ACUncaughtExceptionHandler acUncaughtExceptionHandler = new ACUncaughtExceptionHandler(this, GlobeContext.getDirectoryPath(DirType.crash), true);
    //注册未捕获异常处理
    acUncaughtExceptionHandler.registerForExceptionHandler();
    //注册网络广播监听
    NetworkHelper.sharedHelper().registerNetworkSensor(this);

  }

  @Override
  protected void attachBaseContext(Context base) {
    // MultiDex.install runs here, before onCreate, so classes in secondary dex files are loadable
    // during setup.
    super.attachBaseContext(base);

    // Needed to support older Android versions
    MultiDex.install(this);
  }

  /**
   * Looks up a public static field on this package's BuildConfig via reflection. Any lookup
   * failure yields Boolean false, which callers cannot tell apart from a field whose value is
   * false.
   */
  public static Object getBuildConfigValue(Context context, String fieldName) {
    try {
      Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
      Field field = clazz.getField(fieldName);
      return field.get(null);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return false;
  }
}
