// Stand-in for the Getui React Native push plugin's WUPushModule (com.getui.reactnativegetui); the
// plugin and React Native are not served here. The push service itself is a device/cloud party.
package com.getui.reactnativegetui;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;

/**
 * The push module: starts the push service and sends push events to JS through its React context.
 */
public class WUPushModule extends ReactContextBaseJavaModule {
    private static ReactApplicationContext sReactContext;

    public WUPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        sReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "WUPushModule";
    }

    /**
     * Starts the Getui push service, which is not served here: nothing to start.
     */
    public static void initPush(Context context) {
    }

    /**
     * Sends the event to JS's device event emitter; before the module exists there is no JS to
     * receive it and the event is dropped.
     */
    public static void sendEvent(String eventName, WritableMap params) {
        if (sReactContext != null) {
            sReactContext.emitDeviceEvent(eventName, params);
        }
    }
}
