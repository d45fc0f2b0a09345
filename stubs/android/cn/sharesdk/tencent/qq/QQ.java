// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq), which is not served here: only its NAME,
// the key that ShareSDK.getPlatform takes, is used.
package cn.sharesdk.tencent.qq;

/**
 * QQ 好友.
 */
public class QQ {
    public static final String NAME = "QQ";
}
