// Stand-in for React Native's ReadableMap (com.facebook.react.bridge); React Native is not served here.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * A JS object as a module reads it. The getters throw NoSuchKeyException for a missing key.
 */
public interface ReadableMap {

    String getString(String name);

    int getInt(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    /**
     * A copy with nested maps and arrays as HashMap and ArrayList.
     */
    HashMap<String, Object> toHashMap();
}
