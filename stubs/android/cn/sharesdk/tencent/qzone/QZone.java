// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone), which is not served here: only its NAME,
// the key that ShareSDK.getPlatform takes, is used.
package cn.sharesdk.tencent.qzone;

/**
 * QQ 空间.
 */
public class QZone {
    public static final String NAME = "QZone";
}
