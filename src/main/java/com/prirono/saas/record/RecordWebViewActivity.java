/*
 * Hosts a web page in a WebView under a title bar and lets the page's script drive native audio
 * recording and upload through a bridge object registered as "android". When the page asks to
 * record, setStartActivity checks microphone and storage permissions and starts RecordActivity.
 * Its results come back in onActivityResult and go to a named script function. For upload,
 * uploadAudio parses a JSON queue and sends one file at a time to the presenter; each success or
 * failure callback stores a RecordBean and starts the next, and the collected list goes to the
 * script once the queue is empty. Back presses try a script callback set by setDefBack first, then
 * WebView history, then close the activity.
 */
package com.prirono.saas.record;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.getui.reactnativegetui.WUPushModule;
import com.prirono.saas.R;
import com.prirono.saas.base.BaseActivity;
import com.prirono.saas.logger.Logger;
import com.prirono.saas.permission.CheckPermissionUtils;
import com.prirono.saas.preference.PreferencesHelper;
import com.prirono.saas.record.bean.RecordBean;
import com.prirono.saas.record.bean.RecordUploadBean;
import com.prirono.saas.record.business.UpdateAudioPresenter;
import com.prirono.saas.record.business.UpdateAudioView;
import com.prirono.saas.utils.CommUtil;
import com.prirono.saas.utils.CommonUtils;
import com.prirono.saas.utils.StatusBarUtil;
import com.prirono.saas.utils.ToastUtil;
import com.prirono.saas.web.bean.CropImageBean;
import com.prirono.saas.web.bean.DbVedioListBean;
import com.prirono.saas.web.bridge.BaseJSInterface;
import com.prirono.saas.web.bridge.WebViewListenner;
import com.prirono.saas.web.bridge.YzyJsInterface;
import com.prirono.saas.web.utils.MediaContentObserver;
import com.prirono.saas.web.utils.WebViewUtils;
import com.prirono.saas.widget.title.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 针对录音添加的webview
 */
public class RecordWebViewActivity extends BaseActivity implements WebViewListenner, MediaContentObserver.Callback,UpdateAudioView {
    /**
     * Intent extra key for the page address; toActivity writes it and initData reads it just
     * before loadUrl.
     */
    public static final String LINK_URL = "linkURL";

    /**
     * Intent extra key for a fixed title; once mTitleStr is set from it, onReceivedTitle no longer
     * overwrites the title bar.
     */
    public static final String WEB_TITLE = "webTitle";
    /**
     * Intent extra key for a boolean that selects the layout with a transparent title bar.
     */
    public static final String TRANSLATE = "isTranslate";

    /**
     * Marker written into mAcceptType by the openFileChooser overloads, while onShowFileChooser
     * writes "no" instead.
     */
    String VERSION_TAG = "VERSION_TAG";

    private WebView webView;
    private LinearLayout llNoWek;
    private String linkURL;
    /**
     * Script function name set by setDefBack; while it is non-empty, both the hardware back key
     * and the left title button call it with an empty string instead of navigating.
     */
    private String callBack;
    /**
     * Script function name that receives record or upload results; setStartActivity also stores it
     * in PreferencesHelper as a fallback.
     */
    private String fnName = "";
    private String ShareName = "";

    public static final String IS_DH_BAR = "isDhBar";
    /**
     * 0 keeps the title bar visible, any other value hides it; read from the IS_DH_BAR extra in
     * initData.
     */
    public int isDhBar = 0;
    private TitleView mTvTitle;

    private String mTitleStr;
    private ViewGroup myviewLayout;

    private static final int REQ_CAMERA = 5;
    private static final int REQ_CHOOSE = 6;
    /**
     * Request code for RecordActivity and the only code onActivityResult acts on.
     */
    private static final int RECORD_CODE = 27;
    private static final int FILECHOOSER_RESULTCODE = 4;

    private boolean isTranslate;
    /**
     * Set when an upload batch starts so that the first callback of the batch clears results left
     * over from the previous batch.
     */
    private boolean isFirstUpload;
    /**
     * Bridge object exposed to the page as "android"; it also delivers results back to script
     * through sendJsonToJs.
     */
    private YzyJsInterface jikeJSInterface;

    //调用摄像头获取照片拍照地址
    private Uri cameraUri;
    private String mFileName;

    String mAcceptType;
    /**
     * Parameters saved by onShowFileChooser.
     */
    WebChromeClient.FileChooserParams mFileChooserParams;

    /**
     * Passes only the URL, so no title, translate flag or isDhBar extra is set: the default layout
     * is used and isDhBar stays 0, keeping the title bar visible.
     */
    public static void toActivity(Context context, String linkURL) {
        Intent intent = new Intent(context, RecordWebViewActivity.class);
        intent.putExtra(RecordWebViewActivity.LINK_URL, linkURL);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        // The translate flag is read here because it decides which layout is inflated; init reads
        // the same field afterwards to restyle the title bar.
        if (getIntent().hasExtra(TRANSLATE)) {
            isTranslate = getIntent().getBooleanExtra(TRANSLATE, false);
        }
        if (isTranslate) {
            return R.layout.activity_trans_webview_layout;
        } else {
            return R.layout.activity_webview_layout;
        }
    }

    @Override
    public void init() {

        // Container that receives full-screen custom views from MyWebChromeClient.
        myviewLayout = findViewById(R.id.myviewLayout);

        mTvTitle = findViewById(R.id.titleBar);
        llNoWek = findViewById(R.id.ll_no_wek);

        // In the translate layout the title bar loses its divider line, gets white text and a
        // transparent background so the page shows through it.
        if (isTranslate) {
            mTvTitle.setLineVisible(false);
            mTvTitle.setCenterTextColor(ContextCompat.getColor(this, R.color.white));
            mTvTitle.setBackgrount(ContextCompat.getColor(this, R.color.transparent));
        }
        webView = findViewById(R.id.main_webview);

        StatusBarUtil.setColorForImageViewInFragment(this, Color.TRANSPARENT, mTvTitle);
        StatusBarUtil.setLightStatusBar(this, true);

        // Title visibility follows isDhBar: 0 shows the bar, any other value hides it.
        if (isDhBar == 0) {
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }

        // The WebView must be set up before any loadUrl so that the first page already has the
        // clients and the "android" bridge attached.
        initWebView();

        initBaiduLocation();

        initListener();

    }

    @Override
    public void getData() {
        initData();
    }

    /**
     * 监听事件
     */
    public void initListener() {
        // The left button follows the same rules as the hardware back key, while the second left
        // button closes the activity at once.
        mTvTitle.setOnLeftViewListener(v -> {
            onBack();
        });
        mTvTitle.setOnLeft2ViewListener(v -> RecordWebViewActivity.this.finish());

        // The right button is hidden and its listener cleared, so it does nothing on this screen.
        mTvTitle.setRightViewVisiable(View.INVISIBLE);
        mTvTitle.setOnRightViewListener(null);
    }

    /**
     * 获取数据
     */
    public void initData() {
        if (getIntent().hasExtra(IS_DH_BAR)) {
            isDhBar = getIntent().getIntExtra(IS_DH_BAR, 0);
        }
        if (getIntent().hasExtra(LINK_URL)) { //跳转的链接URL
            linkURL = getIntent().getStringExtra(LINK_URL);
        }

        if (getIntent().hasExtra(LINK_URL)) { //跳转的链接URL
            linkURL = getIntent().getStringExtra(LINK_URL);
        }

        // A title from the intent is shown at once and also blocks later page titles in
        // onReceivedTitle.
        if (getIntent().hasExtra(WEB_TITLE)) { //web title
            mTitleStr = getIntent().getStringExtra(WEB_TITLE);
            mTvTitle.setmCenterDesc(mTitleStr);
        }
        Logger.d("webView.loadUrl===>" + linkURL);
        // The page loads with whatever cookies CookieManager holds for this URL; the cookies are
        // read only to be logged.
        webView.loadUrl(linkURL);
        String cookies = CookieManager.getInstance().getCookie(linkURL);
        Logger.d("cooke", "=====>" + cookies);
    }

    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setWebContentsDebuggingEnabled is static, so on API 19 and above it applies to every
            // WebView in the process, not only this one.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The WebView returned by the helper replaces the field, so every later call works on that
        // returned instance.
        webView = WebViewUtils.initWebView(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new yzgWebViewClient());
        webView.setDownloadListener(new yzgDownloadListener());

        // The listener lets the bridge ask this activity for location; replies are written
        // straight into the page by InnerGetLocationListener.
        final InnerGetLocationListener locationListener = new InnerGetLocationListener();
        jikeJSInterface = new YzyJsInterface(this, webView, this);
        jikeJSInterface.setGetLocationListener(locationListener);
        // Script reaches the bridge methods as window.android.<method>, and this activity receives
        // them through the WebViewListenner callbacks.
        webView.addJavascriptInterface(jikeJSInterface, "android");

        webView.setWebChromeClient(new MyWebChromeClient());
        // On API 21 and above an HTTPS page may load HTTP resources as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


    }

    /**
     * 截屏
     */
    @Override
    public void screenshot() {
        // Hands the request to the bridge under the name "screenshot" with no callback argument.
        jikeJSInterface.screenshot("screenshot", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers is process-wide and affects every WebView; onResume undoes both calls in the
        // opposite order.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setmCenterDesc(title);
    }

    /**
     * 设置默认背面
     *
     * @param CallBack web端的方法
     */
    @Override
    public void setDefBack(String CallBack) {
        // Storing the callback moves back navigation to the page until the activity ends, because
        // nothing here clears it.
        this.callBack = CallBack;
        if (isDhBar == 0) {
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 返回并关闭当前窗口
     *
     * @param paramStr
     */
    @Override
    public void setFinish(String paramStr) {
        // The argument is ignored; the activity just finishes.
        finish();
    }

    /**
     * 跳转新页面
     *
     * @param data
     */
    @Override
    public void setStartActivity(String data, String fnName) {
        /**
         * 适配6.0权限问题
         */
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(this);
        // If either helper returns false the request ends here with nothing started, so the page
        // has to ask again after the user answers.
        if (!checkPermissionUtils.openRecordPermissions()) {
            return;
        }
        if (!checkPermissionUtils.openStoragePermissions()) {
            return;
        }
        // Permissions are checked again directly, and a toast names whichever one is still
        // missing.
        boolean hasRecordPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (!hasRecordPermission) {
            ToastUtil.showToast(this, "麦克风权限没有开启,无法录音");
            return;
        }
        boolean hasStoragePermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasStoragePermission) {
            ToastUtil.showToast(this, "内存权限没有开启,无法录音");
            return;
        }
        // If the microphone check fails the method ends without a message and RecordActivity is
        // not started.
        boolean canPlayRecord = CommUtil.validateMicAvailability();
        if (canPlayRecord) {
            // The callback name is saved before RecordActivity starts, so onActivityResult can
            // still reach the script when the fnName field is empty.
            PreferencesHelper.getInstance().setRecordCallback(fnName);
            this.fnName = fnName;
            Intent intent = new Intent(RecordWebViewActivity.this, RecordActivity.class);
            startActivityForResult(intent, RECORD_CODE);
        }
    }

    /***
     * 完成
     * @param json
     * @param fnName
     */
    @Override
    public void uploadAudio(String json, String fnName) {
        Logger.d("audioPath", "audioPath==>" + json);
        this.fnName = fnName;
        // A null payload does nothing; an empty list creates the presenter but shows no loading
        // and never calls the script back.
        if (json != null) {
            RecordUploadBean recordUploadBean = JSONObject.parseObject(json, RecordUploadBean.class);
            noUploadList = recordUploadBean.getData();

            // A new presenter is made for each batch and attached to this activity, so its success
            // and failure callbacks arrive below.
            mUpdateAudioPresenter = new UpdateAudioPresenter(this, this);
            mUpdateAudioPresenter.attachView(this);
            if (noUploadList.size() > 0) {
                // Posted to the UI thread so the loading indicator can be shown no matter which
                // thread this method is called on.
                runOnUiThread(() -> {
                    showLoading();
                });

                // Only the head of the queue is uploaded now; each later file starts from the
                // previous file's callback, so no two uploads run at once.
                uploadingBean = noUploadList.get(0);
                isFirstUpload = true;
                mUpdateAudioPresenter.updateAudioRel(uploadingBean.getAudioPath());
            }

        }
    }

    private UpdateAudioPresenter mUpdateAudioPresenter;
    /**
     * Queue of files still to upload; items are removed by reference as their callbacks arrive.
     */
    private List<RecordUploadBean.DataBean> noUploadList = new ArrayList<>();
    /**
     * Results of the current batch, in the order the callbacks arrived; sent to script as a whole
     * once the queue is empty.
     */
    private List<RecordBean> uploadList = new ArrayList<>();
    private RecordBean uploadAfterBean;

    /**
     * The item whose upload is in progress; every callback reads its local path, duration and
     * date.
     */
    private RecordUploadBean.DataBean uploadingBean;

    /**
     * 上传成功
     *
     * @param aliyunPath
     */
    @Override
    public void updateAudiosSuccess(String aliyunPath) {
        // A success result pairs the returned remote path with the local details of the item that
        // was in flight.
        uploadAfterBean = new RecordBean();
        uploadAfterBean.setAliyunAddress(aliyunPath);
        uploadAfterBean.setAudioPath(uploadingBean.getAudioPath());
        uploadAfterBean.setDuration(uploadingBean.getDuration());
        uploadAfterBean.setUploadDate(uploadingBean.getUploadDate());

        if (uploadingBean != null) {
            noUploadList.remove(uploadingBean);
        }
        // The first callback of a batch clears the results of the earlier batch before adding its
        // own entry.
        if (isFirstUpload) {
            uploadList.clear();
            isFirstUpload = false;
        }
        uploadList.add(uploadAfterBean);

        // Example with files A and B: A succeeds, so the results hold A, the queue holds B and B
        // starts; when B's callback arrives the queue is empty and both entries go to the script
        // together.
        if (noUploadList.size() > 0) {
            uploadingBean = noUploadList.get(0);
            mUpdateAudioPresenter.updateAudioRel(uploadingBean.getAudioPath());
        }

        if (noUploadList.size() == 0) {
            Logger.d("上传成功有几个文件" + uploadList.size());
            // The loading indicator and the script call run on the UI thread, and fnName is read
            // at that moment, not when the batch began.
            runOnUiThread(() -> {
                dismissLoading();
                jikeJSInterface.sendJsonToJs(fnName, uploadList);
            });
        }
    }

    /**
     * 上传失败
     *
     * @param code
     * @param message
     */
    @Override
    public void updateAudioFaild(String code, String message) {

        // A failed file still gets an entry, with an empty remote address, so the script can spot
        // failures by that empty field while the rest of the batch carries on.
        uploadAfterBean = new RecordBean();
        uploadAfterBean.setAliyunAddress("");
        uploadAfterBean.setAudioPath(uploadingBean.getAudioPath());
        uploadAfterBean.setDuration(uploadingBean.getDuration());
        uploadAfterBean.setUploadDate(uploadingBean.getUploadDate());

        if (uploadingBean != null) {
            noUploadList.remove(uploadingBean);
        }
        if (isFirstUpload) {
            uploadList.clear();
            isFirstUpload = false;
        }
        uploadList.add(uploadAfterBean);

        // Failure moves the queue on exactly as success does, so one failed file does not stop the
        // others.
        if (noUploadList.size() > 0) {
            uploadingBean = noUploadList.get(0);
            mUpdateAudioPresenter.updateAudioRel(uploadingBean.getAudioPath());
        }

        // If the last file fails, the full list is still sent, with failed entries included.
        if (noUploadList.size() == 0) {
            Logger.d("上传失败有几个文件" + uploadList.size());
            runOnUiThread(() -> {
                dismissLoading();
                jikeJSInterface.sendJsonToJs(fnName, uploadList);
            });
        }
    }

    @Override
    public void cropImageView(CropImageBean cropImageBean, String upLoadCallBackFunction) {
        //裁剪传过来的图片
    }

    @Override
    public void saveWebImageData(String webImageData, String webCallBack) {
        //保存webview图片
    }

    @Override
    public void openPlayerView(DbVedioListBean params, String callbackFunction) {
        //打开视频播放
    }

    @Override
    public void setLandscape(String type) {
        //变更横屏状态
    }

    @Override
    public void gotoQRCode(String callbackFunction) {
        //打开二维码
    }

    @Override
    public void gotoQRCode(String callbackFunction, String type) {
        //打开二维码
    }


    /**
     * 获取定位
     */
    private class InnerGetLocationListener implements BaseJSInterface.GetLocationListener {
        @Override
        public void getLocation(final String callBackFunction) {
            // Runs on the UI thread because the location reply is written into the page with
            // loadUrl; the JSON is wrapped in single quotes as one string argument. When no
            // location is held, the script gets no reply at all.
            RecordWebViewActivity.this.runOnUiThread(() -> {
                if (RecordWebViewActivity.this.mLocation != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("longitude", RecordWebViewActivity.this.mLocation.getLongitude());// 经度
                    jsonObject.put("latitude", RecordWebViewActivity.this.mLocation.getLatitude());// 纬度
                    jsonObject.put("province", RecordWebViewActivity.this.mLocation.getProvince());// 省份
                    jsonObject.put("cityName", RecordWebViewActivity.this.mLocation.getCity());// 城市
                    jsonObject.put("areaName", RecordWebViewActivity.this.mLocation.getDistrict());// 区域
                    jsonObject.put("detailName", RecordWebViewActivity.this.mLocation.getAddrStr());// 详细地址
                    String returnStr = jsonObject.toString();
                    Logger.d("returnStr==>" + returnStr);
                    RecordWebViewActivity.this.webView.loadUrl("javascript:" + callBackFunction + "('" + returnStr + "')");
                }
            });
        }
    }

    @Override
    public void sharedailog(String param) {
        //分享视频或者立即给好友餐位
    }


    class yzgDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // Downloads are not handled in the app: the URL is passed to any app that can view it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    class yzgWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning the default result lets the WebView load the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A finished page hides the error view, shows the WebView again and ends the loading
            // started in onPageStarted.
            super.onPageFinished(view, url);
            if (llNoWek != null) {
                llNoWek.setVisibility(View.GONE);
            }
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
            addImageListenerToWebView();
            dismissLoading();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Loading is shown at every page start and dismissed in onPageFinished.
            showLoading();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only status 503 replaces the page with the error view; other HTTP errors leave the
            // page showing. This callback also fires for sub-resources, so a 503 on any of them
            // hides the page.
            int errorCode = errorResponse.getStatusCode();
            if (errorCode == 503) {
                if (llNoWek != null) {
                    llNoWek.setVisibility(View.VISIBLE);
                }
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            }
        }
    }


    private class MyWebChromeClient extends WebChromeClient {

        /**
         * State of the full-screen view now being shown; the null value means none is shown.
         */
        private CustomViewCallback mCustomViewCallback;
        private View mCustomView;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // If a custom view is already showing, the new one is refused straight away through
            // its callback.
            if (this.mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            this.mCustomView = view;
            // The full-screen view takes the place of the WebView and the title bar, and the
            // screen is turned to landscape.
            myviewLayout.addView(mCustomView);
            this.mCustomViewCallback = callback;
            mTvTitle.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // The WebView and title bar are restored even when no custom view is held, before the
            // null check returns.
            webView.setVisibility(View.VISIBLE);
            if (llNoWek != null) {
                llNoWek.setVisibility(View.GONE);
            }
            mTvTitle.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            // The view is removed and the WebView is told it is hidden before the field is
            // cleared, so a later onShowCustomView is accepted again; the screen then returns to
            // portrait.
            this.mCustomView.setVisibility(View.GONE);
            myviewLayout.removeView(mCustomView);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Stores the parameters and marks the request with "no"; returning true tells the
            // WebView that this client handles the chooser.
            mAcceptType = "no";
            mFileChooserParams = fileChooserParams;
            return true;
        }

        /**
         * These overloads are not overrides; the one- and three-argument forms both lead here, and
         * this one only records VERSION_TAG.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mAcceptType = VERSION_TAG;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Page titles are used only when no title came from the intent. A title containing
            // ".html", such as "index.html", is skipped and the bar keeps its text, while an empty
            // or null title shows the fixed default text.
            if (mTitleStr == null || mTitleStr.length() <= 0) {
                if (title != null && title.length() > 0) {
                    if (title.contains(".html")) {
                        //这里如果hide的话是无效的
                    } else {
                        mTvTitle.setmCenterDesc(title);
                    }
                } else {
                    mTvTitle.setmCenterDesc("信息详情");
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("requestCode", "requestCode==>" + requestCode);
        Logger.d("resultCode", "resultCode==>" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RECORD_CODE:

                // The result code is not checked: any result carrying extras is read, and the list
                // comes from the "recodeList" entry. An empty list sends nothing to the script.
                if (CommonUtils.isNotEmpty(data) && CommonUtils.isNotEmpty(data.getExtras())) {
                    Bundle bundle = data.getExtras();
                    List<RecordBean> recodeList = (ArrayList<RecordBean>) bundle.getSerializable("recodeList");
                    if (recodeList.size() > 0) {
                        Logger.d("录音个数" + recodeList.size());
                        if (TextUtils.isEmpty(fnName)) {
                            // fnName is lost when the activity was recreated; fall back to the stored callback
                            String recordCallback = PreferencesHelper.getInstance().getRecordCallback();
                            jikeJSInterface.sendJsonToJs(recordCallback, recodeList);
                        } else {
                            jikeJSInterface.sendJsonToJs(fnName, recodeList);
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d("keyCode===>" + keyCode);
        // The hardware back key uses the same order as onBack: first the script callback, then
        // WebView history, then finish. Either way the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (CommonUtils.isNotEmpty(callBack)) {
                RecordWebViewActivity.this.webView.loadUrl("javascript:" + callBack + "('')");
                return true;
            } else {
                if (RecordWebViewActivity.this.webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        // After going back, the orientation is unlocked and the title is shown,
                        // but the isDhBar check below may hide it again.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        mTvTitle.setVisibility(View.VISIBLE);
                    } else
                        finish();
                }
                if (isDhBar == 0) {
                    mTvTitle.setVisibility(View.VISIBLE);
                } else {
                    mTvTitle.setVisibility(View.GONE);
                }
                return true;
            }
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //手机返回键处理（回退）
    private void onBack() {
        // The left title button's back handler; the callback, when set, takes priority over
        // history and finishing.
        if (CommonUtils.isNotEmpty(callBack)) {
            RecordWebViewActivity.this.webView.loadUrl("javascript:" + callBack + "('')");
        } else {
            if (RecordWebViewActivity.this.webView != null) {
                if (RecordWebViewActivity.this.webView.canGoBack()) {
                    RecordWebViewActivity.this.webView.goBack();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    mTvTitle.setVisibility(View.VISIBLE);
                } else
                    RecordWebViewActivity.this.finish();
            }
            // Runs after goBack or finish and sets the final title visibility from isDhBar.
            if (isDhBar == 0) {
                mTvTitle.setVisibility(View.VISIBLE);
            } else {
                mTvTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A configuration change is only logged; the page is not reloaded here.
        Logger.d("onConfiguratiod=>", "loadUrl===>" + linkURL);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and the field cleared before super.onDestroy. After that a
        // "requestAgainEvent" with an empty map is sent through WUPushModule.
        webView.destroy();
        webView = null;
        super.onDestroy();
        WUPushModule.sendEvent("requestAgainEvent", Arguments.createMap());
    }


    private void addImageListenerToWebView() {

    }


}
