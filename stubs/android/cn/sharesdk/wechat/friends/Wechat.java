// Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends), which is not served here: only its NAME,
// the key that ShareSDK.getPlatform takes, is used.
package cn.sharesdk.wechat.friends;

/**
 * 微信好友.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
