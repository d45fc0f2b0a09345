package com.prirono.saas.logger;

/**
 * Where {@link Logger} sends its lines.
 */
public interface LogAdapter {

    /**
     * @param priority an android.util.Log priority, e.g. Log.DEBUG
     */
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
