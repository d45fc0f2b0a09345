// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which is not served here. The real share
// is done by the platform's own app (WeChat, QQ, Weibo); this stand-in hands the params on to that app
// with an ACTION_SEND intent and reports the outcome to the listener.
package cn.sharesdk.framework;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.io.File;
import java.util.HashMap;

/**
 * One share target. {@link #share(ShareParams)} sends the title, text and link (or the image file)
 * to the platform's app and calls the listener: onComplete once the app has been started, onError
 * when the app is not installed (WechatClientNotExistException for the WeChat platforms) or cannot
 * be started.
 */
public class Platform {
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        // ShareSDK works on the application context, which MobSDK holds in the real SDK.
        Context context = ActivityThread.currentApplication();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(clientPackage());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (params.shareType == SHARE_IMAGE) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.imagePath)));
        } else {
            String link = params.url != null ? params.url : params.titleUrl;
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, params.title);
            intent.putExtra(Intent.EXTRA_TEXT, join(params.text, link));
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            boolean wechat = Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name);
            report(null, wechat ? new WechatClientNotExistException()
                    : new IllegalStateException(name + " client is not installed"));
            return;
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            report(null, e);
            return;
        }
        report(new HashMap<>(), null);
    }

    private void report(HashMap<String, Object> result, Throwable error) {
        if (listener == null) {
            return;
        }
        if (error != null) {
            listener.onError(this, ACTION_SHARE, error);
        } else {
            listener.onComplete(this, ACTION_SHARE, result);
        }
    }

    private String clientPackage() {
        if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
            return "com.tencent.mm";
        }
        if (SinaWeibo.NAME.equals(name)) {
            return "com.sina.weibo";
        }
        return "com.tencent.mobileqq";
    }

    private static String join(String text, String link) {
        if (link == null || link.isEmpty()) {
            return text;
        }
        return text == null || text.isEmpty() ? link : text + " " + link;
    }

    /**
     * What is shared: title, text, image URL and link for a web page, or a local image path.
     */
    public static class ShareParams {
        private String title;
        private String text;
        // The card's thumbnail, which the real SDK downloads for WeChat/QQ; a plain ACTION_SEND has
        // no place for it, so it is only kept.
        private String imageUrl;
        private String url;
        private String titleUrl;
        private String imagePath;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
