/*
 * Exposes native actions to pages shown in a WebView: each @JavascriptInterface method takes a
 * data or type string plus a fnName string, and either forwards them to the WebViewListenner given
 * at construction or parses JSON and drives the optional ShareListener. The title, download and
 * share methods run their work through RxMainThreadUtils.toMainThread. The rest call the listener
 * directly on the background thread WebView uses for bridge calls. Replies go out through
 * sendJsonToJs and sendInfoToJs, inherited from BaseJSInterface. setShareListener has to be called
 * before the share methods can pass their parsed values to anyone.
 */
package com.prirono.saas.web.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prirono.saas.logger.Logger;
import com.prirono.saas.rxjava.RxMainThreadUtils;
import com.prirono.saas.utils.CommonUtils;
import com.prirono.saas.utils.JsonUtils;
import com.prirono.saas.web.bean.CropImageBean;
import com.prirono.saas.web.bean.DbVedioListBean;
import com.prirono.saas.web.bean.HeadImgBean;
import com.prirono.saas.web.bean.HeadImgResultEvent;
import com.prirono.saas.web.bean.QRCodeBean;
import com.prirono.saas.web.utils.WebViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YzyJsInterface extends BaseJSInterface {
    /**
     * Receives every page-driven action this class does not handle itself. It is set once in the
     * constructor and called with no null check, so it must be non-null.
     */
    private WebViewListenner listenner;

    /**
     * Callback for share data parsed from page JSON. shareWebInfo calls setCanShare when display
     * is "1", and shareManage calls setShareDailog. setCannotShare is called when shareWebInfo
     * gets no display or params, or a display other than "1". forbidToPublic is null when the page
     * omitted forbidToPub.
     */
    public interface ShareListener {
        void setCanShare(String shareUrl, String shareLogoUrl, String shareTitle, String shareMessage, String forbidToPublic);
        void setShareDailog(String shareUrl, String shareLogoUrl, String shareTitle, String shareMessage, String forbidToPublic);
        void setCannotShare();
    }

    /**
     * Optional and public. Both share methods check it for null and silently drop the parsed
     * values when it is unset, although they still call listenner.sharedailog first.
     */
    public ShareListener mShareListener;

    public YzyJsInterface(Activity mActivity, WebView mWebView, WebViewListenner listenner) {
        super(mActivity, mWebView);
        this.listenner = listenner;
    }

    @JavascriptInterface
    public void getUser(String data, String fnName) {
        Logger.d(TAG, "getUser  data = " + data + ",fnName = " + fnName);
    }

    @JavascriptInterface
    public void setTitle(String data, String fnName) {
        Logger.d("setTitle  data = " + data + ",fnName = " + fnName);
        // WebView invokes @JavascriptInterface methods on a background thread, so parsing and the
        // listener call are handed to toMainThread instead of running here.
        RxMainThreadUtils.getDefault().toMainThread(o -> {
            try {
                JSONObject json = new JSONObject(data);
                // A missing title key gives an empty string from optString, which the emptiness
                // check skips, leaving the title unchanged. Malformed JSON is logged and likewise
                // changes nothing.
                String title = json.optString("title");
                if (CommonUtils.isNotEmpty(title)) {
                    listenner.setTitle(title);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.e("JSON格式错误");
            }
        });
    }

    @JavascriptInterface
    public void defBack(String type, String fnName) {
        Logger.d("defBack  type = " + type + ",fnName = " + fnName);
        // Type "1" registers fnName with the listener, "-1" passes an empty string instead, and
        // any other value changes nothing. For example, defBack("1", "onBack") followed by
        // defBack("-1", x) leaves the listener holding "".
        if (type.equals("1")) {
            listenner.setDefBack(fnName);
        } else if (type.equals("-1")){
            listenner.setDefBack("");
        }
    }

    @JavascriptInterface
    public void setLandscape(String type, String fnName) {
        Logger.d("===横竖屏===", "横竖屏值type===》"+type);
        Logger.d("===setLandscape===", "横竖屏值fnName===》"+fnName);
        // The type string goes to the listener unparsed. sendJsonToJs is then called with fnName
        // and null data as soon as the listener returns.
        listenner.setLandscape(type);
        sendJsonToJs(fnName, null);
    }

    /**
     * 弹出分享对话框
     */
    @JavascriptInterface
    public void shareManage(String content, String fnName) {
        // sharedailog(fnName) runs on the bridge thread before any parsing, so the listener
        // receives fnName even when content later turns out to lack keys.
        listenner.sharedailog(fnName);
        Logger.d("content", "content======>"+content);
        Logger.d("str", "str======>"+fnName);

        RxMainThreadUtils.getDefault().toMainThread(o -> {
            com.alibaba.fastjson.JSONObject mJsonObject = JSON.parseObject(content);
            // All four of shareUrl, logoUrl, shareTitle and shareMessage must be present, or a
            // toast is shown and nothing is passed on. forbidToPub is optional and is passed as
            // null when absent.
            if (mJsonObject.containsKey("shareUrl") && mJsonObject.containsKey("logoUrl") && mJsonObject.containsKey("shareTitle") && mJsonObject.containsKey("shareMessage")) {
                if (mJsonObject.containsKey("forbidToPub")){
                    Logger.d("forbidToPub", "forbidToPub======>");

                    if (mShareListener != null) {
                        mShareListener.setShareDailog(mJsonObject.getString("shareUrl"), mJsonObject.getString("logoUrl"), mJsonObject.getString("shareTitle"), mJsonObject.getString("shareMessage"), mJsonObject.getString("forbidToPub"));
                    }
                }else {
                    if (mShareListener != null) {
                        Logger.d("mShareListener", "mShareListener======>");

                        mShareListener.setShareDailog(mJsonObject.getString("shareUrl"), mJsonObject.getString("logoUrl"), mJsonObject.getString("shareTitle"), mJsonObject.getString("shareMessage"), null);
                    }
                }
            } else {
                Toast.makeText(mActivity,"H5传递参数缺少！",Toast.LENGTH_SHORT).show();
            }

        });
    }
    /**
     * Replaces any earlier share listener. Passing null stops share callbacks again.
     */
    public void setShareListener(ShareListener listener){
        this.mShareListener = listener;
    }

    /**
     * 判断display的值
     *  1, 显示分享按钮
     *  其他, 隐藏分享按钮
     * 再判断params内容
     * shareUrl            //自定义分享
     * logoUrl             //分享LOGO图地址（URL),自定义分享用
     * shareTitle          //分享标题,自定义分享用
     * shareMessage        //分享简介,自定义分享用
     *
     */
    @JavascriptInterface
    public void shareWebInfo(final String content, String fnName) {
        // As in shareManage, the listener gets fnName first on the bridge thread, and the JSON is
        // parsed afterwards inside toMainThread.
        listenner.sharedailog(fnName);
        RxMainThreadUtils.getDefault().toMainThread(o -> {
            com.alibaba.fastjson.JSONObject mJsonObject = JSON.parseObject(content);
            // Without both display and params, or with a display other than "1" such as
            // {"display":"0","params":{}}, the share listener gets setCannotShare. Only display
            // "1" with all four params keys reaches setCanShare. Display "1" missing any of those
            // keys only shows the toast.
            if(mJsonObject.containsKey("display") && mJsonObject.containsKey("params")){
                if("1".equals(mJsonObject.getString("display"))){
                    com.alibaba.fastjson.JSONObject paramsObject = mJsonObject.getJSONObject("params");
                    if(paramsObject.containsKey("shareUrl") && paramsObject.containsKey("logoUrl") && paramsObject.containsKey("shareTitle") && paramsObject.containsKey("shareMessage")){
                        if (paramsObject.containsKey("forbidToPub")){
                            if (mShareListener != null) {
                                mShareListener.setCanShare(paramsObject.getString("shareUrl"), paramsObject.getString("logoUrl"), paramsObject.getString("shareTitle"), paramsObject.getString("shareMessage"), paramsObject.getString("forbidToPub"));
                            }
                        }else {
                            if (mShareListener != null) {
                                mShareListener.setCanShare(paramsObject.getString("shareUrl"), paramsObject.getString("logoUrl"), paramsObject.getString("shareTitle"), paramsObject.getString("shareMessage"), null);
                            }
                        }
                    }else{
                        Toast.makeText(mActivity,"H5传递参数缺少！",Toast.LENGTH_SHORT).show();
                    }
                }else{

                    if (mShareListener != null){
                        mShareListener.setCannotShare();
                    }
                }
            }else{
                if (mShareListener != null){
                    mShareListener.setCannotShare();
                }
            }

        });
    }

    @JavascriptInterface
    public void isFreshUser(String type, String str) {
        Logger.d("type","type===>"+type);
    }

    @JavascriptInterface
    public void loadPage(String data, String fnName) {
        Logger.d(TAG, "loadPage  data = " + data + ",fnName = " + fnName);
    }

    @JavascriptInterface
    public void cropImageView(String data, String fnName) {
        Logger.d(TAG, "cropImageView  data = " + data + ",fnName = " + fnName);
        CropImageBean bean = new CropImageBean();
        // JsonUtils maps data into a CropImageBean, and the result goes to the listener directly
        // on the bridge thread, with no main-thread hop.
        bean = JsonUtils.object(data, CropImageBean.class);
        listenner.cropImageView(bean, fnName);
    }

    @JavascriptInterface
    public void downFiles(String data, String fnName) {
        Logger.d(TAG, "downFiles  data = " + data + ",fnName = " + fnName);
        RxMainThreadUtils.getDefault().toMainThread(o -> {
            try {
                // Only http and https URLs are opened. A value with no scheme, such as a bare
                // path, has a null scheme and is rejected like any other scheme.
                JSONObject json = new JSONObject(data);
                String url = json.optString("url");
                if (CommonUtils.isNotEmpty(url)) {
                    Uri uri =Uri.parse(url);
                    String scheme = uri.getScheme();
                    if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                        Logger.e("url地址不完整");
                        return;
                    }
                    Intent intent =new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing component and selector leaves the intent to resolve implicitly by
                    // ACTION_VIEW, the browsable category and the URI.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    mActivity.startActivity(intent);
                }
            } catch (Exception e) {
                // The broad catch also absorbs a failure from startActivity when no activity
                // handles the URI, logging it under the same message.
                Logger.e("JSON格式错误 或者 url地址不完整");
            }
        });
    }

    @JavascriptInterface
    public void gotoRCDChat(String data, String fnName) {
    }

    @JavascriptInterface
    public void gotoQRCode(String data, String fnName) {
        Logger.d("gotoQRCode", "data===>" + data);
        Logger.d("gotoQRCode", "fnName===>" + fnName);

        QRCodeBean bean = new QRCodeBean();
        bean = JsonUtils.object(data, QRCodeBean.class);
        // When data parses to a bean with a non-empty type, the two-argument gotoQRCode carries
        // that type. Otherwise, for example with {"type":""}, the single-argument overload is
        // used.
        if (CommonUtils.isNotEmpty(bean) && CommonUtils.isNotEmpty(bean.getType())) {
            listenner.gotoQRCode(fnName, bean.getType());
        } else {
            listenner.gotoQRCode(fnName);
        }

    }

    @JavascriptInterface
    public void openPlayerView(String data, String fnName) {
        DbVedioListBean bean = new DbVedioListBean();
        bean = JsonUtils.object(data, DbVedioListBean.class);
        // Parsed into DbVedioListBean by JsonUtils and passed on with fnName, called directly on
        // the bridge thread.
        listenner.openPlayerView(bean, fnName);
    }

	private void dealWithHeadImg(String fnName, HeadImgResultEvent headImgResultEvent) {
        if (!CommonUtils.isEmpty(headImgResultEvent)) {
            if (headImgResultEvent.isSuccess()) {
                Logger.d(TAG, "dealWithHeadImg_success");
                Logger.d(TAG, "headImgResultEvent.getResult() = " + headImgResultEvent.getResult());
                String result = headImgResultEvent.getResult();
                if (!CommonUtils.isEmpty(result)) {
                    HeadImgBean bean = JsonUtils.object(result, HeadImgBean.class);
                    String iconUrl = bean.getData().getIconUrl();
                    Logger.d(TAG, "bean.getData().getIconUrl() = " + bean.getData().getIconUrl());
                    sendInfoToJs(fnName, iconUrl);
                }
            } else {
                Logger.d(TAG, "dealWithHeadImg_faile");
            }
        }
    }



    /**
     * Not a bridge method: it lets native code hand a result string for callbackName to
     * sendInfoToJs.
     */
    public void getphotoJSresult(String callbackName, String result) {
        sendInfoToJs(callbackName, result);
    }

    @JavascriptInterface
    public void saveWebImageData(String data, String fnName) {
        // The raw data string is forwarded unparsed, and the listener decides how to read it.
        listenner.saveWebImageData(data, fnName);
    }

    @JavascriptInterface
    public void getBaiduSpeech(String data, String fnName) {
        Log.e("getBaiduSpeech", "data===>" + data);
    }

    /**
     * 允许横竖屏翻转
     */
    @JavascriptInterface
    public void allowRotationType(String type, String fnName) {
        Logger.d("===横竖屏===", "横竖屏值type===》"+type);
        Logger.d("===setLandscape===", "横竖屏值fnName===》"+fnName);
        // Behaves exactly like setLandscape: the type goes to the same listener method, and
        // sendJsonToJs gets fnName with null.
        listenner.setLandscape(type);
        sendJsonToJs(fnName, null);
    }

    @JavascriptInterface
    public void startRecording(String visitId, String fnName){
        Logger.d("===带看id===", "带看Id===》"+visitId);
        Logger.d("===startRecording===", "带看录音fnName===》"+fnName);
        // The visit id is not forwarded; the listener gets an empty first argument.
        listenner.setStartActivity("", fnName);
    }

    @JavascriptInterface
    public void uploadAudio(String data, String fnName){
        Logger.d("===uploadAudio===", "uploadAudio===》"+data);
        Logger.d("===startRecording===", "带看录音fnName===》"+fnName);
        // The data is forwarded as the raw string, with no parsing here.
        listenner.uploadAudio(data, fnName);
    }

    @JavascriptInterface
    public void getVersion(String fnName){
        // The version name comes from WebViewUtils using the application context and goes straight
        // back with fnName. This bridge method takes only the callback argument.
        sendJsonToJs(fnName, WebViewUtils.getVersionName(mActivity.getApplicationContext()));
    }

}
