// Stand-in for React Native's ReactContextBaseJavaModule (com.facebook.react.bridge); React Native is
// not served here. RN calls @ReactMethod methods on its native-modules thread; here the JS side (a
// test) calls them directly.
package com.facebook.react.bridge;

import android.app.Activity;

/**
 * A native module that keeps its React context.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    @Override
    public abstract String getName();

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    /**
     * The context's current activity, or null.
     */
    protected final Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }
}
