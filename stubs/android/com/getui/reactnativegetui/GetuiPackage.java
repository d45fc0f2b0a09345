// Stand-in for the Getui React Native push plugin's GetuiPackage (com.getui.reactnativegetui); the
// plugin and React Native are not served here.
package com.getui.reactnativegetui;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The push plugin's package: one module, WUPushModule.
 */
public class GetuiPackage implements ReactPackage {

    /**
     * @param debug turns on the plugin's debug log, which does not exist here
     */
    public GetuiPackage(boolean debug) {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new WUPushModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
