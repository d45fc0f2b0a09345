// Stand-in for React Native's ViewManager (com.facebook.react.uimanager); React Native is not served
// here, so no views are managed.
package com.facebook.react.uimanager;

/**
 * A manager of a native view type for JS (only the type is used).
 */
public abstract class ViewManager {
}
