// Stand-in for React Native's WritableArray (com.facebook.react.bridge); React Native is not served here.
package com.facebook.react.bridge;

/**
 * An array a module fills to hand to JS.
 */
public interface WritableArray extends ReadableArray {

    void pushMap(ReadableMap map);

    void pushString(String value);
}
