// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer), which is not served here:
// like the real one it holds the one player that plays, so that it can be released from anywhere.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Keeps the player that is playing; starting another player releases the previous one.
 */
public class GSYVideoManager {
    private static StandardGSYVideoPlayer current;

    /** Called by a player that starts playing. */
    public static synchronized void setCurrent(StandardGSYVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    /** Stops and releases the playing player, if any. */
    public static synchronized void releaseAllVideos() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
