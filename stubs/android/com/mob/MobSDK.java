// Stand-in for MobSDK (com.mob), which is not served here. The real SDK needs the user's answer to
// its privacy policy before it collects device data; this stand-in collects none, so the answer
// changes nothing.
package com.mob;

/**
 * Takes the user's answer to the Mob privacy policy.
 */
public class MobSDK {
    /** The project passes no callback (null). */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
