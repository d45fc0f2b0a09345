package com.prirono.saas.logger;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logging facade: every line goes to the adapters added with {@link #addLogAdapter}; with none,
 * nothing is logged. {@code d(msg, args)} formats with String.format only when args are given;
 * {@code d(tag, msg)} logs msg under tag. A null message is logged as "null".
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Logger";
    private static final List<LogAdapter> ADAPTERS = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        ADAPTERS.add(adapter);
    }

    public static void d(String msg, Object... args) {
        log(Log.DEBUG, DEFAULT_TAG, format(msg, args));
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String msg, Object... args) {
        log(Log.INFO, DEFAULT_TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        log(Log.ERROR, DEFAULT_TAG, format(msg, args));
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            return msg;
        }
    }

    private static void log(int priority, String tag, String msg) {
        String t = tag == null ? DEFAULT_TAG : tag;
        String m = String.valueOf(msg);
        for (LogAdapter adapter : ADAPTERS) {
            if (adapter.isLoggable(priority, t)) {
                adapter.log(priority, t, m);
            }
        }
    }
}
