/*
 * Sends share requests to WeChat friends, WeChat Moments, QQ, QZone and Sina Weibo through
 * ShareSDK. Each platform's result goes to the one listener given at construction. Each bean-based
 * method checks the bean first; if it asks for an image, it passes the bean's image path to the
 * matching image method and returns. Otherwise it builds webpage params from the title, content,
 * image URL and link. Every path fetches the platform by name, attaches the listener, and only
 * then calls share.
 */
package com.prirono.saas.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareAction {
    /**
     * Attached to the platform object in every method right before share, so all shares started by
     * this instance report to it.
     */
    private PlatformActionListener listener;

    public ShareAction(PlatformActionListener listener){
        this.listener=listener;
    }

    /**
     * 微信朋友圈分享分享
     * @param bean
     */
    public void shareWeChatMoments(ShareBean bean) {
        // On the image path the bean's title, content, image URL and link are all ignored; only
        // getImagePath is used.
        if (bean.isShareImg()){
            shareImageWeChatMoments(bean.getImagePath());
            return;
        }
        ShareParams params=new ShareParams();
        params.setTitle(bean.getTitle());
        params.setText(bean.getContent());
        params.setImageUrl(bean.getImageUrl());
        params.setUrl(bean.getUrl());//微信分享链接类容
        // SHARE_WEBPAGE tells the platform to treat the params as a link card rather than a plain
        // image.
        params.setShareType(Platform.SHARE_WEBPAGE);
        Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
        // Set before share so this request's outcome reaches this instance's listener.
        plat.setPlatformActionListener(listener);
        plat.share(params);
    }
    /**
     * 微信好友分享
     * @param bean
     */
    public void shareWeChat(ShareBean bean) {
        if (bean.isShareImg()){
            shareImageWeChat(bean.getImagePath());
            return;
        }
        HashMap<String,Object> hashMap = new HashMap<>();
        // Puts BypassApproval=false into the WeChat friends dev info on every call. Only the two
        // WeChat friends methods do this; the Moments methods leave their dev info untouched.
        hashMap.put("BypassApproval", false);
        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);
        ShareParams params=new ShareParams();
        params.setTitle(bean.getTitle());
        params.setText(bean.getContent());
        params.setImageUrl(bean.getImageUrl());
        params.setUrl(bean.getUrl());//微信分享链接类容
        params.setShareType(Platform.SHARE_WEBPAGE);
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        plat.setPlatformActionListener(listener);
        plat.share(params);
    }

    public void shareQQ(ShareBean bean) {
        if (bean.isShareImg()){
            shareImageQQ(bean.getImagePath());
            return;
        }
        ShareParams params=new ShareParams();
        params.setTitle(bean.getTitle());
        params.setText(bean.getContent());
        params.setImageUrl(bean.getImageUrl());
        // QQ receives the link through setTitleUrl, while the WeChat and Weibo methods pass it
        // through setUrl.
        params.setTitleUrl(bean.getUrl());
        params.setShareType(Platform.SHARE_WEBPAGE);
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        plat.setPlatformActionListener(listener);
        plat.share(params);
    }

    public void shareQZone(ShareBean bean) {
        if (bean.isShareImg()){
            shareImageQZone(bean.getImagePath());
            return;
        }
        ShareParams params=new ShareParams();
        params.setTitle(bean.getTitle());
        params.setText(bean.getContent());
        params.setImageUrl(bean.getImageUrl());
        // Like QQ, QZone takes the link through setTitleUrl instead of setUrl.
        params.setTitleUrl(bean.getUrl());
        params.setShareType(Platform.SHARE_WEBPAGE);
        Platform plat = ShareSDK.getPlatform(QZone.NAME);
        plat.setPlatformActionListener(listener);
        plat.share(params);
    }

    public void shareSinaWeibo(ShareBean bean) {
        if (bean.isShareImg()){
            shareImageSinaWeibo(bean.getImagePath());
            return;
        }
        ShareParams params=new ShareParams();
        params.setTitle(bean.getTitle());
        params.setText(bean.getContent());
        params.setImageUrl(bean.getImageUrl());
        // Weibo takes the link through setUrl, matching the WeChat methods.
        params.setUrl(bean.getUrl());
        params.setShareType(Platform.SHARE_WEBPAGE);
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        plat.setPlatformActionListener(listener);
        plat.share(params);
    }


    /**
     * 微信朋友圈分享分享
     * @param ImagePath
     */
    public void shareImageWeChatMoments(String ImagePath) {
        // Image-only share, with no title, text or link. It is public, so callers can use it
        // directly as well as through shareWeChatMoments.
        ShareParams params=new ShareParams();
        params.setImagePath(ImagePath);
        params.setShareType(Platform.SHARE_IMAGE);
        Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
        plat.setPlatformActionListener(listener);
        plat.share(params);
    }

    /**
     * Private, unlike the other image methods, so it is reached only through shareWeChat when the
     * bean asks for an image.
     */
    private void shareImageWeChat(String ImagePath) {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("BypassApproval", false);
        // Repeats the dev-info setup from shareWeChat so the image path uses the same settings.
        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);
        ShareParams params=new ShareParams();
        params.setImagePath(ImagePath);
        params.setShareType(Platform.SHARE_IMAGE);
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        plat.setPlatformActionListener(listener);
        plat.share(params);
    }

    /**
     * Image-only QQ share, also reached from shareQQ when the bean asks for an image.
     */
    public void shareImageQQ(String ImagePath) {
        ShareParams params=new ShareParams();
        params.setImagePath(ImagePath);
        params.setShareType(Platform.SHARE_IMAGE);
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        plat.setPlatformActionListener(listener);
        plat.share(params);
    }

    /**
     * Image-only QZone share, also reached from shareQZone.
     */
    public void shareImageQZone(String ImagePath) {
        ShareParams params=new ShareParams();
        params.setImagePath(ImagePath);
        params.setShareType(Platform.SHARE_IMAGE);
        Platform plat = ShareSDK.getPlatform(QZone.NAME);
        plat.setPlatformActionListener(listener);
        plat.share(params);
    }

    /**
     * Image-only Weibo share, also reached from shareSinaWeibo; it sets SHARE_IMAGE with just the
     * local image path.
     */
    public void shareImageSinaWeibo(String ImagePath) {
        ShareParams params=new ShareParams();
        params.setImagePath(ImagePath);
        params.setShareType(Platform.SHARE_IMAGE);
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        plat.setPlatformActionListener(listener);
        plat.share(params);
    }

}
