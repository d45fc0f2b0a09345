// Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer.listener), which is not
// served here: the app only clears it (setVideoAllCallBack(null)), so it is a type and no more.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Player event callback.
 */
public interface VideoAllCallBack {
}
