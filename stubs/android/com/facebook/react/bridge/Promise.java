// Stand-in for React Native's Promise (com.facebook.react.bridge); React Native is not served here.
package com.facebook.react.bridge;

/**
 * The JS promise a module method settles.
 */
public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);

    /**
     * @deprecated give a code too
     */
    @Deprecated
    void reject(String message);

    void reject(Throwable throwable);
}
