// Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk.sina.weibo), which is not served here: only its NAME,
// the key that ShareSDK.getPlatform takes, is used.
package cn.sharesdk.sina.weibo;

/**
 * 新浪微博.
 */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
