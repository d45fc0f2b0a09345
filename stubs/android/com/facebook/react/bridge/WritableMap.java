// Stand-in for React Native's WritableMap (com.facebook.react.bridge); React Native is not served here.
package com.facebook.react.bridge;

/**
 * A map a module fills to hand to JS.
 */
public interface WritableMap extends ReadableMap {

    void putString(String key, String value);

    void putInt(String key, int value);

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putMap(String key, ReadableMap value);

    void putArray(String key, ReadableArray value);
}
