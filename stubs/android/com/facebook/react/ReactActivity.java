// Stand-in for React Native's ReactActivity (com.facebook.react); React Native is not served here:
// no root view is shown, the activity only starts the React context and tells it which activity
// is current.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactContext;

/**
 * An Activity that hosts React: with a main component it makes the app's React context on create;
 * on resume it becomes the modules' current activity.
 */
public abstract class ReactActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getMainComponentName() != null) {
            getReactInstanceManager().createReactContext();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReactContext context = getReactInstanceManager().getCurrentReactContext();
        if (context != null) {
            context.onHostResume(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReactContext context = getReactInstanceManager().getCurrentReactContext();
        if (context != null && context.getCurrentActivity() == this) {
            context.onHostDestroy();
        }
    }

    /**
     * Name of the JS component to show, or null for an activity that shows none.
     */
    protected String getMainComponentName() {
        return null;
    }

    private ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }
}
