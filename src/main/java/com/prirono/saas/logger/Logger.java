package com.prirono.saas.logger;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logging facade: every line goes to the adapters added with {@link #addLogAdapter}; with none,
 * nothing is logged. {@code d(tag, msg)} logs msg under tag. A null message is logged as "null".
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Logger";
    private static final List<WULogAdapter> ADAPTERS = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(WULogAdapter adapter) {
        ADAPTERS.add(adapter);
    }

    public static void d(String msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int priority, String tag, String msg) {
        for (WULogAdapter adapter : ADAPTERS) {
            adapter.log(priority, tag, String.valueOf(msg));
        }
    }
}
