// Stand-in for ShareSDK's WechatClientNotExistException (cn.sharesdk.wechat.utils), which is not
// served here: reported to PlatformActionListener.onError when no WeChat app is installed.
package cn.sharesdk.wechat.utils;

/**
 * The WeChat client is not installed, so a WeChat share cannot be handed on.
 */
public class WechatClientNotExistException extends Exception {
    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
