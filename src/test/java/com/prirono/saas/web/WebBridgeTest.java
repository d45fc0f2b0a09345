/*
 * Robolectric tests that drive the JavaScript bridge of WebViewActivity the way page script would
 * and check what the page hears back or which screen opens. Each bridge call runs through js() on
 * a separate thread. A reply is read by waiting until the WebView's last loaded URL is a
 * javascript: call of the named function, then decoding its single string literal in jsArgument.
 * Screens the bridge starts are taken from the shadow start queues, and results are fed back with
 * receiveResult. The app, activity, web and page fields are set once per test in openPage and
 * rebound by show when another screen opens. The nested Table provider answers gallery, contacts
 * and calendar queries under their real authorities.
 */
package com.prirono.saas.web;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prirono.saas.BuildConfig;
import com.prirono.saas.PlayActivity;
import com.prirono.saas.R;
import com.prirono.saas.bean.UserBean;
import com.prirono.saas.preference.PreferencesHelper;
import com.prirono.saas.web.activity.CutphotoActivity;
import com.prirono.saas.web.activity.OtherWebActivity;
import com.prirono.saas.web.activity.WebViewActivity;
import com.prirono.saas.web.bridge.YzyJsInterface;
import com.prirono.saas.widget.piczoom.ShowPicturesZoomDialog;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import static android.os.Looper.getMainLooper;
import static com.prirono.saas.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 bridge: a page opened in WebViewActivity calls the bridge object registered as
 * "android" on a thread of its own, as a WebView does, and hears back through the javascript: URL
 * the WebView gets, or sees the screen the call opens. The test plays the page, the web engine's
 * history, and the other programs (camera, scanner, contact picker, gallery, calendar, WeChat).
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * Loopback address of the page under test; assertions compare getLastLoadedUrl against it
     * exactly.
     */
    private static final String PAGE = "http://127.0.0.1/h5/index.html";
    /**
     * Share parameters shared by two tests: shareWebInfo wraps them under "params", while
     * shareManage takes them as its whole argument.
     */
    private static final String SHARE = "{\"shareUrl\":\"http://127.0.0.1/s\",\"logoUrl\":\"http://127.0.0.1/l.png\","
            + "\"shareTitle\":\"T\",\"shareMessage\":\"M\"}";
    private Application app;
    /**
     * Stays the first screen even after show() opens another one, so result delivery and
     * nextForResult always target this screen.
     */
    private WebViewActivity activity;
    /**
     * Rebound by show() along with page, so after another screen opens, reply() and js() act on
     * that newer screen.
     */
    private WebView web;
    private YzyJsInterface page;

    @Before
    public void openPage() throws Exception {
        // FileProvider keeps its roots in a static cache, which would hold an earlier test's directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection must lift access checks before the map can be read.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        // Granting these up front lets the camera and location calls go ahead without a permission
        // screen; the file-chooser test revokes CAMERA again for its own case.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // getLocationInfo in pageInfo must answer with exactly 31.25 and 121.5, so those values
        // are set on the network provider's last known fix.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.25);
        here.setLongitude(121.5);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // toActivity needs a running Activity to start from; this one's shadow records the started
        // intent so it can be replayed.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.toActivity(caller, PAGE);
        // Building the screen from the recorded intent makes it receive the same extras that
        // toActivity put in.
        activity = show(WebViewActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    /**
     * Builds the screen through its full setup and then rebinds web and page to it. Any later js()
     * or reply() therefore talks to this screen, so call it before driving a newly opened screen.
     */
    private <T extends WebViewActivity> T show(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        web = screen.findViewById(R.id.main_webview);
        // Fetches the object the activity registered under the name "android", which is the name
        // page script uses to reach the bridge.
        page = (YzyJsInterface) shadowOf(web).getJavascriptInterface("android");
        return screen;
    }

    @Test
    public void pageOpensWithTitleAndBridge_backGoesBackInHistoryThenToPageHandler() throws Exception {
        View title = activity.findViewById(R.id.titleBar);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertNotNull(page);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // Two history entries make a back step possible, so the first title-bar back click calls
        // goBack once instead of finishing the screen.
        shadowOf(web).pushEntryToHistory(PAGE);
        shadowOf(web).pushEntryToHistory(PAGE + "#detail");
        title.findViewById(R.id.view_left).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // defBack with "1" hands back presses to the page. The hardware back key then calls onBack
        // with an empty string, and the screen stays open.
        js(() -> page.defBack("1", "onBack"));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("", reply("onBack"));
        assertFalse(activity.isFinishing());
        // With "-1" the page gives up handling back, so the same title-bar click now finishes the
        // screen.
        js(() -> page.defBack("-1", "onBack"));
        title.findViewById(R.id.view_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNetworkPanelWhenPageFinishesOffline() {
        // A null active network is how the connectivity shadow signals that the device is offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The test calls onPageFinished directly on the client the activity installed, because the
        // shadow WebView never finishes a load by itself.
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_wek).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void pageInfo() throws Exception {
        PreferencesHelper.getInstance().setMerchantBaseUrl("http://127.0.0.1:8080/");
        js(() -> page.getEnvHost("", "onHost"));
        assertEquals("http://127.0.0.1:8080", reply("onHost"));
        PreferencesHelper.getInstance().setUserBean(new Gson().fromJson("{\"userId\":\"7\",\"userName\":\"demo\"}", UserBean.class));
        js(() -> page.getUserInfo("", "onUser"));
        assertEquals("demo", json(reply("onUser")).get("userName").getAsString());
        // Changing versionName in the shadow package manager makes getVersion report "2.4.1",
        // while versionCode is expected to come from BuildConfig.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.4.1";
        js(() -> page.getVersion("", "onVersion"));
        JsonObject version = json(reply("onVersion"));
        assertEquals(String.valueOf(BuildConfig.VERSION_CODE), version.get("versionCode").getAsString());
        assertEquals("2.4.1", version.get("versionName").getAsString());
        // The one-argument getVersion replies with a JSON string literal, so the reply is parsed
        // by Gson before the comparison.
        js(() -> page.getVersion("onVersionName"));
        assertEquals("2.4.1", new Gson().fromJson(reply("onVersionName"), String.class));
        // A connected network of TYPE_WIFI is expected to be reported to the page as the text
        // "wifi".
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        js(() -> page.getNetWorkType("", "onNet"));
        assertEquals("wifi", reply("onNet"));
        js(() -> page.getLocationInfo("", "onWhere"));
        JsonObject where = json(reply("onWhere"));
        assertEquals(31.25, where.get("latitude").getAsDouble(), 1e-9);
        assertEquals(121.5, where.get("longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void loadUrlOpensTheNamedPage_closeWebviewCloses() throws Exception {
        // loadUrl starts OtherWebActivity instead of navigating the current WebView.
        js(() -> page.loadUrl("{\"url\":\"http://127.0.0.1/h5/other.html\"}", ""));
        Intent next = nextStarted();
        assertEquals(OtherWebActivity.class.getName(), next.getComponent().getClassName());
        // show() rebinds page to the new screen's bridge, so closeWebview below is called on that
        // screen and must finish it.
        Activity other = show(OtherWebActivity.class, next);
        assertEquals("http://127.0.0.1/h5/other.html", shadowOf(web).getLastLoadedUrl());
        js(() -> page.closeWebview("", ""));
        // Finishing happens after the bridge thread returns, so the test polls instead of
        // asserting at once.
        waitFor(other::isFinishing);
    }

    @Test
    public void loaderTitleAndOrientation() throws Exception {
        js(() -> page.openLoader("", ""));
        // Bridge calls post their UI work to the main thread, so the test waits for the loader
        // dialog rather than checking right after js().
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog loader = ShadowDialog.getLatestDialog();
        js(() -> page.closeLoader("", ""));
        waitFor(() -> !loader.isShowing());
        js(() -> page.setTitle("{\"title\":\"订单\"}", ""));
        TextView title = activity.findViewById(R.id.view_center);
        waitFor(() -> "订单".contentEquals(title.getText()));
        js(() -> page.setLandscape("1", "onTurn"));
        // setLandscape answers the page with the text null, and the requested orientation changes
        // before the reply is checked.
        assertEquals("null", reply("onTurn"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        js(() -> page.setLandscape("0", ""));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void downFilesOnlyHttp_makeCallPhoneDials() throws Exception {
        // The file: URL must start nothing. The first intent that nextStarted returns is therefore
        // the one for the https URL.
        js(() -> page.downFiles("{\"url\":\"file:///sdcard/a.apk\"}", ""));
        js(() -> page.downFiles("{\"url\":\"https://127.0.0.1/a.pdf\"}", ""));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://127.0.0.1/a.pdf", view.getDataString());
        // settle() gives any late work from both calls time to run, and the empty queue afterwards
        // shows that nothing else was started.
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        js(() -> page.makeCallPhone("10086", ""));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    /** The page sees only @JavascriptInterface methods; sendMessage opens the SMS screen for the number. */
    @Test
    public void sendMessageOpensSms() throws Exception {
        assertTrue(YzyJsInterface.class.getMethod("sendMessage", String.class, String.class).isAnnotationPresent(JavascriptInterface.class));
        // The number is passed as a JSON string literal, with its quotes included, and the bridge
        // parses it before building the smsto: URI.
        js(() -> page.sendMessage("\"10086\"", ""));
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());
    }

    @Test
    public void photoBrowsersOpenAtTheIndex_tapCloses() throws Exception {
        // index 2 opens the third picture, which is the last of the three URLs.
        js(() -> page.webPhotoBrowser("{\"imgUrls\":[\"file:///a.png\",\"file:///b.png\",\"file:///c.png\"],\"index\":2}", 0));
        ShowPicturesZoomDialog first = zoomDialog(null);
        assertEquals(2, ((ViewPager) first.findViewById(R.id.viewpager)).getCurrentItem());
        js(() -> page.webPhotoBrowser2("file:///a.png,file:///b.png,file:///c.png", "file:///b.png"));
        // Passing the first dialog makes zoomDialog wait for a new one instead of returning the
        // dialog that is already open.
        ShowPicturesZoomDialog second = zoomDialog(first);
        ViewPager pager = second.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        View picture = pager.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a single tap on the first pager
        // child.
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // Advancing the main looper clock by 500 ms lets delayed tap handling run before the
        // dialog is checked for dismissal.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(second.isShowing());
    }

    @Test
    public void shareWebInfoTogglesShareButton_itsFailedWeChatShareAnswersFalse() throws Exception {
        View shareButton = activity.findViewById(R.id.view_right);
        assertFalse(shareButton.getVisibility() == View.VISIBLE);
        // display "1" makes the title bar's right view visible; its click then opens the share
        // sheet that uses these params.
        js(() -> page.shareWebInfo("{\"display\":\"1\",\"params\":" + SHARE + "}", "onShare"));
        waitFor(() -> shareButton.getVisibility() == View.VISIBLE);
        shareButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.llWechat).performClick();
        // No app is registered to take the share, so the bridge shows the unavailable toast and
        // answers the callback with "false".
        assertEquals(app.getString(R.string.wechat_client_inavailable), ShadowToast.getTextOfLatestToast());
        assertEquals("false", reply("onShare"));
        js(() -> page.shareWebInfo("{\"display\":\"0\",\"params\":" + SHARE + "}", ""));
        waitFor(() -> shareButton.getVisibility() != View.VISIBLE);
    }

    @Test
    public void shareManageSheetSharesToWeChat() throws Exception {
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        // Registering an activity in that package with a SEND text/plain filter lets the share
        // intent resolve, so the sheet reports success.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weChat, send);
        Dialog sheet = shareSheet();
        sheet.findViewById(R.id.llWechat).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void cameraPhotoWithoutCutSizeAnswersBase64() throws Exception {
        js(() -> page.cropImageView("{\"type\":\"2\"}", "onPhoto"));
        // Without cutSize, type 2 goes straight to the camera. This first request is only checked
        // for its action and then left unanswered.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextForResult().intent.getAction());
        // A cutSize of 0 by 0 is treated like no cutSize at all: the camera opens directly and no
        // crop screen is involved.
        js(() -> page.cropImageView("{\"type\":\"2\",\"cutSize\":{\"x\":\"0\",\"y\":\"0\"}}", "onPhoto"));
        IntentForResult camera = nextForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        takePhoto(camera.intent, 40, 30);
        // The result carries no data because the photo was already written to EXTRA_OUTPUT. The
        // reply must decode to the full 40 by 30 picture, which shows it was not cropped or
        // scaled.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Bitmap photo = picture(reply("onPhoto"));
        assertEquals(40, photo.getWidth());
        assertEquals(30, photo.getHeight());
    }

    @Test
    public void cutSizeGoesThroughCutphotoActivity() throws Exception {
        // A 1 by 1 cutSize routes the request through CutphotoActivity, which opens the camera
        // itself and crops what comes back.
        js(() -> page.cropImageView("{\"type\":\"2\",\"cutSize\":{\"x\":\"1\",\"y\":\"1\"}}", "onPhoto"));
        IntentForResult cut = nextForResult();
        assertEquals(CutphotoActivity.class.getName(), cut.intent.getComponent().getClassName());
        ActivityController<CutphotoActivity> cutter = Robolectric.buildActivity(CutphotoActivity.class, cut.intent).setup();
        IntentForResult camera = nextForResult();
        takePhoto(camera.intent, 40, 30);
        shadowOf(cutter.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(cutter.get().isFinishing());
        // The crop screen's own result code and intent are passed on to the bridge screen as the
        // answer to its request.
        shadowOf(activity).receiveResult(cut.intent, shadowOf(cutter.get()).getResultCode(),
                shadowOf(cutter.get()).getResultIntent());
        Bitmap square = picture(reply("onPhoto"));
        // Cropping the 40 by 30 photo to a 1:1 ratio keeps the shorter side, so the result is 30
        // by 30.
        assertEquals(30, square.getWidth());
        assertEquals(30, square.getHeight());
    }

    @Test
    public void saveWebImageDataSavesToGallery() throws Exception {
        // The provider is registered under the media authority, so the bridge's gallery insert and
        // later file write both land in Table.
        Table gallery = Robolectric.setupContentProvider(Table.class, MediaStore.AUTHORITY);
        String jpeg = Base64.getEncoder().encodeToString(jpeg(8, 6));
        js(() -> page.saveWebImageData("{\"dataUrl\":\"data:image/jpeg;base64," + jpeg + "\",\"bgColor\":\"#ffffff\"}", ""));
        List<ContentValues> rows = gallery.rows(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        assertEquals(1, rows.size());
        assertEquals("image/jpeg", rows.get(0).getAsString(MediaStore.Images.Media.MIME_TYPE));
        Uri saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(0).getAsLong("_id"));
        // Reading the image back goes through Table.openFile, which maps the row's URI to the same
        // cache file the bridge wrote.
        Bitmap image = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(saved));
        assertEquals(8, image.getWidth());
        waitFor(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The page's file chooser: camera chosen, camera permission refused -> the chooser gets no file and ends. */
    @Test
    public void fileChooserEndsWhenCameraIsRefused() throws Exception {
        // External storage is reported as mounted so the chooser offers its choices instead of
        // giving up early.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // The reference starts as an empty array, so a null afterwards proves the callback
        // actually ran and delivered null.
        AtomicReference<Uri[]> chosen = new AtomicReference<>(new Uri[0]);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, chosen::set, null);
        // Item 0 of the chooser's list dialog is the camera choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, nextStarted()).setup().get();
        // The refusal is delivered to the permission library's screen with request code 1, as its
        // own request would receive it.
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // Advancing the clock 300 ms lets the posted refusal reach the chooser callback.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(chosen.get());
    }

    @Test
    public void scanResultAnswersPage() throws Exception {
        js(() -> page.gotoQRCode("", "onScan"));
        IntentForResult scan = nextForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner's answer is read from the "result" extra and passed to the page unchanged.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "SN-0042"));
        assertEquals("SN-0042", reply("onScan"));
    }

    @Test
    public void pickedContactAnswersNameAndPhone() throws Exception {
        JsonObject contact = json(pickContact("张三", "+86 138 0013 8000"));
        assertEquals("张三", contact.get("name").getAsString());
        // Spaces are removed and the +86 prefix is dropped: "+86 138 0013 8000" becomes
        // "13800138000".
        assertEquals("13800138000", contact.get("phone").getAsString());
    }

    @Test
    public void scheduleBecomesCalendarEventWithReminder_missingKeysAlert() throws Exception {
        Table calendar = Robolectric.setupContentProvider(Table.class, "com.android.calendar");
        js(() -> page.saveScuduleToLocal("{\"title\":\"看房\",\"id\":\"42\",\"remark\":\"带看\",\"beginTime\":1700000000000,"
                + "\"endTime\":1700003600000,\"remindBefor\":1800000}", ""));
        List<ContentValues> events = calendar.rows(Uri.parse("content://com.android.calendar/events"));
        assertEquals(1, events.size());
        ContentValues event = events.get(0);
        // The event title is the given title followed by " NO:" and the id.
        assertEquals("看房 NO:42", event.getAsString("title"));
        assertEquals(1700000000000L, (long) event.getAsLong("dtstart"));
        assertEquals(1700003600000L, (long) event.getAsLong("dtend"));
        // The test inserts no calendar row, so the one row found here was created by the bridge,
        // and the event must point at it.
        assertEquals(calendar.rows(Uri.parse("content://com.android.calendar/calendars")).get(0).getAsLong("_id"),
                event.getAsLong("calendar_id"));
        ContentValues reminder = calendar.rows(Uri.parse("content://com.android.calendar/reminders")).get(0);
        assertEquals(event.getAsLong("_id"), reminder.getAsLong("event_id"));
        assertEquals(30L, (long) reminder.getAsLong("minutes"));
        // Without the times, the bridge shows an alert instead of inserting a row, so the event
        // count stays at 1.
        js(() -> page.saveScuduleToLocal("{\"title\":\"看房\"}", ""));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("参数缺少！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, calendar.rows(Uri.parse("content://com.android.calendar/events")).size());
    }

    @Test
    public void openPlayerViewPlaysTheVideo() throws Exception {
        // The key is spelled "vedioUrl" exactly as the bridge reads it.
        js(() -> page.openPlayerView("{\"vedioUrl\":\"http://127.0.0.1/files/v.mp4\",\"title\":\"v\"}", ""));
        Intent play = nextStarted();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1/files/v.mp4", play.getStringExtra(PlayActivity.URL));
    }

    @Test
    public void newScreenshotCallsPageScreenshot() throws Exception {
        // Inserting the screenshot row makes Table notify a change on the new row's URI, which the
        // activity is expected to notice.
        Robolectric.setupContentProvider(Table.class, MediaStore.AUTHORITY);
        ContentValues shot = new ContentValues();
        shot.put(MediaStore.Images.Media.DATA, "/storage/emulated/0/Pictures/Screenshots/Screenshot_1.png");
        shot.put(MediaStore.Images.Media.DISPLAY_NAME, "Screenshot_1.png");
        // DATE_ADDED in MediaStore is in seconds, hence the division by 1000.
        shot.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot);
        // Nothing is asserted besides the call itself: reply() waits for javascript:screenshot(
        // and checks that its argument is one string literal.
        reply("screenshot");
    }

    /** Free text and JSON reach the page's function as the same text. */
    @Test
    public void repliesReachThePageAsTheSameText() throws Exception {
        // Each part of this text breaks a naive reply differently. The quotes and the raw newline,
        // CR/LF and U+2028 could end the JavaScript literal early. The backslashes must survive
        // escaping. "%41" would turn into "A" if the reply were not percent-encoded before the
        // WebView decodes it.
        String text = "He said \"hi\" & 'bye'\\n C:\\dir\\\nline2\r\n100%41 </script>\u2028end";
        js(() -> page.gotoQRCode("", "onScan"));
        IntentForResult scan = nextForResult();
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", text));
        assertEquals(text, reply("onScan"));
        JsonObject user = new JsonObject();
        user.addProperty("userName", text);
        PreferencesHelper.getInstance().setUserBean(new Gson().fromJson(user, UserBean.class));
        js(() -> page.getUserInfo("", "onUser"));
        assertEquals(text, json(reply("onUser")).get("userName").getAsString());
    }

    private String pickContact(String name, String phone) throws Exception {
        // Each call registers a fresh provider, and ids start from 1, so the contact inserted
        // below gets id 1.
        Table contacts = Robolectric.setupContentProvider(Table.class, ContactsContract.AUTHORITY);
        ContentValues person = new ContentValues();
        person.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
        Uri contact = contacts.insert(ContactsContract.Contacts.CONTENT_URI, person);
        ContentValues number = new ContentValues();
        // The phone row points at the contact through CONTACT_ID, so a lookup of phones by contact
        // id can find it.
        number.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContentUris.parseId(contact));
        number.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        number.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        contacts.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, number);
        js(() -> page.getContacts("", "onContact"));
        IntentForResult picker = nextForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals("vnd.android.cursor.dir/contact", picker.intent.getType());
        // The picker answers with the contact's row URI; the bridge then queries Table for the
        // name and the number.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));
        return reply("onContact");
    }

    /** Runs a bridge call as page script does: on a thread of its own, not the main thread. */
    private void js(Runnable call) throws Exception {
        // An exception thrown on another thread would not fail the test, so it is caught there and
        // rethrown here as an AssertionError.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                failure.set(e);
            }
        }, "JavaBridge");
        bridge.start();
        // Waits up to 15 seconds for the call to return before checking whether it failed.
        bridge.join(15000);
        if (failure.get() != null) throw new AssertionError("bridge call failed", failure.get());
    }

    /** What the page's function fn is called with, once the WebView got its javascript: URL. */
    private String reply(String fn) throws Exception {
        String call = "javascript:" + fn + "(";
        // String.valueOf turns a null last URL into "null", so the check can run before anything
        // has loaded.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(call));
        return jsArgument(shadowOf(web).getLastLoadedUrl(), fn);
    }

    /**
     * The one string literal argument of javascript:fn('...') as the page gets it: the WebView
     * percent-decodes a javascript: URL, then JS reads the literal, which must not end early.
     */
    static String jsArgument(String url, String fn) {
        // One Uri.decode pass matches the single percent-decoding the WebView applies to a
        // javascript: URL.
        String source = Uri.decode(url);
        String head = "javascript:" + fn + "('";
        assertTrue(url, source.startsWith(head) && source.endsWith("')"));
        String literal = source.substring(head.length(), source.length() - 2);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            // A raw quote or line terminator would end the JavaScript literal, so any of them
            // inside the literal fails the test.
            assertFalse("literal ends early: " + url, c == '\'' || c == '\n' || c == '\r' || c == '\u2028' || c == '\u2029');
            if (c != '\\') {
                text.append(c);
                continue;
            }
            // A backslash always consumes the next character, so an escaped quote does not trip
            // the check above.
            char e = literal.charAt(++i);
            if (e == 'u' || e == 'x') {
                int n = e == 'u' ? 4 : 2;
                text.append((char) Integer.parseInt(literal.substring(i + 1, i + 1 + n), 16));
                i += n;
            } else {
                // \n, \r and \t map to control characters; any other escaped character stands for
                // itself, so "\\" becomes one backslash and "\'" a quote.
                text.append(e == 'n' ? '\n' : e == 'r' ? '\r' : e == 't' ? '\t' : e);
            }
        }
        return text.toString();
    }

    private static JsonObject json(String text) {
        return new Gson().fromJson(text, JsonObject.class);
    }

    private Intent nextStarted() throws Exception {
        // Peeking does not remove the intent, so waiting has no side effect; the get below
        // consumes it, so each intent is returned only once.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private IntentForResult nextForResult() throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Lets posted bridge work that should have no visible effect run out. */
    private static void settle() throws InterruptedException {
        // A bridge call that should have no effect cannot be waited for, so the test gives it a
        // fixed 300 ms and then runs whatever it posted to the main thread.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
    }

    private ShowPicturesZoomDialog zoomDialog(Dialog previous) throws Exception {
        // Any earlier zoom dialog is excluded, so this waits until a new one appears.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowPicturesZoomDialog && ShadowDialog.getLatestDialog() != previous);
        // Lets main-thread work posted in the next 100 ms run before the caller inspects the
        // pager.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return (ShowPicturesZoomDialog) ShadowDialog.getLatestDialog();
    }

    private Dialog shareSheet() throws Exception {
        js(() -> page.shareManage(SHARE, "onShare"));
        // Requiring the llWechat view picks out the share sheet, so a loader or any other dialog
        // does not match.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.llWechat) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The camera's part: writes a photo to the EXTRA_OUTPUT the app gave. */
    private void takePhoto(Intent capture, int width, int height) throws Exception {
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The URI from EXTRA_OUTPUT is opened through the content resolver, so it is written
        // wherever the app's provider maps that URI.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(jpeg(width, height));
        }
    }

    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank bitmap is enough, because the tests check only the decoded width and height; the
        // quality is 90.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static Bitmap picture(String base64) {
        // The basic decoder accepts only bare base64, so the reply must carry no data: prefix and
        // no line breaks.
        byte[] bytes = Base64.getDecoder().decode(base64);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Plays a system provider (gallery, contacts, calendar): rows per path with ids from 1, newest
     * first; "col = value" selections; a change notice on the new row's URI; a file per row.
     */
    public static class Table extends ContentProvider {
        /**
         * Rows are kept per URI path. A row's id is its position plus one, and rows are never
         * removed, so ids are never reused.
         */
        private final Map<String, List<ContentValues>> tables = new HashMap<>();

        /**
         * Synchronized because bridge threads insert rows while the test thread reads them. Asking
         * for an unused path creates an empty list for it.
         */
        synchronized List<ContentValues> rows(Uri uri) {
            return tables.computeIfAbsent(uri.getPath(), path -> new ArrayList<>());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The values are copied so that adding "_id" leaves the caller's ContentValues
            // untouched.
            ContentValues row = new ContentValues(values);
            synchronized (this) {
                // The first row in a path gets id 1 and the second gets id 2.
                row.put("_id", rows(uri).size() + 1);
                rows(uri).add(row);
            }
            // Any query string is dropped before the id is appended. The notice on the new row's
            // URI is what screenshot observers react to.
            Uri inserted = ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), row.getAsLong("_id"));
            getContext().getContentResolver().notifyChange(inserted, null);
            return inserted;
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String id = uri.getLastPathSegment();
            // A numeric last segment is treated as a row id; for example "/contacts/1" gives the
            // path "/contacts" and the id "1".
            boolean item = id != null && id.matches("\\d+");
            String path = item ? uri.getPath().substring(0, uri.getPath().lastIndexOf('/')) : uri.getPath();
            List<ContentValues> rows = tables.getOrDefault(path, Collections.emptyList());
            // Without a projection, the cursor has "_id" first, followed by every key seen in any
            // row of the path.
            Set<String> columns = new LinkedHashSet<>(Collections.singleton("_id"));
            rows.forEach(row -> columns.addAll(row.keySet()));
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : columns.toArray(new String[0]));
            // Only one "col = value" test is understood. For example, "contact_id = 1" splits into
            // a column and a value that are then trimmed; args are not used.
            String[] where = selection == null ? null : selection.split("=");
            for (int i = rows.size() - 1; i >= 0; i--) {
                ContentValues row = rows.get(i);
                if (item && !id.equals(row.getAsString("_id"))) continue;
                // getAsString converts numbers to text, so a value of 1 stored as a number matches
                // the text "1" from the selection.
                if (where != null && !where[1].trim().equals(row.getAsString(where[0].trim()))) continue;
                Object[] values = new Object[cursor.getColumnCount()];
                // A column that a row lacks is filled with null.
                for (int c = 0; c < values.length; c++) values[c] = row.get(cursor.getColumnName(c));
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Slashes in the path become underscores, so each row URI maps to its own cache file
            // and a write and a later read of the same URI meet there.
            File file = new File(getContext().getCacheDir(), uri.getPath().replace('/', '_'));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            // Types, deletes and updates are not kept: getType answers null and both changes
            // report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
