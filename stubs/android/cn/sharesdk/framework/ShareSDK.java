// Stand-in for ShareSDK's ShareSDK (cn.sharesdk.framework), which is not served here: it hands out
// one Platform per platform name; the developer info is the real SDK's, and nothing here reads it.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of ShareSDK: {@link #getPlatform(String)} returns the same Platform for a name on
 * every call, so a listener set on it stays until replaced.
 */
public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    public static void setPlatformDevInfo(String name, HashMap<String, Object> info) {
    }
}
