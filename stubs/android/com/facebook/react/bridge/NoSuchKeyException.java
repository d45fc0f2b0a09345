// Stand-in for React Native's NoSuchKeyException (com.facebook.react.bridge); React Native is not
// served here.
package com.facebook.react.bridge;

/**
 * Thrown when a map is asked for a key it does not have.
 */
public class NoSuchKeyException extends RuntimeException {

    public NoSuchKeyException(String msg) {
        super(msg);
    }
}
