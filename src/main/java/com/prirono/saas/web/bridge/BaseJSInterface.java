/*
 * Bridges JavaScript in a WebView to native Android features: each @JavascriptInterface method
 * takes the page's data plus fnName, a JS callback name, and most reply by loading a
 * "javascript:fnName('...')" URL into mWebView. Bridge calls arrive off the UI thread, so UI and
 * WebView work is posted through RxMainThreadUtils. Shared state is the host Activity, which the
 * loader methods cast to BaseActivity, the WebView, three optional listeners installed by setters,
 * and the pending 15-second loader timer. Location, contacts and schedule saving are delegated to
 * those listeners and do nothing while they are unset.
 */
package com.prirono.saas.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirono.saas.base.BaseActivity;
import com.prirono.saas.bean.UserBean;
import com.prirono.saas.logger.Logger;
import com.prirono.saas.preference.PreferencesHelper;
import com.prirono.saas.rxjava.RxMainThreadUtils;
import com.prirono.saas.utils.CommonUtils;
import com.prirono.saas.utils.JsonUtils;
import com.prirono.saas.web.activity.OtherWebActivity;
import com.prirono.saas.web.bean.JSVersionBean;
import com.prirono.saas.web.utils.NetWorkTypeUtils;
import com.prirono.saas.web.utils.WebViewUtils;
import com.prirono.saas.widget.piczoom.ShowPicturesZoomDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BaseJSInterface {
    /**
     * An instance field, not static, used as the log tag in most of the Logger calls below.
     */
    String TAG = "BaseJSInterface";
    protected Activity mActivity;
    protected WebView mWebView;
    /**
     * Null until setGetLocationListener is called; getLocationInfo then does nothing and the page
     * gets no callback.
     */
    private GetLocationListener mGetLocationListener;

    private GetContactsListener mGetContactsListener;
    private SaveScuduleToLocalInterface mSaveScuduleToLocalInterface;
    // 自动关闭 loading 的计时，重新打开或关闭 loading 时作废
    private Disposable mLoaderTimer;

    public BaseJSInterface(Activity mActivity, WebView mWebView) {
        this.mActivity = mActivity;
        this.mWebView = mWebView;
        // Runs after both fields are assigned, so an override of init() may use mActivity and
        // mWebView.
        init();
    }

    /**
     * 给h5传递当前环境
     */
    @JavascriptInterface // API 大于17必须加这个
    public void getEnvHost(String data, String fnName) {
        Logger.d("getEnvHost  data = " + data + ",fnName = " + fnName);
        //返回当前环境
        String merchantBaseUrl = PreferencesHelper.getInstance().getMerchantBaseUrl();

        // Drops the last character of the stored base URL, so "base/" becomes "base"; the value
        // must be non-empty, or substring(0, -1) throws.
        sendInfoToJs(fnName, merchantBaseUrl.substring(0, merchantBaseUrl.length() - 1));
    }

    /**
     * H5 获取本地用户信息
     */
    @JavascriptInterface
    public void getUserInfo(String data, String fnName) {
        Logger.d("getUserInfo  data = " + data + ",fnName = " + fnName);
        UserBean userBean = PreferencesHelper.getInstance().getUserBean();
        // The log line calls toString on the stored UserBean, so this path needs getUserBean to
        // return a non-null value.
        Logger.d("getUserInfo userBean = " + userBean.toString());
        sendJsonToJs(fnName, userBean);
    }

    @JavascriptInterface
    public void loadUrl(String data, String fnName) {
        Logger.d(TAG, "openWebView  data = " + data + ",fnName = " + fnName);
        RxMainThreadUtils.getDefault().toMainThread((o) -> {
            Bundle bundle = new Bundle();
            // The raw data string is forwarded as the "data" extra, and OtherWebActivity reads it
            // from there.
            bundle.putString("data", data);
            CommonUtils.changeActivity(mActivity, OtherWebActivity.class, bundle);
        });
    }

    /**
     * 关闭当前WebView
     */
    @JavascriptInterface
    public void closeWebview(String data, String fnName) {
        Logger.d(TAG, "closeWebView  data = " + data + ",fnName = " + fnName);
        RxMainThreadUtils.getDefault().toMainThread((o) -> {
            mActivity.finish();
        });
    }

    /**
     * 打开loading(当loading超过15s，会自动关闭)
     */
    @JavascriptInterface
    public void openLoader(String data, String fnName) {
        Logger.d(TAG, "openLoader");
        RxMainThreadUtils.getDefault().toMainThread((o) -> {
            // Showing is skipped while the Activity is finishing, but the timer below is still
            // restarted.
            if (!mActivity.isFinishing()) {
                ((BaseActivity) mActivity).showLoading();
            }
            try {
                // Disposing any earlier timer keeps at most one auto-close pending, so calling
                // openLoader twice restarts the 15-second window instead of closing early.
                if (mLoaderTimer != null) {
                    mLoaderTimer.dispose();
                }
                // Waits on the io scheduler and delivers on the main thread, so dismissLoading
                // touches the UI from the right thread.
                mLoaderTimer = Observable.timer(15, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            ((BaseActivity) mActivity).dismissLoading();
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 关闭loading
     */
    @JavascriptInterface
    public void closeLoader(String data, String fnName) {
        Logger.d(TAG, "closeLoader");
        RxMainThreadUtils.getDefault().toMainThread((o) -> {
            // Cancels the pending auto-close; the disposed instance stays in the field, and
            // disposing it again later has no effect.
            if (mLoaderTimer != null) {
                mLoaderTimer.dispose();
            }
            ((BaseActivity) mActivity).dismissLoading();
        });
    }

    /**
     * 获取当前App版本号
     */
    @JavascriptInterface
    public void getVersion(String data, String fnName) {
        Logger.d(TAG, "getVersion  data = " + data + ",fnName = " + fnName);
        JSVersionBean jsVersionBean = new JSVersionBean();
        // versionCode is turned into text by appending an empty string before it is serialized.
        jsVersionBean.setVersionCode(WebViewUtils.getVersionCode(mActivity.getApplicationContext()) + "");
        jsVersionBean.setVersionName(WebViewUtils.getVersionName(mActivity.getApplicationContext()));
        sendJsonToJs(fnName, jsVersionBean);
    }

    /**
     * 获取手机网络类型
     */
    @JavascriptInterface
    public void getNetWorkType(String data, String fnName) {
        Logger.d(TAG, "getNetworkType  data = " + data + ",fnName = " + fnName);
        int type = NetWorkTypeUtils.getNetworkType(mActivity.getApplicationContext());
        String networkType = "";
        // Only WIFI, MOBILE_2G and MOBILE are matched explicitly; any other value, NETWORK_UNKNOWN
        // included, is reported as "unknow".
        switch (type) {
            case NetWorkTypeUtils.NETWORK_WIFI:
                networkType = "wifi";
                break;
            case NetWorkTypeUtils.NETWORK_MOBILE_2G:
            case NetWorkTypeUtils.NETWORK_MOBILE:
                networkType = "mobile";
                break;
            case NetWorkTypeUtils.NETWORK_UNKNOWN:
            default:
                networkType = "unknow";
                break;
        }
        sendInfoToJs(fnName, networkType);
    }

    /**
     * h5端点击显示图片
     *
     * @param urlsJson 含 imgUrls 和 index 的 json
     * @param index    未使用，index 取自 urlsJson
     */
    @JavascriptInterface
    public void webPhotoBrowser(String urlsJson, int index) {
        Logger.d(TAG, "webPhotoBrowser ");
        Logger.d(TAG, "urls = " + urlsJson);
        Logger.d(TAG, "index = " + index);
        RxMainThreadUtils.getDefault().toMainThread((o) -> {
            //    显示
            showPicturesDialog(urlsJson);
        });
    }

    /**
     * 显示图片弹框
     *
     * @param urlsJson 含 imgUrls 和 index 的 json
     */
    private void showPicturesDialog(String urlsJson) {
        JSONObject jsonObject = JSON.parseObject(urlsJson);
        // 含有 urls 时才有效
        if (jsonObject.containsKey("imgUrls")) {
            JSONArray jsonArray = jsonObject.getJSONArray("imgUrls");
            int length = jsonArray.size();

            // 个数大于 0 才有效
            if (length <= 0) {
                return;
            }

            // json 转 List
            List<String> imgUrlss = new ArrayList<>();
            for (int i = 0; i < length; ++i) {
                imgUrlss.add(jsonArray.getString(i));
            }

            // index 有效
            int index = 0;
            if (jsonObject.containsKey("index")) {
                index = jsonObject.getInteger("index");
            }
            // Only negative values are clamped, so -2 becomes 0; a missing index also leaves 0.
            index = index < 0 ? 0 : index;

            ShowPicturesZoomDialog zoomDialog = new ShowPicturesZoomDialog(mActivity);
            zoomDialog.showDialog(imgUrlss, index);
        }
    }


    /**
     * @param imgUrls 所有图片链接，以逗号分隔
     * @param showUrl 当前要显示的图片链接，找不到时显示第一张
     */
    @JavascriptInterface
    public void webPhotoBrowser2(String imgUrls, String showUrl) {
        Logger.d(TAG, "webPhotoBrowser2 ");
        Logger.d(TAG, "imgUrls = " + imgUrls);
        Logger.d(TAG, "showUrl = " + showUrl);
        RxMainThreadUtils.getDefault().toMainThread((o) -> {
            // split keeps entries untrimmed, so "a, b" yields " b", which will not match a showUrl
            // of "b".
            String[] array = imgUrls.split(",");
            List<String> urls = new ArrayList<>();
            Collections.addAll(urls, array);

            // indexOf returns -1 when showUrl is absent; with urls a,b,c, a showUrl of b gives 1,
            // and a showUrl of d gives -1, which becomes 0.
            int index = urls.indexOf(showUrl);
            index = index < 0 ? 0 : index;
            ShowPicturesZoomDialog zoomDialog = new ShowPicturesZoomDialog(mActivity);
            zoomDialog.showDialog(urls, index);
        });
    }

    /**
     * 获取经纬度
     */
    @JavascriptInterface
    public void getLocationInfo(String data, String fnName) {
        Logger.d("----------getLocationInfo------------");
        RxMainThreadUtils.getDefault().toMainThread((o) -> {
            if (this.mGetLocationListener != null) {
                this.mGetLocationListener.getLocation(fnName);
            }
        });
    }

    public void setGetLocationListener(GetLocationListener getLocationListener) {
        this.mGetLocationListener = getLocationListener;
    }

    /**
     * 获取通讯录数据
     */
    @JavascriptInterface
    public void getContacts(String data, String fnName) {
        // Unlike most methods here, this calls the listener directly on the bridge thread, so the
        // listener must switch threads itself for any UI work.
        if (this.mGetContactsListener != null) {
            this.mGetContactsListener.getContacts(fnName);
        }
    }

    public void setGetContactsListener(GetContactsListener getContactsListener) {
        this.mGetContactsListener = getContactsListener;
    }

    /**
     * 保存课程安排表到本地
     */
    @JavascriptInterface
    public void saveScuduleToLocal(String data, String fnName) {
        if (this.mSaveScuduleToLocalInterface != null) {
            // Also invoked on the bridge thread; the Activity is passed as the Context and data is
            // forwarded unparsed.
            this.mSaveScuduleToLocalInterface.saveScudule(mActivity,data);
        }
    }

    public void setSaveScuduleToLocalInterface(SaveScuduleToLocalInterface saveScuduleToLocalInterface) {
        this.mSaveScuduleToLocalInterface = saveScuduleToLocalInterface;
    }


    /**
     * 发短信
     */
    @JavascriptInterface
    public void sendMessage(String data, String fnName) {
        Logger.d(TAG, "sendMessage ");
        Logger.d(TAG, "data = " + data);
        Logger.d(TAG, "fnName = " + fnName);
        RxMainThreadUtils.getDefault().toMainThread((o) -> {
            // Double-quote characters are removed, so data sent as a quoted JSON string such as
            // "123" arrives as 123; the SMS body is left empty.
            sendSms(data.replace("\"", ""), "");
        });
    }

    public void sendSms(String phoneNumber, String message) {
        // Empty numbers return early; ACTION_SENDTO with an smsto URI opens a messaging app with
        // the recipient and body filled in rather than sending.
        if (CommonUtils.isEmpty(phoneNumber)) {
            return;
        }
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", message);
        mActivity.startActivity(it);
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void makeCallPhone(String data, String fnName) {
        Logger.d(TAG, "makeCallPhone ");
        Logger.d(TAG, "data = " + data);
        Logger.d(TAG, "fnName = " + fnName);
        RxMainThreadUtils.getDefault().toMainThread((o) -> {
            // Here data is passed as it is, without the quote stripping that sendMessage applies.
            callPhone(data);
        });
    }

    /**
     * 拨打电话
     *
     * @param phoneNumber 电话号码
     */
    public void callPhone(String phoneNumber) {
        if (CommonUtils.isEmpty(phoneNumber)) {
            return;
        }
        Logger.d("tel:----", "tel:====>" + phoneNumber);
        // ACTION_DIAL only opens the dialer with the trimmed number filled in, and the user still
        // places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
        //开启系统拨号器
        mActivity.startActivity(intent);
    }

    /**
     * An empty hook called from the constructor; a subclass override runs before that subclass's
     * field initializers, so its own fields are still at their defaults there.
     */
    public void init() {
    }


    public void sendInfoToJs(String fneName, String data) {
        Logger.d("sendInfoToJs   data666 = " + data + "fnName = " + fneName);
        RxMainThreadUtils.getDefault().toMainThread((o) -> {
            // fneName is inserted as it is, while data is escaped and wrapped in single quotes so
            // the callback receives a string; fneName must therefore be a plain JS function name.
            mWebView.loadUrl("javascript:" + fneName + "('" + escapeJsString(data) + "')");
        });
    }

    private static String escapeJsString(String value) {
        // String.valueOf turns null into "null", so a null value reaches JS as that text.
        String s = String.valueOf(value);
        // The 16 extra characters of capacity leave room for escape sequences.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '%': sb.append("\\u0025"); break;
                case '<': sb.append("\\u003C"); break;
                // U+2028 and U+2029 end lines inside older JavaScript string literals, so they are
                // escaped like \n and \r; for example, it's becomes it\'s.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void sendInfoToJsImgeNew(String fneName, String data) {
        Logger.d("sendInfoToJs ");
        Logger.d("fnName = " + fneName);
        Logger.d("data666 = " + data);

        RxMainThreadUtils.getDefault().toMainThread((o) -> {
            String result = fneName + "(" + data + ")";
            // evaluateJavascript needs KITKAT, so older devices get the quoted, escaped string
            // form through loadUrl.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                mWebView.loadUrl("javascript:" + fneName + "('" + escapeJsString(data) + "')");
            } else {
                // Here data is inserted unquoted and evaluated as a JS expression, so JSON text
                // arrives as an object, while older devices pass a string.
                mWebView.evaluateJavascript(result, null);
            }
        });
    }

    public void sendInfoToJs(String fneName, boolean data) {
        Logger.d(TAG, "sendInfoToJs ");
        Logger.d(TAG, "fnName = " + fneName);
        Logger.d(TAG, "data = " + data);
        RxMainThreadUtils.getDefault().toMainThread((o) -> {
            // The boolean becomes the text 'true' or 'false', so JS receives a string; those two
            // values need no escaping.
            mWebView.loadUrl("javascript:" + fneName + "('" + data + "')");
        });
    }

    public void sendInfoToboolean(String fneName, String data) {
        Logger.d(TAG, "sendInfoToJs ");
        Logger.d(TAG, "fnName = " + fneName);
        Logger.d(TAG, "data = " + data);
        // Delivery is identical to sendInfoToJs(String, String).
        RxMainThreadUtils.getDefault().toMainThread((o) -> {
            mWebView.loadUrl("javascript:" + fneName + "('" + escapeJsString(data) + "')");
        });
    }


    /**
     * 发送JSON到 JS
     *
     * @param fnName JS 回调函数名
     * @param obj    要转成 JSON 的对象
     */
    public <T> void sendJsonToJs(String fnName, T obj) {
        Logger.d(TAG, "sendJsonToJs ");
        RxMainThreadUtils.getDefault().toMainThread((o) -> {
            // Serializing inside the main-thread block means obj is read when the block runs, not
            // when sendJsonToJs is called; JS receives JSON text that it must parse itself.
            String json = JsonUtils.toJson(obj);
            Logger.d("json = " + json);
            mWebView.loadUrl("javascript:" + fnName + "('" + escapeJsString(json) + "')");
        });
    }

    public void screenshot(String fneName, String data) {
        Logger.d(TAG, "screenshot ");
        Logger.d(TAG, "fnName = " + fneName);
        Logger.d(TAG, "data = " + data);
        RxMainThreadUtils.getDefault().toMainThread((o) -> {
            // Uses the same quoted, escaped string delivery as sendInfoToJs(String, String).
            mWebView.loadUrl("javascript:" + fneName + "('" + escapeJsString(data) + "')");
        });
    }
    public interface GetLocationListener {
         /**
          * Receives the JS callback name so the implementer can answer the page, for example
          * through sendInfoToJs or sendJsonToJs.
          */
         void getLocation(String fnName);
    }

    /**
     * 获取通讯录
     */
    public interface GetContactsListener {
        void getContacts(String fnName);
    }

    /**
     * 保存课程安排表到本地
     */
    public interface SaveScuduleToLocalInterface {
        void saveScudule(Context context, String data);
    }
}
