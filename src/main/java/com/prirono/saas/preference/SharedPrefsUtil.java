/*
 * Static holder for a second private preference file, "user_info", with one shared Editor used for
 * string writes and a clear-all. getInstance() opens the preference handle lazily from the
 * application context.
 */
package com.prirono.saas.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirono.saas.MainApplication;

public class SharedPrefsUtil {
    private static final String prefs = "user_info";

    private static Context mContext;
    private static SharedPreferences saveInfo;

    private static SharedPreferences.Editor saveEditor;

    /**
     * Built during class initialization while mContext is still null, so the constructor opens
     * nothing; the first getInstance() call opens the file.
     */
    private static SharedPrefsUtil spUtil = new SharedPrefsUtil();

    public static SharedPrefsUtil getInstance() {
        mContext = MainApplication.getInstance().getApplicationContext();
        if (null == saveInfo && mContext != null) {
            saveInfo = mContext.getSharedPreferences(prefs, Context.MODE_PRIVATE);
            saveEditor = saveInfo.edit();
        }
        return spUtil;
    }

    private SharedPrefsUtil() {
        if (mContext != null) {
            saveInfo = mContext.getSharedPreferences(prefs, Context.MODE_PRIVATE);
            saveEditor = saveInfo.edit();
        }
    }

    public void saveSerializable(String key, String value) {
        // Each write commits synchronously through the one shared editor, which stays null until
        // getInstance() has found a Context.
        saveEditor.putString(key, value);
        saveEditor.commit();
    }

    public String restoreSerializable(String key) throws Exception {
        return saveInfo.getString(key, null);
    }

    public void clearUserInfo() {
        if (null != saveEditor) {
            // clear() followed by commit() removes every key in this file.
            saveEditor.clear();
            saveEditor.commit();
        }
    }

}
