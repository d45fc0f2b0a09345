package com.prirono.saas.react.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;

/**
 * 获取app Version
 */
public class WUAppConfModule extends ReactContextBaseJavaModule {

    public WUAppConfModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // JavaScript finds the module by this exact name.
        return "WUAppConfModule";
    }

    @ReactMethod
    public void updateAppInfo(ReadableArray array, Promise promise) {
        return;
    }

    //获取数据库版本号
    @ReactMethod
    public void getDBVersion(String path, Promise promise) {
        // Always resolves the same fixed number; the path argument is not read.
        promise.resolve(6);
    }

    /**
     *获取原生的Android版本名称
     */

    @ReactMethod
    public void getNativeVersionName(Promise promise) {
        // Returns a fixed string instead of a value read from the installed package.
        promise.resolve("1.0.6");
    }
}
