/*
 * Lets JavaScript read and change the stored merchant server base URL. Reading falls back to a
 * built-in host when the stored value is empty. Writing stores the new value and then calls the
 * reset methods of two Retrofit helper classes.
 */
package com.prirono.saas.react.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.prirono.saas.net.CheckVersionRetrofitUtils;
import com.prirono.saas.net.RetrofitUtils;
import com.prirono.saas.preference.PreferencesHelper;

/**
 * <br/><b>类 名</b>：WUEnviConfigurationModule
 * <br/><b>功 能</b>：RCT_EXPORT_MODULE();--原生模块
 */
public class WUEnviConfigurationModule extends ReactContextBaseJavaModule {

    //构造方法
    public WUEnviConfigurationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getServerUrlHost(Promise promise) {
        String baseUrl = PreferencesHelper.getInstance().getMerchantBaseUrl();
        // Only an empty stored value triggers the default. Both branches resolve a map with the
        // single key "urlHost", so JavaScript reads the same shape either way.
        if (baseUrl.isEmpty()) {
            //服务器地址为空，使用默认
            WritableMap params = Arguments.createMap();
            params.putString("urlHost", "https://api.rental-host.example/");
            //成功回调
            promise.resolve(params);
        } else {
            //成功回调
            WritableMap params = Arguments.createMap();
            params.putString("urlHost", baseUrl);
            promise.resolve(params);
        }
    }

    @ReactMethod
    public void setServerUrlHost(String urlString, Promise promise) {
        // The string is passed on without any format check. Saving an empty string makes
        // getServerUrlHost return the default again.
        PreferencesHelper.getInstance().setMerchantBaseUrl(urlString);
        //重置Retrofit
        RetrofitUtils.setRetrofitUtils();
        CheckVersionRetrofitUtils.setCheckVersionRetrofitUtils();
        // Resolves with a message string rather than a map; the saved URL is appended to it.
        promise.resolve("保存成功" + urlString);
    }




    //如果要在 JavaScript 端使用该模块的话，最前面的类名必须重写这里
    @Override
    public String getName() {
        // JavaScript looks up this module under exactly this name.
        return "WUEnviConfigurationModule";
    }
}
