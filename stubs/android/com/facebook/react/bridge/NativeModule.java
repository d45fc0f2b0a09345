// Stand-in for React Native's NativeModule (com.facebook.react.bridge); React Native is not served here.
package com.facebook.react.bridge;

/**
 * A Java module that JS reaches by its name.
 */
public interface NativeModule {

    String getName();
}
