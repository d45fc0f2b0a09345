/*
 * Callbacks that the native host implements so the web bridge can hand page requests to it; most
 * methods take a back or callbackName string naming the JS function to call with the result.
 */
package com.prirono.saas.web.bridge;

import com.prirono.saas.web.bean.CropImageBean;
import com.prirono.saas.web.bean.DbVedioListBean;

/**
 * H5交互的回调接口
 */

public interface WebViewListenner {
    //跳转到扫一扫界面
    void gotoQRCode(String back, String type);

    /**
     * An overload of gotoQRCode without the type argument.
     */
    void gotoQRCode(String back);

    //打开播放器
    void openPlayerView(DbVedioListBean dataBean, String back);

    void setDefBack(String back);

    //设置标题
    void setTitle(String title);

    //结束webview界面
    void setFinish(String back);

    //开启其他页面
    void setStartActivity(String data, String back);

    //分享弹窗
    void sharedailog(String back);

    //保存h5图片的方法
    void saveWebImageData(String data, String back);

    //横屏方法
    void setLandscape(String type);

    //裁剪图片
    void cropImageView(CropImageBean cropImage, String callbackName);

    //上传语音
    void uploadAudio(String data, String callbackName);

}
