// Stand-in for React Native's ReactApplication (com.facebook.react); React Native is not served here.
package com.facebook.react;

/**
 * An Application that owns the ReactNativeHost of the app.
 */
public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
