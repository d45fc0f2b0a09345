// Stand-in for React Native's ReactNativeHost (com.facebook.react); React Native is not served here.
package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Holds the app's React settings (packages, bundle) and its one ReactInstanceManager.
 */
public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    /**
     * The instance manager, made on the first call.
     */
    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = new ReactInstanceManager(this);
        }
        return mReactInstanceManager;
    }

    protected final Application getApplication() {
        return mApplication;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    /**
     * Path of a bundle file on disk, or null to load the bundle from assets.
     */
    protected String getJSBundleFile() {
        return null;
    }

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    /**
     * Entry module name on the developer server (not served here).
     */
    protected String getJSMainModuleName() {
        return "index.android";
    }
}
