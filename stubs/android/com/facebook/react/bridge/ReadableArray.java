// Stand-in for React Native's ReadableArray (com.facebook.react.bridge); React Native is not served here.
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * A JS array as a module reads it.
 */
public interface ReadableArray {

    int size();

    ReadableMap getMap(int index);

    /**
     * A copy with nested maps and arrays as HashMap and ArrayList.
     */
    ArrayList<Object> toArrayList();
}
