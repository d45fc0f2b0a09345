// Stand-in for MobSDK (com.mob), which is not served here. The real SDK needs the user's answer to
// its privacy policy before it collects device data; this stand-in collects none, so it only
// confirms the answer.
package com.mob;

/**
 * Takes the user's answer to the Mob privacy policy.
 */
public class MobSDK {
    /** Confirms the answer to the callback, when one is given. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
