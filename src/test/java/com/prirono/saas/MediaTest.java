/*
 * Robolectric tests that call the JS bridge modules directly and settle their promises or
 * callbacks through TestSupport. startReact brings up the host activity, module fetches a module
 * instance, and waitFor polls until asynchronous work has finished. Other tests cover the player
 * activity and the picture zoom dialog opened by the video module. They check results through
 * shadow dialogs, shadow toasts and the image matrix set on the page view.
 */
package com.prirono.saas;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.prirono.saas.TestSupport.JsPromise;
import com.prirono.saas.react.module.WULocationModule;
import com.prirono.saas.react.module.WUShareModule;
import com.prirono.saas.react.module.WUVideoModule;
import com.prirono.saas.video.FullVideo;
import com.prirono.saas.widget.piczoom.ShowPicturesZoomDialog;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.prirono.saas.TestSupport.module;
import static com.prirono.saas.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The media features that JS reaches through WUPackage's modules: sharing, POI search and location,
 * video, pictures and screen light, the player screen, and the picture zoom rule.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private static final String VIDEO = "https://media.example.com/v/intro.mp4";
    /**
     * Shared application whose package manager and location service the tests configure through
     * shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Each share type resolves 分享成功 once its platform's app (which does the rest) is installed, else rejects. */
    @Test
    public void shareTypesSucceedWithTheirPlatformsApp() throws Exception {
        TestSupport.startReact();
        WUShareModule share = module(WUShareModule.class);
        // The package each share type needs, indexed by type minus one: types 1 and 2 share one
        // package, types 3 and 4 another, and type 5 a third.
        String[] apps = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq", "com.tencent.mobileqq", "com.sina.weibo"};
        List<String> installed = new ArrayList<>();
        // The first pass installs nothing, then each pass adds one package, so all five types are
        // checked with 0, 1, 2 and 3 apps installed. For example, after the second package, types
        // 1 to 4 resolve and type 5 still rejects.
        for (String pkg : new String[]{null, "com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            if (pkg != null) {
                ComponentName sendTo = new ComponentName(pkg, pkg + ".ShareActivity");
                // A fake activity with a text/plain ACTION_SEND filter is what makes the package
                // resolve as a share target.
                shadowOf(app.getPackageManager()).addActivityIfNotPresent(sendTo);
                IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                filter.addDataType("text/plain");
                shadowOf(app.getPackageManager()).addIntentFilterForActivity(sendTo, filter);
                installed.add(pkg);
            }
            for (int type = 1; type <= 5; type++) {
                JsPromise shared = new JsPromise();
                share.share(shareParams(type), shared.promise);
                boolean canShare = installed.contains(apps[type - 1]);
                // Each call must either resolve with the success text or reject with the failure
                // message, never both.
                assertEquals("type " + type + " with " + installed, canShare ? "分享成功" : null, shared.resolved);
                assertEquals(canShare ? null : "分享失败", shared.rejected == null ? null : message(shared.rejected));
            }
        }
        JsPromise unknown = new JsPromise();
        // Type 6 is rejected with its own message whatever apps are installed.
        share.share(shareParams(6), unknown.promise);
        assertEquals("分享类型错误", message(unknown.rejected));
    }

    /** POI search in a city (places, nothing, empty field, found only elsewhere). */
    @Test
    public void poiSearchAnswersPlacesRejectionsAndSuggestions() throws Exception {
        TestSupport.startReact();
        WULocationModule location = module(WULocationModule.class);

        // The keyword gives two stations in 上海, in this order, each as a map with name, address,
        // city, area and UID.
        List<Object> places = ((ReadableArray) poi(location, "上海", "站").resolved).toArrayList();
        assertEquals(2, places.size());
        HashMap<?, ?> first = (HashMap<?, ?>) places.get(0);
        assertEquals("上海虹桥站", first.get("name"));
        assertEquals("上海市闵行区申贵路1500号", first.get("address"));
        assertEquals("上海市", first.get("city"));
        assertEquals("闵行区", first.get("area"));
        assertEquals("sh003", first.get("UID"));
        assertEquals("上海站", ((HashMap<?, ?>) places.get(1)).get("name"));

        // No hit anywhere, an empty keyword, and a hit only in another city give three different
        // answers. The last one resolves with a text instead of rejecting.
        assertEquals("未搜索到POI数据", message(poi(location, "北京", "迪士尼").rejected));
        assertEquals("搜索关键字或城市为空", message(poi(location, "北京", "").rejected));
        assertEquals("检索位置失败,在杭州市,找到结果", poi(location, "北京", "西湖").resolved);

        // Two searches at once: each promise gets its own result.
        JsPromise station = new JsPromise();
        JsPromise lake = new JsPromise();
        location.poiWithParams(poiParams("上海", "站"), station.promise);
        location.poiWithParams(poiParams("北京", "西湖"), lake.promise);
        // waitFor polls until both have settled, whichever finishes first.
        waitFor(() -> station.settled() && lake.settled());
        assertEquals(2, ((ReadableArray) station.resolved).size());
        assertEquals("检索位置失败,在杭州市,找到结果", lake.resolved);
    }

    /** locationWithSuccess hands the device's location to the success callback. */
    @Test
    public void locationReachesTheSuccessCallback() throws Exception {
        TestSupport.startReact();
        WULocationModule module = module(WULocationModule.class);
        // Location permissions and an enabled GPS provider are needed before the simulated fix can
        // be delivered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation records the fix as the provider's latest location.
        shadowOf(manager).simulateLocation(fix);

        // Slot 0 receives the success argument and slot 1 the failure argument.
        Object[] answer = new Object[2];
        module.locationWithSuccess(args -> answer[0] = args[0], args -> answer[1] = args[0]);
        // Waits for whichever callback fires first. The failure slot must stay empty.
        waitFor(() -> answer[0] != null || answer[1] != null);
        assertNull(answer[1]);
        ReadableMap where = (ReadableMap) answer[0];
        assertEquals(31.2304, where.getDouble("latitude"), 1e-6);
        assertEquals(121.4737, where.getDouble("longitude"), 1e-6);
    }

    /** Toast, screen light, pictures at a position and the video player, on the current activity. */
    @Test
    public void videoModuleActsOnTheCurrentActivity() throws Exception {
        Activity rn = TestSupport.startReact();
        WUVideoModule video = module(WUVideoModule.class);

        video.toast("已收藏");
        // The toast is shown through the main looper, so the looper is idled before the latest
        // toast is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        video.keepScreenLongLight(true);
        // Turning the light on and off is checked through the window's FLAG_KEEP_SCREEN_ON bit.
        assertTrue((rn.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        video.keepScreenLongLight(false);
        assertEquals(0, rn.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Paths that do not exist still open the zoom dialog, on page 1 as requested.
        video.openImage(imageParams(1, "/sdcard/none/a.png", "/sdcard/none/b.png", "/sdcard/none/c.png"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShowPicturesZoomDialog && dialog.isShowing());
        assertEquals(1, ((ViewPager) dialog.findViewById(R.id.viewpager)).getCurrentItem());

        WritableMap params = Arguments.createMap();
        params.putString("url", VIDEO);
        video.openVideo(params);
        // Robolectric records the started intent instead of launching it, so its component and URL
        // extra can be checked.
        Intent play = shadowOf(rn).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(VIDEO, play.getStringExtra(PlayActivity.URL));
    }

    /** PlayActivity plays its URL, and back releases the player and closes. */
    @Test
    public void playActivityPlaysAndBackReleasesThePlayer() {
        Intent play = new Intent(app, PlayActivity.class).putExtra(PlayActivity.URL, VIDEO);
        // setup() alone is enough for the player to reach the playing state with the intent's URL.
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class, play).setup();
        FullVideo player = screen.get().findViewById(R.id.video_player);
        assertEquals(VIDEO, player.getUrl());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        // Back stops playback at once. Finishing comes after a delay, so the looper is advanced
        // 600 ms before isFinishing is read.
        player.getBackButton().performClick();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(screen.get().isFinishing());
    }

    /** The zoom rule: a double tap zooms a picture in, and out again. */
    @Test
    public void pictureZoomsOnDoubleTap() {
        TestSupport.startReact();
        module(WUVideoModule.class).openImage(imageParams(0, "/sdcard/none/a.png"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the pager lay out and create its first page before it is read as child 0.
        shadowOf(getMainLooper()).idle();
        ImageView page = (ImageView) ((ViewPager) dialog.findViewById(R.id.viewpager)).getChildAt(0);
        assertTrue("laid out", page.getWidth() > 0);
        // The drawable is replaced with a blank 100x50 bitmap, so the result does not depend on
        // loading a file.
        page.setImageDrawable(new BitmapDrawable(app.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));

        doubleTap(page);
        assertEquals(2.5f, scale(page), 0.01f);
        // The second double tap starts at 2.5, which is not below the double-tap target, so it
        // zooms back to 1. The dialog must stay open because neither tap is confirmed as a single
        // tap.
        doubleTap(page);
        assertEquals(1f, scale(page), 0.01f);
        assertTrue(dialog.isShowing());
    }

    /** A page view reused for another picture drops the picture it showed before. */
    @Test
    public void reusedPageDropsItsOldPicture() throws Exception {
        TestSupport.startReact();
        String[] urls = new String[4];
        for (int i = 0; i < urls.length; i++) {
            // Each PNG is 40 + i px wide, so the loaded drawable's width shows which file a page
            // holds: 40 for page 0, 43 for page 3.
            File png = new File(app.getCacheDir(), i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            urls[i] = png.getPath();
        }
        module(WUVideoModule.class).openImage(imageParams(0, urls));
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.viewpager);
        shadowOf(getMainLooper()).idle();
        ImageView first = (ImageView) pager.getChildAt(0);
        // Waits for page 0's own picture to load before paging away.
        waitFor(() -> first.getDrawable() != null && first.getDrawable().getIntrinsicWidth() == 40);
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(2, false); // page 0 leaves; its view is reused for page 3
        // The same view object is still a child of the pager, now serving another page.
        assertTrue(pager.indexOfChild(first) >= 0);
        // The old picture must already be gone between the reuse and the new load. After that, the
        // 43 px picture of page 3 arrives.
        assertNull(first.getDrawable());
        waitFor(() -> first.getDrawable() != null && first.getDrawable().getIntrinsicWidth() == 43);
    }

    private static void doubleTap(ImageView view) {
        tap(view);
        // A 100 ms gap between taps stays within the double-tap timeout. The 600 ms afterwards
        // covers the 200 ms zoom animation.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(view);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void tap(ImageView view) {
        long t = SystemClock.uptimeMillis();
        // Down and up at (40, 30) share one down time, and the up event comes 50 ms later.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40, 30, 0));
    }

    private static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // Reads the x scale of the matrix currently set on the view.
        return values[Matrix.MSCALE_X];
    }

    private static JsPromise poi(WULocationModule module, String city, String keyword) throws Exception {
        JsPromise promise = new JsPromise();
        module.poiWithParams(poiParams(city, keyword), promise.promise);
        // Polls until the promise resolves or rejects.
        waitFor(promise::settled);
        return promise;
    }

    private static WritableMap poiParams(String city, String keyword) {
        WritableMap params = Arguments.createMap();
        params.putString("cityname", city);
        params.putString("keyword", keyword);
        return params;
    }

    private static String message(Object rejection) {
        // Rejections are read as a map with a "message" key.
        return ((ReadableMap) rejection).getString("message");
    }

    private static WritableMap shareParams(int type) {
        WritableMap params = Arguments.createMap();
        params.putInt("type", type);
        params.putString("title", "新楼盘");
        params.putString("content", "开盘在即");
        params.putString("imageUrl", "https://h5.example.com/logo.png");
        params.putString("url", "https://h5.example.com/house/1");
        return params;
    }

    private static WritableMap imageParams(int position, String... urls) {
        WritableArray data = Arguments.createArray();
        for (String url : urls) data.pushString(url);
        WritableMap params = Arguments.createMap();
        params.putArray("data", data);
        // The module reads the URL list from "data" and the starting page from "position".
        params.putInt("position", position);
        return params;
    }
}
