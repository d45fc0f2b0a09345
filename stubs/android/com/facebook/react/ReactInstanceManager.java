// Stand-in for React Native's ReactInstanceManager (com.facebook.react); React Native is not served
// here: no JS runs, the JS side (a test) calls the native modules directly.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the ReactApplicationContext with the native modules of the host's packages, once.
 */
public class ReactInstanceManager {
    private final ReactNativeHost mHost;
    private ReactApplicationContext mCurrentReactContext;
    private String mJSBundleSource;

    ReactInstanceManager(ReactNativeHost host) {
        mHost = host;
    }

    /**
     * Makes the context on the first call, as RN does when a ReactActivity with a main component
     * starts: it picks the bundle (getJSBundleFile, else the asset) and creates the modules of
     * getPackages(). RN does this off the main thread; here it runs on the caller's thread.
     */
    public ReactContext createReactContext() {
        if (mCurrentReactContext == null) {
            String bundleFile = mHost.getJSBundleFile();
            mJSBundleSource = bundleFile != null ? bundleFile : "assets://" + mHost.getBundleAssetName();
            ReactApplicationContext context = new ReactApplicationContext(mHost.getApplication());
            List<NativeModule> modules = new ArrayList<>();
            for (ReactPackage reactPackage : mHost.getPackages()) {
                modules.addAll(reactPackage.createNativeModules(context));
            }
            context.initializeWithModules(modules);
            mCurrentReactContext = context;
        }
        return mCurrentReactContext;
    }

    /**
     * The context, or null before a ReactActivity with a main component was created.
     */
    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /**
     * Where the bundle was loaded from (a file path or assets://name), null before the context exists.
     */
    public String getJSBundleSource() {
        return mJSBundleSource;
    }
}
