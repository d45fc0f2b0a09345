// Stand-in for React Native's Callback (com.facebook.react.bridge); React Native is not served here.
package com.facebook.react.bridge;

/**
 * A JS function handed to a module method; the JS side (a test) supplies it.
 */
public interface Callback {

    void invoke(Object... args);
}
