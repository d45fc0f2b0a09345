/*
 * Lets JavaScript share a title, text, image URL and link through ShareAction, picking the target
 * platform from an integer type. The PlatformActionListener built first turns the share result
 * into the promise outcome: completion resolves, while errors and cancellation reject with code
 * "-1".
 */
package com.prirono.saas.react.module;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.prirono.saas.logger.Logger;
import com.prirono.saas.share.ShareAction;
import com.prirono.saas.share.ShareBean;

import java.util.HashMap;

public class WUShareModule extends ReactContextBaseJavaModule {
    public WUShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WUShareModule";
    }


    @ReactMethod
    public void share(ReadableMap params,Promise promise){
        Logger.d("---share---params:" + params);
        // The listener is created before the type is checked, so for an unknown type the promise
        // is rejected directly and the listener never fires.
        ShareAction shareAction = new ShareAction(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                promise.resolve("分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                promise.reject("-1", "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                promise.reject("-1", "取消分享");
            }
        });
        // All five keys are read before dispatch, even when the type turns out to be unsupported.
        int type = params.getInt("type");
        String title = params.getString("title");
        String content = params.getString("content");
        String imageUrl = params.getString("imageUrl");
        String url = params.getString("url");
        ShareBean shareBean = new ShareBean(title, content, imageUrl, url);
        // Types 1 to 5 each call one ShareAction method as labelled; any other value, e.g. 0 or 6,
        // rejects with "-1" without starting a share.
        switch (type){
            case 1: //微信好友
                shareAction.shareWeChat(shareBean);
                break;
            case 2: //朋友圈
                shareAction.shareWeChatMoments(shareBean);
                break;
            case 3: //qq好友
                shareAction.shareQQ(shareBean);
                break;
            case 4: //qq空间
                shareAction.shareQZone(shareBean);
                break;
            case 5: //新浪微博
                shareAction.shareSinaWeibo(shareBean);
                break;
            default:
                promise.reject("-1", "分享类型错误");
                break;
        }
    }
}
