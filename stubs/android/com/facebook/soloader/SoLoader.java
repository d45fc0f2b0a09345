// Stand-in for Facebook's SoLoader (com.facebook.soloader), which loads React Native's native
// libraries; React Native is not served here, so there is nothing to load.
package com.facebook.soloader;

import android.content.Context;

/**
 * Loader of native libraries; init does nothing.
 */
public class SoLoader {

    public static void init(Context context, boolean nativeExopackage) {
    }
}
