// Stand-in for ShareSDK's ShareSDK (cn.sharesdk.framework), which is not served here: it hands out
// one Platform per platform name and keeps the developer info set for each platform.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of ShareSDK: {@link #getPlatform(String)} returns the same Platform for a name on
 * every call, so a listener set on it stays until replaced.
 */
public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final Map<String, HashMap<String, Object>> DEV_INFO = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** Merges the given keys (e.g. "BypassApproval") into the platform's developer info. */
    public static synchronized void setPlatformDevInfo(String name, HashMap<String, Object> info) {
        HashMap<String, Object> current = DEV_INFO.get(name);
        if (current == null) {
            current = new HashMap<>();
            DEV_INFO.put(name, current);
        }
        current.putAll(info);
    }
}
