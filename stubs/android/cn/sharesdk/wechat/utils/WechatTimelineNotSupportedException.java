// Stand-in for ShareSDK's WechatTimelineNotSupportedException (cn.sharesdk.wechat.utils), which is
// not served here: the type ShareDialog tells apart in onError (the installed WeChat cannot post to
// Moments). The Platform stand-in cannot learn that from the WeChat app, so it never reports it.
package cn.sharesdk.wechat.utils;

/**
 * The installed WeChat does not support sharing to Moments.
 */
public class WechatTimelineNotSupportedException extends Exception {
}
