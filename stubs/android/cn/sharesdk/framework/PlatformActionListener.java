// Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework), which is not served here:
// the outcome of a Platform action (here: a share).
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Receives the outcome of {@link Platform#share(Platform.ShareParams)}.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
