// Stand-in for React Native's ReactContext (com.facebook.react.bridge); React Native is not served
// here: device events sent to JS are kept for the JS side (a test) to read.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The React context: a Context over the application that holds the native modules, the current
 * activity and the device events sent to JS.
 */
public class ReactContext extends ContextWrapper {
    private final Map<Class<?>, NativeModule> mNativeModules = new HashMap<>();
    private final List<Pair<String, Object>> mDeviceEvents = new ArrayList<>();
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Registers the modules, each under its own class.
     */
    public void initializeWithModules(List<NativeModule> modules) {
        for (NativeModule module : modules) {
            mNativeModules.put(module.getClass(), module);
        }
    }

    /**
     * The module of that class, or null.
     */
    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        return moduleClass.cast(mNativeModules.get(moduleClass));
    }

    /**
     * The resumed ReactActivity, null before one resumes and after it is destroyed.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public void onHostDestroy() {
        mCurrentActivity = null;
    }

    /**
     * Sends an event to JS's device event emitter.
     */
    public void emitDeviceEvent(String eventName, Object params) {
        mDeviceEvents.add(new Pair<>(eventName, params));
    }

    /**
     * The events sent so far, oldest first: (event name, params).
     */
    public List<Pair<String, Object>> getEmittedDeviceEvents() {
        return mDeviceEvents;
    }
}
