/*
 * Registers the app's native bridge modules with React Native: the package adds no view managers
 * and returns a fixed list of modules, each built with the same ReactApplicationContext.
 */
package com.prirono.saas.react.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WUPackage implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list means this package adds no native UI components.
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // React Native looks modules up by the names their getName returns, so each name in this
        // list must be unique.
        return Arrays.<NativeModule>asList(
                new WUShareModule(reactContext),//分享
                new WULoadingModule(reactContext), // 加载框
                new WUFileManagerModule(reactContext), // 文件管理
                new WUAppConfModule(reactContext), //应用
                new ChangeEnvMudule(reactContext),//环境
                new WUEnviConfigurationModule(reactContext),
                new WULocationModule(reactContext), //定位
                new WUWebViewModule(reactContext),//打开应用
                new WULoginModule(reactContext),//登录
                new WUCommonModule(reactContext),//通用模块
                new WUVideoModule(reactContext),//视频模块
                new WUPermissionsModule(reactContext), //授权管理模块
                new ImageFileDeleteModule(reactContext) //图片缓存
        );
    }
}
