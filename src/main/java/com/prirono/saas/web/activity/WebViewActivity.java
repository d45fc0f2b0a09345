/*
 * Hosts a web page in a WebView and acts as the native side of a JavaScript bridge registered
 * under the name "android". Page calls arrive through the WebViewListenner methods and the inner
 * listener objects. Most of them store the JavaScript function to answer in fnName, then start a
 * camera, gallery, cropper, scanner, recorder or contact picker with a request code, and
 * onActivityResult sends each result back to that function through YzyJsInterface. Because fnName
 * is a single shared slot, a newer bridge call replaces the callback name of an earlier pending
 * one. A file chooser request from the page keeps its WebView callback in one of two fields until
 * a result, a cancel or reSet answers it. Screenshot observers run on their own HandlerThread from
 * init until onDestroy unregisters them.
 */
package com.prirono.saas.web.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.getui.reactnativegetui.WUPushModule;
import com.prirono.saas.PlayActivity;
import com.prirono.saas.R;
import com.prirono.saas.base.BaseActivity;
import com.prirono.saas.common.GlobeContext;
import com.prirono.saas.files.DirType;
import com.prirono.saas.logger.Logger;
import com.prirono.saas.permission.CheckPermissionUtils;
import com.prirono.saas.permission.PermissionUtils;
import com.prirono.saas.permission.callback.Callback;
import com.prirono.saas.record.RecordActivity;
import com.prirono.saas.record.bean.RecordBean;
import com.prirono.saas.record.bean.RecordUploadBean;
import com.prirono.saas.record.business.UpdateAudioPresenter;
import com.prirono.saas.record.business.UpdateAudioView;
import com.prirono.saas.rxjava.RxMainThreadUtils;
import com.prirono.saas.share.ShareBean;
import com.prirono.saas.utils.CommonUtils;
import com.prirono.saas.utils.JsonUtils;
import com.prirono.saas.utils.StatusBarUtil;
import com.prirono.saas.utils.ToastUtil;
import com.prirono.saas.web.bean.CropImageBean;
import com.prirono.saas.web.bean.DbVedioListBean;
import com.prirono.saas.web.bean.SaveImageBean;
import com.prirono.saas.web.bridge.BaseJSInterface;
import com.prirono.saas.web.bridge.WebViewListenner;
import com.prirono.saas.web.bridge.YzyJsInterface;
import com.prirono.saas.web.imp.InnerSaveScheduleToLocal;
import com.prirono.saas.web.utils.Base64Utils;
import com.prirono.saas.web.utils.BitmapUtil;
import com.prirono.saas.web.utils.MediaContentObserver;
import com.prirono.saas.web.utils.NetWorkTypeUtils;
import com.prirono.saas.web.utils.PhotoBitmapUtils;
import com.prirono.saas.web.utils.SaveBitmapBase64Utill;
import com.prirono.saas.web.utils.WebViewUtils;
import com.prirono.saas.widget.ShareDialog;
import com.prirono.saas.widget.title.TitleView;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The three interfaces cover the page bridge callbacks, screenshot notices from
 * MediaContentObserver through screenshot(), and audio upload results from UpdateAudioPresenter.
 */
public class WebViewActivity extends BaseActivity implements WebViewListenner, MediaContentObserver.Callback, UpdateAudioView {

    /**
     * Intent extra key whose int value initData copies into isDhBar.
     */
    public static final String IS_DH_BAR = "isDhBar";
    public static final String FROM_SUBSCRIPTION = "fromSubscription";
    private WebView webView;
    /**
     * View shown in place of the WebView when the page fails with a network error or the device
     * has no network; the error and page-finished handlers toggle the two in opposite directions.
     */
    private LinearLayout llNoWek;
    private static final int FILECHOOSER_RESULTCODE = 4;
    /**
     * Single-Uri file chooser callback, set by the openFileChooser overloads and answered when
     * mAcceptType equals VERSION_TAG.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Request code for the capture started by openCarcme; the photo is written to cameraUri.
     */
    private static final int REQ_CAMERA = 5;
    /**
     * Request code for the gallery pick started by chosePic.
     */
    private static final int REQ_CHOOSE = 6;

    /**
     * Request code for ChooseImgCutActivity, which crops an image picked from the gallery and
     * returns it as Base64 in the bitmap64Str extra.
     */
    public static final int CHOOSEEPHOTO_CUTIMG = 0x19;// 选图返回裁剪
    /**
     * Request code for the gallery pick in cropImageView; its result Uri is passed to
     * returntocuimg for cropping.
     */
    public static final int PHOTO_CUTIMG = 0x16;// 图片返回裁剪
    /**
     * Request code for CutphotoActivity, started when the page asks for a camera photo with a crop
     * X other than "0"; it also returns bitmap64Str.
     */
    public static final int TAKEPHOTO_CUTIMG = 0x18;// 拍照返回裁剪  cutPhoto
    /**
     * Intent extra key for the URL to load; both init and initData read it.
     */
    public static final String LINK_URL = "linkURL";
    /**
     * Intent boolean extra read by layoutId to choose the transparent layout and title styling.
     */
    public static final String TRANSLATE = "isTranslate";
    /**
     * Intent extra key for a fixed title; when it is present, titles reported by the page in
     * onReceivedTitle are ignored.
     */
    public static final String WEB_TITLE = "webTitle";

    private String linkURL;
    private String mTitleStr;
    private boolean isTranslate;
    /**
     * Capture target for the uncropped camera path in cropImageView; the CHOOSE_IMAGE handler
     * reassigns it to the compressed and then the rotation-corrected path.
     */
    private String filepath1;

    /**
     * Marker written into mAcceptType so that chooser results go to mUploadMessage instead of
     * mFilePathCallback.
     */
    String VERSION_TAG = "VERSION_TAG";

    /**
     * Holds VERSION_TAG after openFileChooser or "no" after onShowFileChooser; any value other
     * than VERSION_TAG, null included, routes results to the array callback.
     */
    String mAcceptType;
    private TitleView mTvTitle;

    /**
     * Launcher that sets only the LINK_URL extra, so the default layout and the default title bar
     * value are used.
     */
    public static void toActivity(Context context, String linkUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(LINK_URL, linkUrl);
        context.startActivity(intent);
    }

    /**
     * Container that receives the full screen custom view, such as fullscreen video, from
     * MyWebChromeClient.
     */
    private ViewGroup myviewLayout;
    /**
     * Set when the page asks for a contact and cleared after the first number is sent, so at most
     * one entry reaches the page per request.
     */
    private boolean mNeedSendContactsToH5 = false;
    private static final int REQUESTCODE_LOAD_CONTACTS = 8889;

    /**
     * Built once per activity instance from the cache directory and the creation time, so every
     * camera photo taken in this screen overwrites the same file before it is Base64 encoded.
     */
    private String mHeadImgAddr = GlobeContext.getDirectoryPath(DirType.cache) +
            "/" + System.currentTimeMillis() + "cropimg.jpg";
    private FileInputStream mFis = null;

    /**
     * JavaScript function to call with the result of the current native request; each bridge call
     * that starts one overwrites it.
     */
    private String fnName = "";

    /**
     * JavaScript function registered by sharedailog and called with "false" when sharing fails.
     */
    private String ShareName = "";
    /**
     * JavaScript back handler set by setDefBack; while it is non-empty, the back key and the left
     * title button call it instead of navigating.
     */
    private String callBack;
    /**
     * Last Base64 image string sent to the page, kept as a field so the worker threads can read
     * it.
     */
    private String character = "";
    /**
     * Crop settings from the latest cropImageView call; returntocuimg reads its aspect values
     * later, when the gallery result arrives.
     */
    private CropImageBean cropBean = new CropImageBean();
    /**
     * Request code for the camera capture without cropping in cropImageView.
     */
    private static final int CHOOSE_IMAGE = 0x7e3;
    /**
     * Multi-Uri callback from onShowFileChooser; it is answered once by a result, a cancel or
     * reSet, and then set to null.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    /**
     * Share content set by the share listener; showSharedDialog passes it to the dialog only when
     * it is non-null.
     */
    private ShareBean shareBean;

    /**
     * Content Uri of the file that openCarcme asked the camera to write; it is returned to the
     * page as the chosen file.
     */
    private Uri cameraUri;
    /**
     * Bridge object exposed to the page; this class also uses it to send every result back.
     */
    private YzyJsInterface jikeJSInterface;
    /**
     * Read from the IS_DH_BAR extra in initData; setDefBack, onBack and onKeyDown reapply it to
     * the title bar.
     */
    public int isDhBar = 0;// 为0时显示标题栏
    private static final int GOTO_QRCODE = 0x1a;
    private static final int RECORD_CODE = 0x1b;
    /**
     * Recording whose upload is running, taken from the head of noUploadList.
     */
    private RecordUploadBean.DataBean uploadingBean;
    private UpdateAudioPresenter mUpdateAudioPresenter;

    /**
     * Recordings still waiting to upload, taken from the page's JSON; each success or failure
     * callback removes the head.
     */
    private List<RecordUploadBean.DataBean> noUploadList = new ArrayList<>();
    /**
     * Results of the current batch in upload order; a failed upload appears with an empty address.
     */
    private List<RecordBean> uploadList = new ArrayList<>();
    /**
     * Stays true until the first result of a batch arrives; at that point uploadList is cleared so
     * entries from an earlier batch do not mix into this one.
     */
    private boolean isFirstUpload;
    private RecordBean uploadAfterBean;
    private ContentObserver mInternalObserver;
    private ContentObserver mExternalObserver;
    /**
     * Thread whose looper runs the screenshot observer callbacks away from the main thread;
     * onDestroy quits it.
     */
    private HandlerThread handlerThread;

    /**
     * Reads isTranslate from the intent before it chooses a layout. init styles the title bar from
     * the same value, so this method must run first. For example, isTranslate true picks
     * activity_trans_webview_layout.
     */
    @Override
    public int layoutId() {
        if (getIntent().hasExtra(TRANSLATE)) {
            isTranslate = getIntent().getBooleanExtra(TRANSLATE, false);
        }
        if (isTranslate) {
            return R.layout.activity_trans_webview_layout;
        } else {
            return R.layout.activity_webview_layout;
        }
    }

    @SuppressLint("CutPasteId")
    @Override
    public void init() {
        myviewLayout = (ViewGroup) findViewById(R.id.myviewLayout);
        mTvTitle = (TitleView) findViewById(R.id.titleBar);
        llNoWek = (LinearLayout) findViewById(R.id.ll_no_wek);
        // With the translucent layout, the title bar gets white text, a transparent background and
        // no divider line.
        if (isTranslate) {
            mTvTitle.setLineVisible(false);
            mTvTitle.setCenterTextColor(ContextCompat.getColor(this, R.color.white));
            mTvTitle.setBackgrount(ContextCompat.getColor(this, R.color.transparent));
        }
        webView = (WebView) findViewById(R.id.main_webview);
        StatusBarUtil.setColorForImageViewInFragment(this, Color.TRANSPARENT, mTvTitle);
        StatusBarUtil.setLightStatusBar(this, true);

        // isDhBar is read from the intent only in initData, so at this point it still holds its
        // field value, 0 unless it was set beforehand.
        if (isDhBar == 0) {
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
        // The WebView and the bridge are set up here, before initData loads the URL.
        initWebView();
        if (getIntent().hasExtra(LINK_URL)) {
            linkURL = getIntent().getStringExtra(LINK_URL);
            // Location lookup starts for every URL except those ending in mzPrivate or
            // mzAgreement; InnerGetLocationListener later reads the result through mLocation.
            if (!(linkURL.endsWith("mzPrivate") || linkURL.endsWith("mzAgreement"))) {
                initBaiduLocation();
            }

        }
        // Besides the observers, this also attaches the title bar listeners through initListener.
        initMediaContentObserver();
    }

    // 初始化截屏监听observer
    private void initMediaContentObserver() {
        // A dedicated looper thread, so MediaStore change callbacks are handled away from the main
        // thread.
        handlerThread = new HandlerThread("Screenshot_Observer");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        mInternalObserver = new MediaContentObserver(this, this, MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        mExternalObserver = new MediaContentObserver(this, this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);

        // Both the internal and the external image stores are watched, descendants included, and
        // each observer reports to screenshot() on this activity.
        getContentResolver().registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, mInternalObserver);
        getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mExternalObserver);
        initListener();
    }

    /**
     * Delegates to initData, which reads the remaining extras and starts loading the page.
     */
    @Override
    public void getData() {
        initData();
    }

    @SuppressLint("CheckResult")
    public void initListener() {
        // The first left button goes back in page history or calls the page's back handler; the
        // second left button closes the screen at once.
        mTvTitle.setOnLeftViewListener(o -> onBack());
        mTvTitle.setOnLeft2ViewListener(o -> finish());
        // The share button stays hidden until the page enables it through InnerShareListener.
        mTvTitle.setRightViewVisiable(View.INVISIBLE);
        mTvTitle.setOnRightViewListener(null);
    }

    public void initData() {
        // isDhBar keeps its current value when the extra is absent.
        if (getIntent().hasExtra(IS_DH_BAR)) {
            isDhBar = getIntent().getIntExtra(IS_DH_BAR, 0);
        }
        if (getIntent().hasExtra(LINK_URL)) {
            linkURL = getIntent().getStringExtra(LINK_URL);
        }
        // A title from the intent is shown here and also stops later page titles from replacing it
        // in onReceivedTitle.
        if (getIntent().hasExtra(WEB_TITLE)) {
            mTitleStr = getIntent().getStringExtra(WEB_TITLE);
            mTvTitle.setmCenterDesc(mTitleStr);
        }
        Logger.d("webView.loadUrl===>"+linkURL);
        // linkURL is null if the extra is missing. The load that starts here ends in
        // onPageFinished, which also dismisses the loading indicator shown in initWebView.
        webView.loadUrl(linkURL);

        // Only logs whether any cookie is stored for the URL.
        Logger.d("cooke","=====>"+(CookieManager.getInstance().getCookie(linkURL) != null));
    }

    // 设置分享内容 参数
    private void showSharedDialog() {
        // Builds the share dialog for shareBean. A failure reports "false" to the function named
        // by ShareName on a new thread; completion reports nothing.
        Logger.d("-------------ShareBean:" + shareBean);
        ShareDialog shareDialog = new ShareDialog(WebViewActivity.this, new ShareDialog.IListener() {
            @Override
            public void onError() {
                new Thread() {
                    @Override
                    public void run() {
                        jikeJSInterface.sendInfoToJs(ShareName,"false");
                    }
                }.start();
            }

            @Override
            public void onComplete() {

            }
        }, false);
        // Without share content, the dialog is created but gets no data.
        if (null != shareBean) {
            shareDialog.setData(shareBean);
        }
    }


    @SuppressWarnings("all")
    private void initWebView() {
        // The loading indicator shown here is dismissed in onPageFinished.
        showLoading();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Enables remote debugging of page content for every WebView in the app process, on
            // API 19 and above.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // From here on, the WebView returned by WebViewUtils is used.
        webView = WebViewUtils.initWebView(webView);
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        webView.setWebViewClient(new yzgWebViewClient());
        webView.setDownloadListener(new yzgDownloadListener());
        InnerShareListener mShareListener = new InnerShareListener();
        InnerGetLocationListener mGetLocationListener = new InnerGetLocationListener();
        InnerGetContactsListener getContactsListener = new InnerGetContactsListener();
        InnerSaveScheduleToLocal mSaveScuduleToLocalInterface = new InnerSaveScheduleToLocal();
        //给webview绑定js
        jikeJSInterface = new YzyJsInterface(this, webView, this);
        // The listener objects handle share, location, contact and schedule requests that arrive
        // through the bridge.
        jikeJSInterface.setShareListener(mShareListener);
        jikeJSInterface.setGetLocationListener(mGetLocationListener);
        jikeJSInterface.setGetContactsListener(getContactsListener);
        jikeJSInterface.setSaveScuduleToLocalInterface(mSaveScuduleToLocalInterface);
        // Page scripts reach the bridge as window.android. Its methods run on a WebView background
        // thread, which is why UI work in these callbacks is posted to the main thread.
        webView.addJavascriptInterface(jikeJSInterface, "android");

        webView.setWebChromeClient(new MyWebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, HTTPS pages may load HTTP subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    // 截屏监听回调,分享截屏
    @Override
    public void screenshot() {
        // Called by MediaContentObserver on the observer thread; the bridge forwards it to the
        // page under the name "screenshot".
        jikeJSInterface.screenshot("screenshot", null);
    }

    /**
     * pauseTimers pauses layout, parsing and JavaScript timers for all WebViews in the process,
     * not only this one; onResume resumes them.
     */
    @Override
    public void onPause() {
        super.onPause();
        //暂停WebView及其js定时器，减少后台的cpu占用
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();

    }

    /**
     * js 接口 设置标题
     *
     * @param newTitle
     */
    @Override
    public void setTitle(String newTitle) {
        mTvTitle.setmCenterDesc(newTitle);
    }

    /**
     * js 接口 返回
     *
     * @param defBack
     */
    @Override
    public void setDefBack(String defBack) {
        // An empty or null name brings back native back handling in onBack and onKeyDown.
        this.callBack = defBack;
        if (isDhBar == 0) {
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * js 接口 是否横竖屏幕
     *
     * @param screen
     */
    @Override
    public void setLandscape(String screen) {
        Logger.d("===setRequestedOrientation===", "setRequestedOrientation===》" + screen);
        // Only the string "1" selects landscape; any other value, null included, selects portrait.
        if ("1".equals(screen)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // View changes are posted to the main thread because bridge calls do not arrive on it.
            // Landscape also switches the window to full screen and sets the title bar root height
            // to 90.
            RxMainThreadUtils.getDefault().toMainThread(o -> {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setRootViewHeight(90);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            });
        } else {
            RxMainThreadUtils.getDefault().toMainThread(o -> mTvTitle.setVisibility(View.VISIBLE));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }

    /**
     * js 接口 截图
     *
     * @param data
     * @param name
     */
    @Override
    public void cropImageView(CropImageBean data, String name) {
        // The name is stored even when data is empty, so it is replaced although nothing is
        // launched.
        fnName = name;
        if (CommonUtils.isNotEmpty(data)) {
            cropBean = data;
            Logger.e("data.getType()==>" + data.getType());
            // Type "2" takes the camera path; any other type picks from the gallery and crops in
            // ChooseImgCutActivity.
            if (CommonUtils.isNotEmpty(data.getType()) && "2".equals(data.getType())) {
                Logger.d("--------cropBean:" + cropBean.toString());
                // A crop size whose X is not "0" opens CutphotoActivity with that aspect ratio;
                // for example, X "1" and Y "1" are passed as aspectX and aspectY. Otherwise the
                // camera writes straight to the cache file, and the CHOOSE_IMAGE case encodes it
                // without cropping.
                if (CommonUtils.isNotEmpty(cropBean.getCutSize()) && CommonUtils.isNotEmpty(cropBean.getCutSize())
                        && !cropBean.getCutSize().getX().equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("aspectX", cropBean.getCutSize().getX());
                    bundle.putString("aspectY", cropBean.getCutSize().getY());
                    CommonUtils.changeActivityForResult(WebViewActivity.this,
                            CutphotoActivity.class, bundle, TAKEPHOTO_CUTIMG);
                } else {
                    //拍照
                    filepath1 = GlobeContext.getDirectoryPath(DirType.cache) + File.separator + "allens.png";
                    Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                    // On API 24 and above, passing a file Uri to another app throws, so a
                    // FileProvider content Uri is used instead; its authority must match the
                    // provider declared for the app.
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            FileProvider.getUriForFile(this, "com.prirono.saas.web.imp.WUFileProvider", new File(filepath1))
                            : Uri.fromFile(new File(filepath1)));
                    startActivityForResult(getImageByCamera, CHOOSE_IMAGE);
                }
            } else {
                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The picked Uri is cropped through returntocuimg with the same cropBean.
                startActivityForResult(pickIntent, PHOTO_CUTIMG);
            }
        }
    }

    /**
     * js 接口 扫码
     *
     * @param fnName
     */
    @Override
    public void gotoQRCode(final String fnName) {
        // fnName is stored only after camera permission is granted. On denial nothing is launched,
        // and the page gets no answer.
        PermissionUtils.newRequest().with(this)
                .permissions(Manifest.permission.CAMERA).addCallback(new Callback() {
            @Override
            public void onGranted(List<String> permissions) {
                WebViewActivity.this.fnName = fnName;
                startActivityForResult(new Intent(WebViewActivity.this,
                        CaptureActivity.class), GOTO_QRCODE);
            }

            @Override
            public void onDenied(List<String> permissions) {
            }
        }).start();
    }

    /**
     * js 接口 扫码
     *
     * @param fnName name
     * @param type type
     */
    @Override
    public void gotoQRCode(final String fnName, final String type) {
        // Works like the one-argument form, except that type "barcode" adds an extra named
        // "barcode", with that same value, to the scanner intent; every other type starts the
        // scanner without it.
        PermissionUtils.newRequest().with(this)
                .permissions(Manifest.permission.CAMERA).addCallback(new Callback() {
            @Override
            public void onGranted(List<String> permissions) {
                if ("barcode".equals(type)) {
                    WebViewActivity.this.fnName = fnName;
                    Intent intent = new Intent(WebViewActivity.this, CaptureActivity.class);
                    intent.putExtra(type, type);
                    startActivityForResult(intent, GOTO_QRCODE);
                } else {
                    WebViewActivity.this.fnName = fnName;
                    startActivityForResult(new Intent(WebViewActivity.this,
                            CaptureActivity.class), GOTO_QRCODE);
                }
            }

            @Override
            public void onDenied(List<String> permissions) {
            }
        }).start();
    }
    /**
     * js 接口 保存分享回调方法名
     *
     * @param name
     */
    @Override
    public void sharedailog(String name) {
        ShareName = name;
        Logger.d("shareManage", "shareManage==>" + ShareName);
    }

    /**
     * js 接口 保存图片到手机
     *
     * @param data
     * @param fnName
     */
    @Override
    public void saveWebImageData(String data, String fnName) {
        Logger.d("data", "dat==>" + data);
        Logger.d("fnName", "fnName==>" + fnName);
        // The JSON is parsed before the raw string is checked for emptiness.
        SaveImageBean saveImageBean = JsonUtils.object(data, SaveImageBean.class);
        if (CommonUtils.isNotEmpty(data)) {
            String dataUrl = saveImageBean.getDataUrl();
            // Keeps only the text after the first comma, which strips a data URL header. For
            // example, "data:image/png;base64,AAAA" has its comma at index 21, so substring(22)
            // gives "AAAA"; with no comma, indexOf returns -1 and the whole string is kept.
            String ResultData = dataUrl.substring(dataUrl.indexOf(",") + 1, dataUrl.length());
            Logger.d("saveImageBean", "saveImageBean==>" + ResultData);
            Logger.d("saveImageBean", "saveImageBean==>" + saveImageBean.getDataUrl());
            Logger.d("saveImageBean", "saveImageBean==>" + saveImageBean.getBgColor());
            // The Base64 text and the background color go to SaveBitmapBase64Utill, which writes
            // the image.
            SaveBitmapBase64Utill.SaveBitmapBase64Utill(WebViewActivity.this, ResultData, saveImageBean.getBgColor());
        }
    }

    /**
     * js 接口 关闭界面
     *
     * @param name
     */
    @Override
    public void setFinish(String name) {
        finish();
    }

    /**
     * js 接口 录音
     *
     * @param name
     * @param fnName
     */
    @Override
    public void setStartActivity(String name, String fnName) {
        // Both the microphone and storage permissions must be on; if either is off, a toast is
        // shown, nothing is launched and the page gets no answer.
        CheckPermissionUtils lCheckPermissionUtils = new CheckPermissionUtils(WebViewActivity.this);
        if (!lCheckPermissionUtils.openRecordPermissions()) {
            ToastUtil.showToast(WebViewActivity.this, "麦克风权限没有开启,无法录音");
            return;
        }
        if (!lCheckPermissionUtils.openStoragePermissions()) {
            ToastUtil.showToast(WebViewActivity.this, "内存权限没有开启,无法录音");
            return;
        }
        this.fnName = fnName;
        // The recorder returns a serializable recodeList, handled in the RECORD_CODE case.
        startActivityForResult(new Intent(WebViewActivity.this, RecordActivity.class), RECORD_CODE);
    }

    /**
     * js 接口 上传录音
     *
     * @param json
     * @param fnName
     */
    @Override
    public void uploadAudio(String json, String fnName) {
        Logger.d("audioPath", "audioPath==>" + json);
        this.fnName = fnName;
        // A null JSON is ignored, although fnName has already been updated.
        if (json != null) {
            RecordUploadBean mRecordUploadBean = JSONObject.parseObject(json, RecordUploadBean.class);
            noUploadList = mRecordUploadBean.getData();

            // A new presenter is created and attached on every call.
            mUpdateAudioPresenter = new UpdateAudioPresenter(this, this);
            mUpdateAudioPresenter.attachView(this);
            // Uploads run one at a time: only the head starts here, and each success or failure
            // callback starts the next. An empty list starts nothing and sends nothing to the
            // page.
            if (noUploadList.size() > 0) {
                uploadingBean = noUploadList.get(0);
                isFirstUpload = true;
                mUpdateAudioPresenter.updateAudioRel(uploadingBean.getAudioPath());
            }
        }
    }

    /**
     * Records the finished head with its returned address, removes it from noUploadList and starts
     * the next upload. When the list becomes empty, the whole batch goes to the page in one call.
     * For example, three recordings give three callbacks, and only the third, which empties the
     * list, sends uploadList with three entries.
     */
    @Override
    public void updateAudiosSuccess(String aliyunAddress) {
        uploadAfterBean = new RecordBean();
        uploadAfterBean.setAliyunAddress(aliyunAddress);
        uploadAfterBean.setAudioPath(uploadingBean.getAudioPath());
        uploadAfterBean.setDuration(uploadingBean.getDuration());
        uploadAfterBean.setUploadDate(uploadingBean.getUploadDate());
        if (uploadingBean != null) {
            noUploadList.remove(uploadingBean);
        }
        // The first callback of a batch clears results left over from an earlier batch.
        if (isFirstUpload) {
            uploadList.clear();
            isFirstUpload = false;
        }
        uploadList.add(uploadAfterBean);
        if (noUploadList.size() > 0) {
            uploadingBean = noUploadList.get(0);
            mUpdateAudioPresenter.updateAudioRel(uploadingBean.getAudioPath());
        }

        if (noUploadList.size() == 0) {
            Logger.d("上传成功有几个文件" + uploadList.size());
            // The batch is sent to the page from a new thread.
            new Thread() {
                @Override
                public void run() {
                    jikeJSInterface.sendJsonToJs(fnName, uploadList);
                }
            }.start();
        }
    }

    /**
     * Same bookkeeping as updateAudiosSuccess, but the entry is stored with an empty address, so
     * the page can tell failed uploads apart. The batch is still reported once every recording has
     * been tried.
     */
    @Override
    public void updateAudioFaild(String aliyunAddress, String audioPath) {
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
        if (noUploadList.size() > 0) {
            uploadingBean = noUploadList.get(0);
            mUpdateAudioPresenter.updateAudioRel(uploadingBean.getAudioPath());
        }
        if (noUploadList.size() == 0) {
            Logger.d("上传失败有几个文件" + uploadList.size());
            new Thread() {
                @Override
                public void run() {
                    jikeJSInterface.sendJsonToJs(fnName, uploadList);
                }
            }.start();
        }
    }

    /**
     * 视屏播放
     *
     * @param bean
     * @param fnName
     */
    @Override
    public void openPlayerView(DbVedioListBean bean, String fnName) {
        // Opens PlayActivity with the bean's video URL.
        PlayActivity.toActivity(this, bean.getVedioUrl());
    }

    private void addImageListenerToWebView() {
    }

    /**
     * Lets the page control the share button in the title bar.
     */
    private class InnerShareListener implements YzyJsInterface.ShareListener {
        @Override
        public void setCanShare(String imageUrl, String content, String title, String url, String accessories) {
            // accessories "1" hides the share button and removes its listener; any other value,
            // null included, enables sharing with the given content.
            if (CommonUtils.isNotEmpty(accessories) && "1".equals(accessories)) {
                mTvTitle.setRightViewVisiable(View.INVISIBLE);
                mTvTitle.setOnRightViewListener(null);
            } else {
                shareBean = new ShareBean(title, url, content, imageUrl);
                mTvTitle.setRightViewVisiable(View.VISIBLE);
                mTvTitle.setOnRightViewListener(o -> showSharedDialog());
                Logger.d("ShareBean", "ShareBean====>" + shareBean);
            }
        }

        /**
         * Unlike setCanShare, this opens the share dialog at once and only rebinds the button,
         * without changing its visibility.
         */
        @Override
        public void setShareDailog(String imageUrl, String content, String title, String url, String accessories) {
            if (CommonUtils.isNotEmpty(accessories) && "1".equals(accessories)) {
                mTvTitle.setRightViewVisiable(View.INVISIBLE);
                mTvTitle.setOnRightViewListener(null);
            } else {
                shareBean = new ShareBean(title, url, content, imageUrl);
                mTvTitle.setOnRightViewListener(o -> {
                    showSharedDialog();
                });
                showSharedDialog();
            }
        }

        @Override
        public void setCannotShare() {
            mTvTitle.setRightViewVisiable(View.INVISIBLE);
            mTvTitle.setOnRightViewListener(null);
        }
    }

    private class InnerGetLocationListener implements BaseJSInterface.GetLocationListener {

        /**
         * Answers the page's location request on the main thread, since the WebView may only be
         * used there. The reply passes the JSON object as a quoted string to the named function,
         * for example "javascript:cb('{...}')". When no location is known yet, nothing is sent.
         */
        @Override
        public void getLocation(final String callbackFunction) {
            runOnUiThread(() -> {
                if (mLocation != null) {
                    JSONObject object = new JSONObject();
                    object.put("longitude", mLocation.getLongitude());
                    object.put("latitude", mLocation.getLatitude());
                    object.put("province", mLocation.getProvince());
                    object.put("cityName", mLocation.getCity());
                    object.put("areaName", mLocation.getDistrict());
                    object.put("detailName", mLocation.getAddrStr());
                    String returnStr = object.toString();
                    Logger.d("returnStr==>" + returnStr);
                    webView.loadUrl("javascript:" + callbackFunction + "('" + returnStr + "')");
                }
            });
        }

    }

    private class InnerGetContactsListener implements BaseJSInterface.GetContactsListener {

        @Override
        public void getContacts(String callback) {
            // The callback name is kept apart from fnName, so a contact request does not take over
            // the slot used by other pending results.
            mContactsFnName = callback;
            mNeedSendContactsToH5 = true;
            Intent intent = new Intent(Intent.ACTION_PICK);
            // Picks from the contacts directory; the chosen contact's Uri comes back under
            // REQUESTCODE_LOAD_CONTACTS.
            intent.setType("vnd.android.cursor.dir/contact");
            startActivityForResult(intent, REQUESTCODE_LOAD_CONTACTS);
        }

    }

    private String mContactsFnName;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.d("requestCode", "requestCode==>" + requestCode);
        Logger.d("resultCode", "resultCode==>" + resultCode);
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            // Camera result for a page file chooser. On success, cameraUri goes to whichever
            // callback mAcceptType selects; on cancel or failure, reSet answers both callbacks
            // with null.
            case REQ_CAMERA:
                if (resultCode == RESULT_OK) {
                    if (mAcceptType != null && mAcceptType.equals(VERSION_TAG)) {
                        mUploadMessage.onReceiveValue(cameraUri);
                        mUploadMessage = null;
                    } else {
                        Uri[] results = {cameraUri};
                        mFilePathCallback.onReceiveValue(results);
                        mFilePathCallback = null;
                    }
                } else {
                    reSet();
                }
                break;
            case REQ_CHOOSE:
                // On the array path, parseResult turns the picker's result Intent into the Uri
                // array.
                if (resultCode == RESULT_OK) {
                    if (mAcceptType != null && mAcceptType.equals(VERSION_TAG)) {
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(cameraUri);
                            mUploadMessage = null;
                        }
                    } else {
                        if (mFilePathCallback != null) {
                            mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                            mFilePathCallback = null;
                        }
                    }
                } else {
                    reSet();
                }
                break;
            // A picked gallery image goes on to cropping; a cancelled pick returns no intent and
            // stops here.
            case PHOTO_CUTIMG:
                if (intent != null) {
                    Uri resultUri = intent.getData();
                    returntocuimg(resultUri);
                }
                break;
            case TAKEPHOTO_CUTIMG:
                // Both crop results reply to the page with the Base64 string from the bitmap64Str
                // extra; a missing or empty string sends nothing.
                if (CommonUtils.isNotEmpty(intent) && CommonUtils.isNotEmpty(intent.getStringExtra("bitmap64Str"))) {
                    character = intent.getStringExtra("bitmap64Str");
                    Logger.d("裁剪返回", "TAKEPHOTO_CUTIMG裁剪返回====》" + character);
                    new Thread() {
                        @Override
                        public void run() {
                            jikeJSInterface.sendInfoToJs(fnName, character);
                        }
                    }.start();
                }
                break;

            case CHOOSEEPHOTO_CUTIMG:
                if (CommonUtils.isNotEmpty(intent) && CommonUtils.isNotEmpty(intent.getStringExtra("bitmap64Str"))) {
                    character = intent.getStringExtra("bitmap64Str");
                    new Thread() {
                        @Override
                        public void run() {
                            jikeJSInterface.sendInfoToJs(fnName, character);
                        }
                    }.start();
                }
                break;
            case CHOOSE_IMAGE:
                // 取消拍照时没有新照片，不能把上次留下的照片当作结果
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Compression, decoding, saving and Base64 encoding run on a worker thread, and
                // the reply is sent from there.
                new Thread() {
                    @Override
                    public void run() {
                        Logger.e("新增拍照", "新增拍照======》");
                        try {
                            filepath1 = BitmapUtil.compressImageUpload(filepath1);
                            // The stream is opened on the compressed file, and the bitmap below is
                            // decoded from that stream.
                            mFis = new FileInputStream(filepath1);
                            filepath1 = PhotoBitmapUtils.amendRotatePhoto(filepath1, WebViewActivity.this);
                            Bitmap bitmap = BitmapFactory.decodeStream(mFis);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            Logger.e("拍照后", "mHeadImgAddr===>" + mHeadImgAddr);
                            // The decoded bitmap is written to mHeadImgAddr, and the Base64 of
                            // that file becomes the reply.
                            Base64Utils.saveBitmap2file(bitmap, mHeadImgAddr);
                            character = Base64Utils.GetImageStr(mHeadImgAddr);
                            Logger.e("Base64Utils", "character===>" + character);
                            Logger.d("回调方法", "会调方法character====>" + character);
                            jikeJSInterface.sendInfoToJs(fnName, character);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                // The stream is closed whenever mFis is non-null, whether or not
                                // encoding succeeded.
                                if (mFis != null) {
                                    mFis.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
                break;
            case GOTO_QRCODE:
                // The scanner's text comes in the "result" extra, and an empty result sends
                // nothing. Unlike the other cases, this reply is sent on the main thread.
                if (CommonUtils.isNotEmpty(intent) && CommonUtils.isNotEmpty(intent.getExtras())) {
                    String result = intent.getExtras().getString("result");
                    if (CommonUtils.isNotEmpty(result)) {
                        jikeJSInterface.sendInfoToJs(fnName, result);
                    }
                }
                break;
            case RECORD_CODE:
                if (CommonUtils.isNotEmpty(intent) && CommonUtils.isNotEmpty(intent.getExtras())) {
                    // The recorder returns its list under "recodeList"; an empty list sends
                    // nothing.
                    List<RecordBean> recodeList = (ArrayList<RecordBean>) intent.getExtras().getSerializable("recodeList");
                    if (recodeList.size() > 0) {
                        jikeJSInterface.sendJsonToJs(fnName, recodeList);
                    }
                }
                break;
            case REQUESTCODE_LOAD_CONTACTS:
                // Runs for any result code; loadContact itself skips a null intent.
                loadContact(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the picked contact and, if it has a phone number, looks up its numbers by contact id.
     * Each number is stripped of spaces and "+86" and must then be 11 characters long. The first
     * number sent clears mNeedSendContactsToH5, so later numbers are checked but not sent. For
     * example, "+86 138 0000 0000" becomes "13800000000", which has 11 characters and is sent with
     * the contact's name.
     */
    private void loadContact(Intent data) {
        if (CommonUtils.isNotEmpty(data)) {
            Uri uri = data.getData();
            Logger.d("uri = " + uri.toString());
            // managedQuery ties this cursor to the activity's lifecycle, so it is not closed here.
            Cursor mCursor = managedQuery(uri, null, null, null, null);
            if (mCursor.moveToFirst()) {
                int phoneCount = mCursor.getInt(mCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                // 取得联系人id
                String contactId = mCursor.getString(mCursor.getColumnIndex(ContactsContract.Contacts._ID));
                if (phoneCount > 0) {
                    // 取得电话号码
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                    while (phones.moveToNext()) {
                        String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String contactName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        String mPhone = phoneNumber.replace(" ", "").replace("+86", "");
                        // A number of any other length stops the whole lookup with a toast, even
                        // if a later number of the same contact would fit; the cursor is closed
                        // before returning.
                        if (mPhone.length() != 11) {
                            Toast.makeText(WebViewActivity.this, "联系人号码长度不正确！", Toast.LENGTH_SHORT).show();
                            phones.close();
                            return;
                        }
                        JSONObject object = new JSONObject();
                        object.put("name", contactName);
                        object.put("phone", mPhone);
                        if (mNeedSendContactsToH5) {
                            jikeJSInterface.sendInfoToJs(mContactsFnName, object.toString());
                            mNeedSendContactsToH5 = false;
                        }
                    }

                    // Closes the phone cursor after a full pass.
                    if (!phones.isClosed()) {
                        phones.close();
                    }
                }
            }
        }
    }

    /**
     * Answers any pending chooser callback with null, so the WebView ends that request, and clears
     * both fields.
     */
    private void reSet() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    /**
     * Passes the picked image and the aspect values from cropBean to ChooseImgCutActivity; its
     * Base64 result comes back as CHOOSEEPHOTO_CUTIMG.
     */
    public void returntocuimg(Uri resultUri) {
        Bundle bundle = new Bundle();
        bundle.putString("aspectX", cropBean.getCutSize().getX());
        bundle.putString("aspectY", cropBean.getCutSize().getY());
        bundle.putParcelable("uri", resultUri);
        CommonUtils.changeActivityForResult(WebViewActivity.this, ChooseImgCutActivity.class,
                bundle, CHOOSEEPHOTO_CUTIMG);
    }

    /**
     * On back key down, the page's handler is called when one is set. Otherwise the WebView goes
     * back a page, resets orientation to unspecified and shows the title bar, or the screen closes
     * when there is no history. The event is consumed in these cases; other back events go back
     * when possible, and every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.d("keyCode===>" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (CommonUtils.isNotEmpty(callBack)) {
                // The handler gets an empty string argument, for example "javascript:goBack('')".
                webView.loadUrl("javascript:" + callBack + "('')");
            } else {
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        mTvTitle.setVisibility(View.VISIBLE);
                    } else {
                        finish();
                    }
                }
                // Reapplies the isDhBar rule after navigation, which hides the title bar shown
                // just above when isDhBar is nonzero.
                if (isDhBar == 0) {
                    mTvTitle.setVisibility(View.VISIBLE);
                } else {
                    mTvTitle.setVisibility(View.GONE);
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same logic as the back key-down branch in onKeyDown, used by the left title button.
     */
    private void onBack() {
        if (CommonUtils.isNotEmpty(callBack)) {
            webView.loadUrl("javascript:" + callBack + "('')");
        } else {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    mTvTitle.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
            if (isDhBar == 0) {
                mTvTitle.setVisibility(View.VISIBLE);
            } else {
                mTvTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Downloads are not saved in the app; the URL is opened with ACTION_VIEW so another app
     * handles it.
     */
    class yzgDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    class yzgWebViewClient extends WebViewClient {

        /**
         * Returning the superclass value lets the WebView load every link itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Picks between the page and the no-network view from the current network type alone, so
         * if it runs after an error handler it can undo what that handler set. It also dismisses
         * the loading indicator from initWebView.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (NetWorkTypeUtils.getNetworkType(WebViewActivity.this) != NetWorkTypeUtils.NETWORK_NONE) {
                if (llNoWek != null) {
                    llNoWek.setVisibility(View.GONE);
                }
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
            } else {
                if (llNoWek != null) {
                    llNoWek.setVisibility(View.VISIBLE);
                }
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            }
            addImageListenerToWebView();
            dismissLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.d("onReceivedError", "onReceivedError====>" + error.toString());
            // Unknown errors and ERR_FILE_NOT_FOUND count as page failures, and connection errors
            // below do too; every other error code leaves the views as they are.
            if (error.getErrorCode() == ERROR_UNKNOWN
                    || error.getDescription().toString().contains("net::ERR_FILE_NOT_FOUND")) {
                // 字体和favicon加载失败不显示无网络页面
                if (!request.getUrl().getPath().endsWith(".woff")
                        && !request.getUrl().getPath().endsWith(".ttf")
                        && !request.getUrl().getPath().endsWith("/favicon.ico")) {
                    if (llNoWek != null) {
                        llNoWek.setVisibility(View.VISIBLE);
                    }
                    if (webView != null) {
                        webView.setVisibility(View.GONE);
                    }
                }
            } else if (error.getErrorCode() == ERROR_CONNECT
                    || error.getDescription().toString().contains("net::ERR_CONNECTION_REFUSED")) {
                if (llNoWek != null) {
                    llNoWek.setVisibility(View.VISIBLE);
                }
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only status 503 shows the no-network view; other HTTP errors leave the page visible.
            if (errorResponse.getStatusCode() == 503) {
                if (llNoWek != null) {
                    llNoWek.setVisibility(View.VISIBLE);
                }
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            }

        }


    }

    /**
     * Handles fullscreen custom views, file chooser requests and page titles for the WebView.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        public MyWebChromeClient() {
            super();
        }

        /**
         * A second custom view, offered while one is already shown, is refused by reporting it
         * hidden at once. The shown view replaces the title bar and the WebView and forces
         * landscape.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            myviewLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            mTvTitle.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        /**
         * The page and the title are shown again before the null check, so this also restores them
         * when no custom view is showing. Orientation returns to portrait only after a custom view
         * has actually been removed.
         */
        @Override
        public void onHideCustomView() {
            webView.setVisibility(View.VISIBLE);
            if (llNoWek != null) {
                llNoWek.setVisibility(View.GONE);
            }
            mTvTitle.setVisibility(View.VISIBLE);
            if (mCustomView == null)
                return;
            mCustomView.setVisibility(View.GONE);
            myviewLayout.removeView(mCustomView);
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // "no" differs from VERSION_TAG, so onActivityResult answers mFilePathCallback.
            // Returning true tells the WebView that this class will answer the callback.
            mAcceptType = "no";
            mFilePathCallback = filePathCallback;
            mFileChooserParams = fileChooserParams;
            selectImage();
            return true;
        }

        /**
         * These overloads are not overrides of the public WebChromeClient API. They store the
         * single-Uri callback and set VERSION_TAG, and the one- and three-argument forms delegate
         * here.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            mAcceptType = VERSION_TAG;
            selectImage();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }


        /**
         * 获取标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Page titles apply only when no WEB_TITLE was given. An empty title shows "信息详情", and
            // a title containing ".html", such as "index.html", is skipped and leaves the previous
            // title in place.
            if (mTitleStr == null || mTitleStr.length() <= 0) {
                if (title == null || title.length() <= 0) {
                    mTvTitle.setmCenterDesc("信息详情");
                } else {
                    if (title.contains(".html")) {
                        return;
                    }
                    mTvTitle.setmCenterDesc(title);
                }
            }
        }
    }

    WebChromeClient.FileChooserParams mFileChooserParams;

    /**
     * Offers the camera (item 0) or the gallery (item 1) for a pending chooser request; without
     * external storage it shows a toast and returns.
     */
    protected final void selectImage() {
        // SD卡是否存在
        if (!CommonUtils.checkSDcard()) {
            Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] selectPicTypeStr = {"相机", "相册"};
        new AlertDialog.Builder(this).setItems(selectPicTypeStr, (dialog, which) -> {
            switch (which) {
                case 0:
                    openCarcme();
                    break;
                case 1:
                    chosePic();
                    break;
                default:
                    break;
            }
        }).setOnCancelListener(dialog -> {
            // Cancelling the dialog answers the pending callback with an empty Uri, so the page's
            // chooser request completes; the array callback is answered when it is set, otherwise
            // the single-Uri one.
            if (mFilePathCallback != null) {
                Uri[] uris = {Uri.parse("")};
                mFilePathCallback.onReceiveValue(uris);
                mFilePathCallback = null;
            } else {
                mUploadMessage.onReceiveValue(Uri.parse(""));
                mUploadMessage = null;
            }
        }).show();
    }

    private void openCarcme() {
        PermissionUtils.newRequest().with(WebViewActivity.this)
                .permissions(Manifest.permission.CAMERA).addCallback(new Callback() {
            @Override
            public void onGranted(List<String> permissions) {
                // Each capture gets a new timestamped file in the cache directory; missing parent
                // folders are created, and an existing file with the same name is deleted first.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // 创建存放照片的文件
                String path = GlobeContext.getDirectoryPath(DirType.cache) +
                        File.separator + System.currentTimeMillis() +".jpg";
                File file = new File(path);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                } else if (file.exists()) {
                    file.delete();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果在Android7.0以上,使用FileProvider获取Uri
                    cameraUri = FileProvider.getUriForFile(WebViewActivity.this,
                            "com.prirono.saas.web.imp.WUFileProvider", file);
                } else {
                    cameraUri = Uri.fromFile(file);
                }
                // The camera writes to cameraUri, which the REQ_CAMERA case hands back to the
                // page.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(intent, REQ_CAMERA);
            }

            @Override
            public void onDenied(List<String> permissions) {
                // 没有相机权限时结束这次选择，页面才能再次选择文件
                reSet();
            }
        }).start();
    }

    private void chosePic() {
        // Removes a compress.jpg left in the cache before picking; wrapping ACTION_GET_CONTENT in
        // a chooser lets the user pick any app that serves images.
        CommonUtils.deleteFile(
                GlobeContext.getDirectoryPath(DirType.cache)
                        + File.separator + "compress.jpg");
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, null), REQ_CHOOSE);
    }

    /**
     * 监听横竖屏的变化
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //判断当前是横屏还是竖屏
        Logger.d("onConfiguratiod=>", "loadUrl===>" + linkURL);
        // Landscape switches the window to full screen, and portrait forces it out of full screen;
        // other orientations leave the flags unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and set to null before the superclass teardown runs.
        webView.destroy();
        webView = null;
        super.onDestroy();
        // Unregistering both observers and quitting the handler thread stops screenshot callbacks
        // once this screen is gone; quitSafely lets callbacks already queued finish first.
        getContentResolver().unregisterContentObserver(mInternalObserver);
        getContentResolver().unregisterContentObserver(mExternalObserver);
        handlerThread.quitSafely();
        // Notifies the React Native side through WUPushModule, sending an empty map under
        // "requestAgainEvent".
        WUPushModule.sendEvent("requestAgainEvent", Arguments.createMap());
    }

}
