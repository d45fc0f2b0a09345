// Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments), which is not served here: only its NAME,
// the key that ShareSDK.getPlatform takes, is used.
package cn.sharesdk.wechat.moments;

/**
 * 微信朋友圈.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
