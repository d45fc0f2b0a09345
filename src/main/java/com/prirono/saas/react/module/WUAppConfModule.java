/*
 * React Native module, named "WUAppConfModule", that gives JS the user version stored in an SQLite
 * file and the native app's version name.
 */
package com.prirono.saas.react.module;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.prirono.saas.web.utils.WebViewUtils;

/**
 * 获取app Version
 */
public class WUAppConfModule extends ReactContextBaseJavaModule {

    public WUAppConfModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "WUAppConfModule";
    }

    @ReactMethod
    public void updateAppInfo(ReadableArray array, Promise promise) {
        return;
    }

    //获取数据库版本号
    @ReactMethod
    public void getDBVersion(String path, Promise promise) {
        // Opens the database read-only and closes it through try-with-resources. getVersion()
        // reads the header's user_version field. An open failure, such as a missing file, rejects
        // with code "-1" and the SQLite message.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)) {
            promise.resolve(db.getVersion());
        } catch (SQLiteException e) {
            promise.reject("-1", e.getMessage());
        }
    }

    /**
     *获取原生的Android版本名称
     */

    @ReactMethod
    public void getNativeVersionName(Promise promise) {
        // Resolves with whatever WebViewUtils returns for the application context.
        promise.resolve(WebViewUtils.getVersionName(getReactApplicationContext()));
    }
}
