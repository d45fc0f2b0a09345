package com.prirono.saas.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

/**
 * Video player taking a list of definitions of the same video; it plays the first one.
 */
public class FullVideo extends StandardGSYVideoPlayer {
    public FullVideo(Context context) {
        super(context);
    }

    public FullVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(List<SwitchVideoModel> urls, boolean cacheWithPlay, String title) {
        return setUp(urls.get(0).getUrl(), cacheWithPlay, title);
    }
}
