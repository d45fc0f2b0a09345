package com.prirono.saas.logger;

import android.util.Log;

/**
 * Writes to android.util.Log, only when built with logging on (BuildConfig.LOG_DEBUG).
 */
public class WULogAdapter {

    private final boolean loggable;

    public WULogAdapter(boolean loggable) {
        this.loggable = loggable;
    }

    public void log(int priority, String tag, String message) {
        if (loggable) {
            Log.println(priority, tag, message);
        }
    }
}
