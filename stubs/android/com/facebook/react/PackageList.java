// Stand-in for React Native's autolinking PackageList (com.facebook.react); React Native is not served
// here and nothing is autolinked.
package com.facebook.react;

import java.util.ArrayList;

/**
 * The autolinked packages: there are none, so the host adds its own to the list.
 */
public class PackageList {

    public PackageList(ReactNativeHost reactNativeHost) {
    }

    /**
     * A new, empty and mutable list.
     */
    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
