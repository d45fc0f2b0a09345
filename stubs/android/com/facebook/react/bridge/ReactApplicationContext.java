// Stand-in for React Native's ReactApplicationContext (com.facebook.react.bridge); React Native is not
// served here.
package com.facebook.react.bridge;

import android.content.Context;

/**
 * The React context over the application context.
 */
public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
