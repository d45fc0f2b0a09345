/*
 * React Native bridge module that turns a JS array of permission names into one permission request
 * on the current activity. The JS promise is settled from that request's callback. Each
 * requestPermissions call builds its own request, so separate calls share no state.
 */
package com.prirono.saas.react.module;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.prirono.saas.permission.PermissionUtils;
import com.prirono.saas.permission.callback.Callback;

import java.util.List;

/**
 * 授权管理模块：申请 JS 传入的权限，全部授予时 resolve(true)，有被拒绝的则 reject 并列出被拒绝的权限。
 */
public class WUPermissionsModule extends ReactContextBaseJavaModule {

    public WUPermissionsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS looks the module up under this exact string, so renaming it breaks access from the
        // page.
        return "WUPermissionsModule";
    }

    @ReactMethod
    public void requestPermissions(ReadableArray permissions, Promise promise) {
        // Each element is turned into text with String.valueOf, so a non-string element becomes
        // its text form and a null element becomes "null".
        List<Object> list = permissions.toArrayList();
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = String.valueOf(list.get(i));
        }
        // The chain runs in a fixed order: with sets the activity, permissions sets the names,
        // addCallback sets the outcome handlers, and start launches the request.
        PermissionUtils.newRequest().with(getCurrentActivity()).permissions(names).addCallback(new Callback() {
            @Override
            public void onGranted(List<String> granted) {
                promise.resolve(true);
            }

            @Override
            public void onDenied(List<String> denied) {
                // Uses error code "-1" and joins the denied names with commas: denied
                // [android.permission.CAMERA, android.permission.RECORD_AUDIO] gives
                // "权限被拒绝:android.permission.CAMERA,android.permission.RECORD_AUDIO".
                promise.reject("-1", "权限被拒绝:" + TextUtils.join(",", denied));
            }
        }).start();
    }
}
