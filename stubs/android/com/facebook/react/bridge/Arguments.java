// Stand-in for React Native's Arguments (com.facebook.react.bridge); React Native is not served here.
package com.facebook.react.bridge;

/**
 * Makes the maps and arrays handed between Java and JS.
 */
public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
