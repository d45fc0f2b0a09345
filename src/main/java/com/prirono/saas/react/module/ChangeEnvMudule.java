/*
 * React Native module, registered to JS as "ChangeEnvMudule". Its startLive() opens
 * ChangeConfigActivity from the current activity; the params map is never read.
 */
package com.prirono.saas.react.module;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.prirono.saas.config.ChangeConfigActivity;

public class ChangeEnvMudule extends ReactContextBaseJavaModule {

    //构造函数必须实现
    public ChangeEnvMudule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    //重写getName方法来给当前类定义一个名字，这个名字就是要在RN的JS代码中使用的
    @Override
    public String getName() {
        return "ChangeEnvMudule";
    }

    @ReactMethod
    public void startLive(ReadableMap params) {
        // With no current activity the call does nothing, and JS gets no signal because the method
        // returns nothing.
        if (getCurrentActivity() != null) {
            Intent intent = new Intent(getCurrentActivity(), ChangeConfigActivity.class);
            getCurrentActivity().startActivity(intent);
        }

    }


}
