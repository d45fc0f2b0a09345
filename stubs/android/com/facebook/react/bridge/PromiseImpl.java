// Stand-in for React Native's PromiseImpl (com.facebook.react.bridge); React Native is not served here.
package com.facebook.react.bridge;

/**
 * A Promise over two JS callbacks. It settles once: later calls do nothing. A rejection passes a
 * map with "code" and "message".
 */
public class PromiseImpl implements Promise {
    private static final String DEFAULT_ERROR = "EUNSPECIFIED";

    private final Callback mResolve;
    private final Callback mReject;
    private boolean mSettled;

    public PromiseImpl(Callback resolve, Callback reject) {
        mResolve = resolve;
        mReject = reject;
    }

    @Override
    public void resolve(Object value) {
        if (mSettled) {
            return;
        }
        mSettled = true;
        mResolve.invoke(value);
    }

    @Override
    public void reject(String code, String message) {
        if (mSettled) {
            return;
        }
        mSettled = true;
        WritableMap error = Arguments.createMap();
        error.putString("code", code != null ? code : DEFAULT_ERROR);
        error.putString("message", message);
        mReject.invoke(error);
    }

    @Override
    public void reject(String message) {
        reject(null, message);
    }

    @Override
    public void reject(Throwable throwable) {
        reject(null, throwable.getMessage());
    }
}
