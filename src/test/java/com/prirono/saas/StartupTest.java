/*
 * Drives the app's start-up under Robolectric: each case points the app at the backend
 * replacement, launches MainActivity from a launcher intent and follows the intents it starts. The
 * backend's version.json and policy.json are rewritten to steer which path start-up takes. Every
 * activity built through start is recorded in started and torn down after the test, and any
 * rewritten data file is copied back from stubs/server/data, so the shared backend copy is as
 * shipped for the next case. The later cases call the rules directly: bundle choice through
 * reflection, MainPresenter's version check through a recording proxy view, and BaseModel's result
 * codes through Result.
 */
package com.prirono.saas;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReadableMap;
import com.prirono.saas.base.BaseActivity;
import com.prirono.saas.bean.UserBean;
import com.prirono.saas.business.login.LoginModel;
import com.prirono.saas.business.main.MainPresenter;
import com.prirono.saas.business.main.MainView;
import com.prirono.saas.business.policy.PolicyModel;
import com.prirono.saas.common.GlobeContext;
import com.prirono.saas.files.DirType;
import com.prirono.saas.net.mutual.Callback;
import com.prirono.saas.net.mutual.DataBean;
import com.prirono.saas.preference.PreferencesHelper;
import com.prirono.saas.react.module.WUCommonModule;
import com.prirono.saas.react.module.WULoginModule;
import com.prirono.saas.web.activity.WebViewActivity;
import com.prirono.saas.widget.PrivatePolicyDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Flowable;

import static android.os.Looper.getMainLooper;
import static com.prirono.saas.TestSupport.backend;
import static com.prirono.saas.TestSupport.backendData;
import static com.prirono.saas.TestSupport.module;
import static com.prirono.saas.TestSupport.react;
import static com.prirono.saas.TestSupport.useBackend;
import static com.prirono.saas.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start-up, each case started from the launcher intent with MainApplication
 * as the app and the backend replacement behind the app's own base-URL setting; then the rules they
 * rest on: the RN version comparison and BaseModel's result codes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /** What the crash handler hands on to: it plays the platform's handler, which would end the process. */
    private static final List<Throwable> handedOn = new CopyOnWriteArrayList<>();
    /**
     * Controllers of every activity launched through start, in launch order; JUnit makes a fresh
     * instance per test, so this list and both flags below start empty or false each time.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Set before version.json is overwritten, so tearDown restores it even when the test fails
     * after the write.
     */
    private boolean versionWritten;
    private boolean policyWritten;

    @BeforeClass
    public static void platformHandler() {
        // Installed once before any test, so the app's own crash handler has this recorder to pass
        // crashes on to; handedOn is static and so is shared by all cases.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
    }

    @After
    public void tearDown() throws Exception {
        // Runs each activity through the rest of its lifecycle so no activity from one test
        // outlives it.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        // REPLACE_EXISTING is needed because the rewritten file is still there.
        if (versionWritten) Files.copy(Path.of("stubs/server/data/version.json"), backendData().toPath().resolve("version.json"),
                StandardCopyOption.REPLACE_EXISTING);
        if (policyWritten) Files.copy(Path.of("stubs/server/data/policy.json"), backendData().toPath().resolve("policy.json"),
                StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    public void startShowsMainAndCrashWritesFile() throws Exception {
        // Must come before launch so the Retrofit clients are rebuilt on the backend URL before
        // MainActivity makes its first request.
        useBackend();
        Activity main = launch(launcher());
        assertNotNull(main.findViewById(R.id.ll_no_wek));
        RuntimeException crash = new IllegalStateException("boom in worker");
        // The default handler is now the one the app installed, replacing the recorder; calling it
        // directly on a new, never-started thread reports a crash without any real thread dying.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), crash);
        File[] files = new File(GlobeContext.getDirectoryPath(DirType.crash)).listFiles();
        // Expects exactly one report in the crash directory.
        assertEquals(1, files.length);
        assertTrue(new String(Files.readAllBytes(files[0].toPath())).contains("IllegalStateException: boom in worker"));
        // Shows the app's handler passed the crash on after writing the file.
        assertTrue(handedOn.contains(crash));
    }

    @Test
    public void firstRunPolicyDialogFromBackend_secondRunSkips() throws Exception {
        useBackend();
        Activity main = launch(launcher());
        // The dialog only appears once the policy request has answered, so waitFor runs the main
        // looper until then.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivatePolicyDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView desc = dialog.findViewById(R.id.txtDesc);
        Set<String> urls = new HashSet<>();
        // Each ClickableSpan in the description should open WebViewActivity;
        // getNextStartedActivity consumes the intent, so each pass sees only the intent its own
        // click started.
        for (ClickableSpan link : ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class)) {
            link.onClick(desc);
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            urls.add(web.getStringExtra(WebViewActivity.LINK_URL));
        }
        // Both URLs are built from the backend's base URL, so they come from the backend's policy
        // answer.
        assertEquals(Set.of(backend() + "cms/mzPrivate", backend() + "cms/mzAgreement"), urls);
        for (String url : urls) {
            // Fetches each page from the backend to check it serves HTML with a heading.
            try (InputStream page = new URL(url).openStream()) {
                assertTrue(url, new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>"));
            }
        }
        // Confirming should store "haveRead" and move on to RNActivity.
        dialog.findViewById(R.id.txtConfirm).performClick();
        assertEquals("haveRead", prefs().getReadPrivatePolicy());
        assertEquals(RNActivity.class.getName(), next(main).getComponent().getClassName());

        // Clears the recorded dialogs so the check below sees only what the second launch showed;
        // with "haveRead" stored, that launch goes straight to RNActivity.
        ShadowDialog.reset();
        assertEquals(RNActivity.class.getName(), next(launch(launcher())).getComponent().getClassName());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PrivatePolicyDialog));
    }

    @Test
    public void policyAnswerWithoutDataShowsDialogWithDefaultUrl() throws Exception {
        useBackend();
        policyWritten = true;
        // A body of "null" gives an answer without data, so the dialog must fall back to its
        // built-in link instead of a backend one.
        Files.writeString(backendData().toPath().resolve("policy.json"), "null");
        Activity main = launch(launcher());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivatePolicyDialog);
        TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.txtDesc);
        ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class)[0].onClick(desc);
        assertEquals("https://www.rentapp.example/mzPrivate", shadowOf(main).getNextStartedActivity().getStringExtra(WebViewActivity.LINK_URL));
    }

    @Test
    public void noNetworkShowsPanel_retryGoesOn() throws Exception {
        useBackend();
        // Marking the policy read skips the dialog, leaving only the network check between launch
        // and RNActivity.
        prefs().setReadPrivatePolicy("haveRead");
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        // Kept so the network can be brought back up later in the test.
        NetworkInfo up = cm.getActiveNetworkInfo();
        // Set before launch so MainActivity's start-up check sees no network.
        shadowOf(cm).setActiveNetworkInfo(offline());
        Activity main = launch(launcher());
        View panel = main.findViewById(R.id.ll_no_wek);
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(up);
        // The retry rechecks connectivity; now up, it hides the panel and carries on.
        main.findViewById(R.id.tv_confirm).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(RNActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void newerBundleDownloadedUnzippedAndLoaded_aPageThatIsNoZipIsNotStored() throws Exception {
        useBackend();
        prefs().setReadPrivatePolicy("haveRead");
        // A file named like a zip but holding an HTML error page, as a server might send in place
        // of the archive.
        Files.writeString(backendData().toPath().resolve("error-page.zip"), "<html>502 Bad Gateway</html>");
        // Version 7 is one the check treats as newer (see
        // versionCheck_downloadOnlyNewerBundleForThisNativeVersion), so this forces a download of
        // the bad file.
        writeVersion("{\"version\":\"7\",\"file\":\"error-page.zip\",\"dependsOnVer\":\"\"}");
        assertEquals(RNActivity.class.getName(), next(launch(launcher())).getComponent().getClassName());
        // The stored file version stays at the built-in rnVersionCode, so nothing from the failed
        // download counts, yet launch still reaches RNActivity.
        assertEquals(BuildConfig.rnVersionCode + "", prefs().getLocalRnFileVersion());

        // Same version, now with a real archive.
        writeVersion("{\"version\":\"7\",\"file\":\"rn-bundle-7.zip\",\"dependsOnVer\":\"\"}");
        Activity main = launch(launcher());
        Intent rn = next(main);
        // The download's progress bar must reach 100 before RNActivity is started.
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.pb)).getProgress());
        File bundle = new File(GlobeContext.getDirectoryPath(DirType.bundle), "bundle/index.android.bundle");
        assertTrue(bundle.length() > 0);
        // After unpacking, the downloaded version "7" is recorded.
        assertEquals("7", prefs().getLocalRnFileVersion());
        assertEquals(RNActivity.class.getName(), rn.getComponent().getClassName());
        start(RNActivity.class, rn);
        // RNActivity must load the unpacked file, not the built-in bundle.
        assertEquals(bundle.getAbsolutePath(), host().getReactInstanceManager().getJSBundleSource());
    }

    @Test
    public void pushExtrasReachJsAfterInitRNComplete() throws Exception {
        // The push-notification extras; each is given the value key + "-value" so every one can be
        // matched in the payload.
        String[] keys = {"summary", "sourceType", "linkUrl", "msgId", "publisher", "source"};
        Intent push = launcher();
        for (String key : keys) push.putExtra(key, key + "-value");
        RNActivity rn = startRN(push);
        // JS signalling that it is ready is what triggers the event, so nothing is emitted before
        // this.
        module(WUCommonModule.class).initRNComplete();
        // Advances a second of main-looper time so delayed posts run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<Pair<String, Object>> events = react().getEmittedDeviceEvents();
        // Exactly one event, so the push is not delivered twice.
        assertEquals(1, events.size());
        assertEquals("clickRemoteNotification", events.get(0).first);
        ReadableMap payload = ((ReadableMap) events.get(0).second).getMap("payload");
        for (String key : keys) assertEquals(key + "-value", payload.getString(key));
        // After delivery the activity's intent carries no OPEN_CONTENT extra.
        assertFalse(rn.getIntent().hasExtra(RNActivity.OPEN_CONTENT));
    }

    @Test
    public void loginStartsLocation_activityKeepsIt() throws Exception {
        RNActivity rn = startRN(launcher());
        // Granted after launch but before login, so only the login can be what starts location.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        // Gives the shadow LocationManager a fix to report once location updates are asked for.
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(fix);
        // mLocation is private to BaseActivity, so it is read through reflection; null before
        // login shows launch alone started nothing.
        Field kept = BaseActivity.class.getDeclaredField("mLocation");
        kept.setAccessible(true);
        assertNull(kept.get(rn));

        TestSupport.JsPromise login = new TestSupport.JsPromise();
        module(WULoginModule.class).login("demo", "demo123", "m1", "sys", "oss", login.promise);
        // Runs the main looper until the promise resolves or rejects.
        waitFor(login::settled);
        assertNotNull(login.resolved);
        // Three seconds of looper time for the location callback to reach the activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        BDLocation location = (BDLocation) kept.get(rn);
        assertEquals(31.2304, location.getLatitude(), 1e-6);
        assertEquals(121.4737, location.getLongitude(), 1e-6);
    }

    /** MainApplication.getJSBundleFile: the built-in bundle unless the downloaded one is newer and there. */
    @Test
    public void bundleChoice_builtInUnlessDownloadedIsNewer() throws Exception {
        File bundle = new File(GlobeContext.getDirectoryPath(DirType.bundle), "bundle/index.android.bundle");
        bundle.getParentFile().mkdirs();
        Files.write(bundle.toPath(), "bundle".getBytes());
        // A stale "3" in the version preference; getJSBundleFile is expected to overwrite it.
        prefs().setLocalRnVersion("3");
        prefs().setLocalRnFileVersion(BuildConfig.rnVersionCode + "");
        // With the file version equal to the built-in rnVersionCode, say N, nothing is newer, so
        // null selects the built-in bundle and the preference becomes N.
        assertNull(bundleFile());
        assertEquals(BuildConfig.rnVersionCode + "", prefs().getLocalRnVersion());
        String newer = (BuildConfig.rnVersionCode + 1) + "";
        // N + 1 is newer than the built-in bundle, so the downloaded file's path is returned and
        // the preference becomes N + 1.
        prefs().setLocalRnFileVersion(newer);
        assertEquals(bundle.getAbsolutePath(), bundleFile());
        assertEquals(newer, prefs().getLocalRnVersion());
        assertTrue(bundle.delete());
        // Even with a newer version recorded, a missing file falls back to null.
        assertNull(bundleFile());
    }

    /** MainPresenter: download only a newer bundle whose dependsOnVer the native version meets; else go on. */
    @Test
    public void versionCheck_downloadOnlyNewerBundleForThisNativeVersion() throws Exception {
        useBackend();
        String zip = backend() + "files/rn-bundle-7.zip";
        // dependsOnVer "7" is not met by this build's native version, so no download.
        assertEquals("goNext", check("{\"version\":\"7\",\"file\":\"rn-bundle-7.zip\",\"dependsOnVer\":\"7\"}"));
        // Version 6 is not newer, so no download.
        assertEquals("goNext", check("{\"version\":\"6\",\"file\":\"rn-bundle-7.zip\",\"dependsOnVer\":\"\"}"));
        // The only case that downloads: newer version and no native requirement; arguments are the
        // version and the file's full backend URL.
        assertEquals("downloadRN[7, " + zip + "]", check("{\"version\":\"7\",\"file\":\"rn-bundle-7.zip\",\"dependsOnVer\":\"\"}"));
        // A newer version whose file the backend lacks still goes on without downloading.
        assertEquals("goNext", check("{\"version\":\"7\",\"file\":\"missing.zip\",\"dependsOnVer\":\"\"}"));
    }

    /** BaseModel.subscribe: "0001" -> onResponse; each listed error code -> onErrorResponse; offline -> error at once. */
    @Test
    public void baseModel_resultCodes() throws Exception {
        useBackend();
        // None of these codes is "0001", so each must reach onErrorResponse carrying the server's
        // message.
        for (String code : new String[]{"0", "0002", "0004", "0005"}) {
            DataBean<Object> answer = new DataBean<>();
            answer.code = code;
            answer.message = "message " + code;
            Result<DataBean<Object>> result = new Result<>();
            // PolicyModel serves only as a concrete BaseModel; Flowable.just stands in for the
            // network answer.
            new PolicyModel(app()).subscribe(Flowable.just(answer), result);
            // Delivery happens through the main looper, hence the wait.
            waitFor(() -> result.value != null);
            assertEquals("error:message " + code, result.value);
        }
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(offline());
        Result<DataBean<UserBean>> offline = new Result<>();
        new LoginModel(app()).login("demo", "demo123", offline);
        // No waitFor here: when offline the error arrives before login returns, with the app's
        // fixed network-error text.
        assertEquals("error:网络异常，请稍后重试", offline.value);
    }

    // ---- helpers ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static PreferencesHelper prefs() {
        return PreferencesHelper.getInstance();
    }

    private static ReactNativeHost host() {
        // The cast holds because the test application is MainApplication, a ReactApplication.
        return ((ReactApplication) app()).getReactNativeHost();
    }

    private static Intent launcher() {
        // The same intent a tap on the home-screen icon sends.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static NetworkInfo offline() {
        // A Wi-Fi network reported available but disconnected.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.DISCONNECTED);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so the activity's start-up logic has run when this
        // returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private Activity launch(Intent intent) {
        return start(MainActivity.class, intent);
    }

    /** The intent of the next screen the activity starts, waiting for it. */
    private static Intent next(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent; getNextStartedActivity consumes
        // it, so each intent is returned only once.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Second run, bundle current on the backend: the launcher goes straight on to RNActivity. */
    private RNActivity startRN(Intent launcher) throws Exception {
        useBackend();
        prefs().setReadPrivatePolicy("haveRead");
        // Version 6 is not newer, so start-up skips the download and goes straight to RNActivity.
        writeVersion("{\"version\":\"6\",\"file\":\"rn-bundle-7.zip\",\"dependsOnVer\":\"\"}");
        return start(RNActivity.class, next(launch(launcher)));
    }

    private void writeVersion(String json) throws Exception {
        versionWritten = true;
        Files.writeString(backendData().toPath().resolve("version.json"), json);
    }

    private static String bundleFile() throws Exception {
        // getJSBundleFile is protected in ReactNativeHost; invoking it on host() runs
        // MainApplication's override.
        Method method = ReactNativeHost.class.getDeclaredMethod("getJSBundleFile");
        method.setAccessible(true);
        return (String) method.invoke(host());
    }

    /** The first call MainPresenter makes on its view after checkAppVersion, with its arguments. */
    private String check(String versionJson) throws Exception {
        writeVersion(versionJson);
        List<String> calls = new CopyOnWriteArrayList<>();
        // Records every call made on the view; returning null works for void or object-returning
        // methods only, as a primitive return would fail on unboxing.
        MainView view = (MainView) Proxy.newProxyInstance(MainView.class.getClassLoader(), new Class<?>[]{MainView.class},
                (proxy, m, args) -> {
                    // Entries look like "goNext" or "downloadRN[7, url]", matching the strings the
                    // version-check test compares.
                    calls.add(m.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        MainPresenter presenter = new MainPresenter(app());
        // The presenter reports to the attached view, so attaching must come before
        // checkAppVersion.
        presenter.attachView(view);
        presenter.checkAppVersion();
        waitFor(() -> !calls.isEmpty());
        // Only the first call counts, so later view calls cannot change the outcome.
        return calls.get(0);
    }

    /** A backend callback that keeps the answer, or "error:" + the message. */
    private static final class Result<T> implements Callback<T> {
        /**
         * Volatile because the callback may run on another thread while waitFor polls on the test
         * thread.
         */
        volatile Object value;

        @Override
        public void onErrorResponse(Throwable t, String errorMsg) {
            value = "error:" + errorMsg;
        }

        @Override
        public void onResponse(T t) {
            value = t;
        }
    }
}
