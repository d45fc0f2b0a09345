package com.prirono.saas.logger;

import android.util.Log;

/**
 * Writes to android.util.Log, only when built with logging on (BuildConfig.LOG_DEBUG).
 */
public class WULogAdapter implements LogAdapter {

    private final boolean loggable;

    public WULogAdapter(boolean loggable) {
        this.loggable = loggable;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return loggable;
    }

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
