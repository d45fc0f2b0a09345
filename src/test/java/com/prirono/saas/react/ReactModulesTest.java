/*
 * Robolectric tests that drive each React Native module as JS would. Each test calls startReact
 * first, takes the module instance with module(), calls a @ReactMethod with a JsPromise, and lets
 * settle block until the promise resolves or rejects. Where a module needs the system or a user,
 * the test plays that part. It builds the permission screen from the intent the RN activity
 * started and feeds it a refusal, points the network layer at the backend replacement from
 * useBackend, or installs an in-memory AndroidKeyStore provider. State outlives a single test: the
 * PreferencesHelper singleton, files under the GlobeContext directories, and static caches in
 * SharedPrefsUtil and RetrofitUtils, which some tests reset before use.
 */
package com.prirono.saas.react;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.prirono.saas.R;
import com.prirono.saas.TestSupport.JsPromise;
import com.prirono.saas.common.GlobeContext;
import com.prirono.saas.config.ChangeConfigActivity;
import com.prirono.saas.files.DirType;
import com.prirono.saas.keeplive.service.NotificationService;
import com.prirono.saas.net.RetrofitUtils;
import com.prirono.saas.preference.PreferencesHelper;
import com.prirono.saas.preference.SharedPrefsUtil;
import com.prirono.saas.react.module.ChangeEnvMudule;
import com.prirono.saas.react.module.ImageFileDeleteModule;
import com.prirono.saas.react.module.WUAppConfModule;
import com.prirono.saas.react.module.WUCommonModule;
import com.prirono.saas.react.module.WUEnviConfigurationModule;
import com.prirono.saas.react.module.WUFileManagerModule;
import com.prirono.saas.react.module.WULoadingModule;
import com.prirono.saas.react.module.WULoginModule;
import com.prirono.saas.react.module.WUPermissionsModule;
import com.prirono.saas.react.module.WUWebViewModule;
import com.prirono.saas.record.RecordWebViewActivity;
import com.prirono.saas.rxjava.RxBusUtils;
import com.prirono.saas.rxjava.event.InitRNCompleteEvent;
import com.prirono.saas.web.activity.WebViewActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import static com.prirono.saas.TestSupport.backend;
import static com.prirono.saas.TestSupport.module;
import static com.prirono.saas.TestSupport.startReact;
import static com.prirono.saas.TestSupport.useBackend;
import static com.prirono.saas.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The React Native modules, reached as JS reaches them: RNActivity makes the React
 * context, the test takes the module from MainApplication's ReactNativeHost, calls a @ReactMethod and
 * reads the promise.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactModulesTest {
    /**
     * Modules write through this singleton, so assertions read their effects back from it rather
     * than from the promise alone.
     */
    private static PreferencesHelper prefs() {
        return PreferencesHelper.getInstance();
    }

    /** JS calls the promise-taking method and waits for it to settle. */
    private static JsPromise settle(java.util.function.Consumer<JsPromise> call) throws Exception {
        // The lambda must hand p.promise to the module; waitFor then blocks until the module
        // resolves or rejects it, and the caller reads whichever of resolved or rejected was
        // filled.
        JsPromise p = new JsPromise();
        call.accept(p);
        waitFor(p::settled);
        return p;
    }

    private static String code(JsPromise p) {
        // Expects the promise to have been rejected with a map that carries a "code" entry, such
        // as "-1", "0003" or "0004" in these tests.
        return ((ReadableMap) p.rejected).getString("code");
    }

    private static WritableMap map(String... keyValues) {
        WritableMap m = Arguments.createMap();
        // Arguments are read as key, value pairs, so map("userName", "demo") gives {userName:
        // "demo"}; an odd count makes keyValues[i + 1] run past the end and throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) m.putString(keyValues[i], keyValues[i + 1]);
        return m;
    }

    private static Intent nextStarted(Activity activity) {
        // Consumes the intent, so each call returns the next activity start in order, and null
        // once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loginStoresUserAndHistory_refusedRejects0003() throws Exception {
        // Covers login, the saved user, the history list with its stored form, deleting a history
        // entry, a refused login and clearing the user.
        startReact();
        useBackend();
        // The provider is added only when no AndroidKeyStore provider is registered yet, so
        // repeated tests in one JVM reuse the first instance and its keys.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new DeviceKeyStore());
        // SharedPrefsUtil keeps the file it opened first in a static; an earlier test's app must not lend it here.
        java.lang.reflect.Field opened = SharedPrefsUtil.class.getDeclaredField("saveInfo");
        opened.setAccessible(true);
        // The field is static, so null is passed as the target.
        opened.set(null, null);
        WULoginModule m = module(WULoginModule.class);
        // Before any login the history comes back as the string "[]", not as an array.
        assertEquals("[]", settle(p -> m.getHistoryUserList(p.promise)).resolved);
        ReadableMap user = (ReadableMap) settle(p -> m.login("demo", "demo123", "m1", "s1", "oss", p.promise)).resolved;
        assertEquals("10001", user.getString("userId"));
        assertFalse(user.getString("token").isEmpty());
        assertEquals("10001", prefs().getUserBean().getUserId());
        assertEquals("demo", ((ReadableMap) settle(p -> m.getUser(p.promise)).resolved).getString("userName"));
        String history = (String) settle(p -> m.getHistoryUserList(p.promise)).resolved;
        // The list JS receives carries the plain password, while the stored preference checked
        // next must not, so the value is changed on the way into storage and restored on the way
        // out.
        assertTrue(history, history.contains("\"userName\":\"demo\"") && history.contains("\"userPassword\":\"demo123\""));
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_list", "");
        assertTrue(stored, stored.contains("\"userName\":\"demo\"") && !stored.contains("demo123"));
        // The delete is matched by userName only; afterwards the history no longer contains the
        // name.
        assertEquals("删除成功", settle(p -> m.deleteHistoryUser(map("userName", "demo"), p.promise)).resolved);
        assertFalse(((String) settle(p -> m.getHistoryUserList(p.promise)).resolved).contains("\"demo\""));

        JsPromise refused = settle(p -> m.login("demo", "wrong", "m1", "s1", "oss", p.promise));
        // A wrong password rejects with code "0003" and the message from the server.
        assertEquals("0003", code(refused));
        assertEquals("用户名或密码错误", ((ReadableMap) refused.rejected).getString("message"));
        // After the refused login the merchant base URL still reads as empty.
        assertEquals("", prefs().getMerchantBaseUrl());

        // Has no promise; afterwards no user is stored, so getUser rejects.
        m.clearUserInfo();
        assertNull(prefs().getUserBean());
        assertNotNull(settle(p -> m.getUser(p.promise)).rejected);
    }

    /** The device's part: an AndroidKeyStore that makes AES keys and keeps them in memory. */
    public static final class DeviceKeyStore extends Provider {
        static final Map<String, Key> keys = new ConcurrentHashMap<>();

        DeviceKeyStore() {
            super("AndroidKeyStore", 1.0, "keys in memory");
            // JCA creates these services by reflection from the class names, so both nested
            // classes are public with public no-argument constructors.
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override
            protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                // Only the parameter-spec form of init works, and the spec must be a
                // KeyGenParameterSpec, or the cast throws ClassCastException; its alias names the
                // key to be made.
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }

            @Override
            protected void engineInit(SecureRandom random) {
                // The forms without a spec give no alias, so they refuse instead of making a key
                // with nothing to store it under.
                throw new UnsupportedOperationException();
            }

            @Override
            protected void engineInit(int size, SecureRandom random) {
                throw new UnsupportedOperationException();
            }

            @Override
            protected SecretKey engineGenerateKey() {
                // 32 random bytes make an AES-256 key.
                byte[] key = new byte[32];
                new SecureRandom().nextBytes(key);
                // A second key under the same alias replaces the first. Called before init, alias
                // is null and ConcurrentHashMap.put throws NullPointerException.
                keys.put(alias, new SecretKeySpec(key, "AES"));
                return (SecretKey) keys.get(alias);
            }
        }

        /**
         * Holds secret-key entries only. Passwords are ignored, there are no certificates, and
         * loading does nothing because the entries already live in memory.
         */
        public static final class Store extends KeyStoreSpi {
            @Override public Key engineGetKey(String alias, char[] password) { return keys.get(alias); }
            @Override public boolean engineContainsAlias(String alias) { return keys.containsKey(alias); }
            @Override public void engineLoad(InputStream stream, char[] password) { }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            /**
             * Replaces any entry already under the alias; the chain is ignored.
             */
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { keys.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
            @Override public void engineDeleteEntry(String alias) { keys.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(keys.keySet()); }
            @Override public int engineSize() { return keys.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
        }
    }

    @Test
    public void serverUrlHost_defaultWhenEmpty_setRebuildsTheClient() throws Exception {
        startReact();
        WUEnviConfigurationModule m = module(WUEnviConfigurationModule.class);
        prefs().setMerchantBaseUrl("");
        // With the setting empty, getServerUrlHost reports the built-in default host instead of an
        // empty string.
        assertEquals("https://api.rental-host.example/", ((ReadableMap) settle(p -> m.getServerUrlHost(p.promise)).resolved).getString("urlHost"));

        // A client is built on a dead address first; setServerUrlHost must drop it.
        prefs().setMerchantBaseUrl("http://127.0.0.1:1/");
        // The reset followed by getInstance leaves a client that can only fail to connect.
        RetrofitUtils.setRetrofitUtils();
        RetrofitUtils.getInstance(RuntimeEnvironment.getApplication());
        String url = backend();
        // The resolved text is the success message with the saved URL appended.
        assertEquals("保存成功" + url, settle(p -> m.setServerUrlHost(url, p.promise)).resolved);
        assertEquals(url, ((ReadableMap) settle(p -> m.getServerUrlHost(p.promise)).resolved).getString("urlHost"));
        JsPromise login = settle(p -> module(WULoginModule.class).login("demo", "demo123", "", "", "", p.promise));
        // The failure message carries the rejection, so a login sent to the dead port shows why it
        // failed.
        assertNotNull("login went to the old address: " + login.rejected, login.resolved);
    }

    @Test
    public void startLive_opensChangeConfig_whichSavesBothUrls() throws Exception {
        Activity rn = startReact();
        prefs().setMerchantBaseUrl("http://old.invalid/");
        module(ChangeEnvMudule.class).startLive(Arguments.createMap());
        Intent intent = nextStarted(rn);
        assertEquals(ChangeConfigActivity.class.getName(), intent.getComponent().getClassName());
        Activity config = Robolectric.buildActivity(ChangeConfigActivity.class, intent).setup().get();
        EditText url = config.findViewById(R.id.et_url);
        // The URL field starts out showing the merchant URL currently stored.
        assertEquals("http://old.invalid/", url.getText().toString());
        url.setText("http://127.0.0.1:9000/");
        // Saving writes the edited text to both the merchant URL and the base URL, then finishes
        // the screen.
        config.findViewById(R.id.tv_save).performClick();
        assertEquals("http://127.0.0.1:9000/", prefs().getMerchantBaseUrl());
        assertEquals("http://127.0.0.1:9000/", prefs().getBaseUrl());
        assertTrue(config.isFinishing());
    }

    @Test
    public void downloadMyApp_unzipsIntoWww_andFileCalls() throws Exception {
        Activity rn = startReact();
        useBackend();
        Application app = RuntimeEnvironment.getApplication();
        WUFileManagerModule m = module(WUFileManagerModule.class);
        // Every field goes in as a string, so downloaded is overwritten below as a real boolean.
        WritableMap demo = map("id", "1", "name", "Demo", "ver", "1", "logo", "", "url", backend() + "files/demo.zip",
                "path", "/demo/index.html", "dirName", "demo", "type", "h5");
        demo.putBoolean("downloaded", false);
        WritableArray apps = Arguments.createArray();
        apps.pushMap(demo);
        // The system's part: the storage request screen asks, the user refuses.
        JsPromise refused = new JsPromise();
        m.downloadMyApp(apps, refused.promise);
        // The refusal is handed straight to the permission screen that downloadMyApp caused the RN
        // activity to start.
        PermissionActivity ask = Robolectric.buildActivity(PermissionActivity.class, nextStarted(rn)).setup().get();
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Runs the main looper for 300 ms so the refusal reaches the pending promise.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("-1", code(refused));

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both permissions already granted no screen is started, and the call downloads and
        // unpacks the archive.
        ReadableArray result = (ReadableArray) settle(p -> m.downloadMyApp(apps, p.promise)).resolved;
        assertTrue(result.getMap(0).getBoolean("downloaded"));
        String www = GlobeContext.getDirectoryPath(DirType.www);
        assertTrue(new File(www, "demo/index.html").isFile());
        // After unpacking, the archive is no longer in the file directory.
        assertFalse(new File(GlobeContext.getDirectoryPath(DirType.file), "demo.zip").exists());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        // The progress dialog is closed, and its first plain text reads "1/1", one of one apps
        // done.
        assertEquals("1/1", findText(dialog.getWindow().getDecorView()));

        File cache = new File(GlobeContext.getDirectoryPath(DirType.cache));
        // 1536 bytes is 1536 / 1024 = 1.5 KB, which getFileSize reports as "1.5KB".
        Files.write(new File(cache, "a.bin").toPath(), new byte[1536]);
        assertEquals("1.5KB", settle(p -> m.getFileSize(p.promise)).resolved);
        settle(p -> m.clearFile(p.promise));
        // clearFile empties the cache but keeps the directory itself.
        assertTrue(cache.isDirectory());
        assertEquals(0, cache.list().length);

        File one = new File(cache, "one.txt");
        Files.write(one.toPath(), new byte[1]);
        assertEquals("删除成功", settle(p -> m.clearOneFile(map("fileName", one.getPath()), p.promise)).resolved);
        // Deleting the same file a second time rejects with "-1".
        assertEquals("-1", code(settle(p -> m.clearOneFile(map("fileName", one.getPath()), p.promise))));

        File dir = new File(cache, "d");
        assertTrue(new File(dir, "sub").mkdirs());
        // clearFileDir is private, so it is reached by reflection with its exact parameter types.
        Method clearFileDir = WUFileManagerModule.class.getDeclaredMethod("clearFileDir", ReadableMap.class, Promise.class);
        clearFileDir.setAccessible(true); // RN calls private @ReactMethods too
        assertEquals("删除成功", settle(p -> invoke(clearFileDir, m, map("dirName", dir.getPath()), p.promise)).resolved);
        assertTrue(dir.isDirectory());
        // The directory stays but loses its subdirectory; a directory that does not exist rejects
        // with "-1".
        assertEquals(0, dir.list().length);
        assertEquals("-1", code(settle(p -> invoke(clearFileDir, m, map("dirName", cache + "/missing"), p.promise))));
    }

    private static void invoke(Method method, Object target, Object... args) {
        // The lambda given to settle cannot throw checked exceptions, so reflective failures
        // become AssertionError. That includes InvocationTargetException, which wraps anything the
        // method itself throws.
        try {
            method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String findText(View view) {
        // EditText extends TextView, so it is excluded explicitly to skip input fields.
        if (view instanceof TextView && !(view instanceof EditText)) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            // Searches depth-first in child order and returns the first match, or null when the
            // tree has none.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    @Test
    public void appConf_versions() throws Exception {
        startReact();
        WUAppConfModule m = module(WUAppConfModule.class);
        Application app = RuntimeEnvironment.getApplication();
        File db = app.getDatabasePath("v3.db");
        // The databases directory may not exist yet in a fresh test app.
        db.getParentFile().mkdirs();
        // try-with-resources closes the database before the module opens the same file.
        try (SQLiteDatabase created = SQLiteDatabase.openOrCreateDatabase(db, null)) {
            created.setVersion(3);
        }
        assertEquals(3, settle(p -> m.getDBVersion(db.getPath(), p.promise)).resolved);
        // A path with no database file rejects with "-1".
        assertEquals("-1", code(settle(p -> m.getDBVersion(app.getDatabasePath("missing.db").getPath(), p.promise))));
        // The version name is set on Robolectric's package record so the module reads a known
        // value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.4.1";
        assertEquals("2.4.1", settle(p -> m.getNativeVersionName(p.promise)).resolved);
    }

    @Test
    public void loading_showAndHideOnTheCurrentActivity() throws Exception {
        // Both show calls return before a dialog appears, so the test waits for one to be showing.
        startReact();
        WULoadingModule m = module(WULoadingModule.class);
        m.showLoading();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog loading = ShadowDialog.getLatestDialog();
        m.hiddenLoading();
        // Runs the main looper for 300 ms so the hide reaches the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(loading.isShowing());

        m.showDownLoading();
        // The download dialog is told apart from the first one by identity, since both come from
        // getLatestDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != loading && ShadowDialog.getLatestDialog().isShowing());
        Dialog download = ShadowDialog.getLatestDialog();
        m.hiddenDownLoading();
        waitFor(() -> !download.isShowing());
    }

    @Test
    public void common_initComplete_toast_finish_recordService() throws Exception {
        Activity rn = startReact();
        WUCommonModule m = module(WUCommonModule.class);
        AtomicBoolean complete = new AtomicBoolean();
        // The subscription is made before initRNComplete so that the event published by the call
        // is seen.
        RxBusUtils.getDefault().toObserverable(InitRNCompleteEvent.class).subscribe(e -> complete.set(true));
        m.initRNComplete();
        waitFor(complete::get);

        m.toast("你好");
        waitFor(() -> "你好".equals(ShadowToast.getTextOfLatestToast()));

        m.startRecodeService();
        // Start and stop are both read from the application's shadow, where service intents are
        // recorded.
        assertEquals(NotificationService.class.getName(), shadowOf(rn.getApplication()).getNextStartedService().getComponent().getClassName());
        m.stopRecodeService();
        assertEquals(NotificationService.class.getName(), shadowOf(rn.getApplication()).getNextStoppedService().getComponent().getClassName());

        // The stored RN file version is not newer than the running one: only the activity ends.
        prefs().setLocalRnFileVersion("7");
        prefs().setLocalRnVersion("7");
        // With equal versions, finish only ends the RN activity.
        m.finish();
        waitFor(rn::isFinishing);
    }

    @Test
    public void startMyAppWeb_urlOrUnpackedApp_missingRejects0004() throws Exception {
        Activity rn = startReact();
        WUWebViewModule m = module(WUWebViewModule.class);
        // These promises are not awaited; the checks read the intents that were started.
        m.startMyAppWeb(map("url", "https://h5.example/page"), new JsPromise().promise);
        Intent web = nextStarted(rn);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/page", web.getStringExtra(WebViewActivity.LINK_URL));

        String www = GlobeContext.getDirectoryPath(DirType.www);
        assertTrue(new File(www, "demo").mkdirs() && new File(www, "demo/index.html").createNewFile());
        m.startMyAppWeb(map("path", "/demo/index.html?a=1#/home"), new JsPromise().promise);
        web = nextStarted(rn);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("file://" + www + "/demo/index.html?a=1#/home", web.getStringExtra(WebViewActivity.LINK_URL));

        assertTrue(new File(www, "takesee/dist").mkdirs() && new File(www, "takesee/dist/index.html").createNewFile());
        // A page under takesee/dist opens the recording web screen instead of the plain one.
        m.startMyAppWeb(map("path", "/takesee/dist/index.html"), new JsPromise().promise);
        web = nextStarted(rn);
        assertEquals(RecordWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("file://" + www + "/takesee/dist/index.html", web.getStringExtra(RecordWebViewActivity.LINK_URL));

        // A path with no file behind it rejects with "0004" and starts nothing, so nextStarted
        // returns null.
        assertEquals("0004", code(settle(p -> m.startMyAppWeb(map("path", "/gone/index.html"), p.promise))));
        assertNull(nextStarted(rn));
    }

    @Test
    public void permissions_grantedResolves_deniedRejects() throws Exception {
        Activity rn = startReact();
        WUPermissionsModule m = module(WUPermissionsModule.class);
        // An already granted permission resolves true without starting a request screen.
        shadowOf(rn.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WritableArray camera = Arguments.createArray();
        camera.pushString(Manifest.permission.CAMERA);
        assertEquals(true, settle(p -> m.requestPermissions(camera, p.promise)).resolved);

        // The system's part: the request screen asks, the user refuses.
        WritableArray mic = Arguments.createArray();
        mic.pushString(Manifest.permission.RECORD_AUDIO);
        JsPromise p = new JsPromise();
        m.requestPermissions(mic, p.promise);
        Intent ask = nextStarted(rn);
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // The refusal is delivered straight to the request screen; the promise must be rejected
        // with "-1" and not resolved.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(p.resolved);
        assertEquals("-1", code(p));
    }

    @Test
    public void imageFiles_pathAndDeleteFileOrFolder() throws Exception {
        startReact();
        ImageFileDeleteModule m = module(ImageFileDeleteModule.class);
        File images = new File(GlobeContext.getDirectoryPath(DirType.image), "image");
        // While the folder does not exist, getImagePath rejects with "-1"; after mkdirs it
        // resolves with the folder's path under "ImagePath".
        assertEquals("-1", code(settle(p -> m.getImagePath(p.promise))));
        assertTrue(new File(images, "sub").mkdirs());
        assertEquals(images.getPath(), ((ReadableMap) settle(p -> m.getImagePath(p.promise)).resolved).getString("ImagePath"));

        File photo = new File(images, "p.jpg");
        assertTrue(photo.createNewFile() && new File(images, "sub/q.jpg").createNewFile());
        assertEquals("删除成功", settle(p -> m.delete(photo.getPath(), p.promise)).resolved);
        assertFalse(photo.exists());
        // delete also takes a folder and removes it together with its contents, including
        // sub/q.jpg here.
        assertEquals("删除成功", settle(p -> m.delete(images.getPath(), p.promise)).resolved);
        assertFalse(images.exists());
        // Deleting a path that is already gone rejects with "-1".
        assertEquals("-1", code(settle(p -> m.delete(photo.getPath(), p.promise))));
    }
}
