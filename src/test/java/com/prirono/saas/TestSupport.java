package com.prirono.saas;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.prirono.saas.net.CheckVersionRetrofitUtils;
import com.prirono.saas.net.RetrofitUtils;
import com.prirono.saas.preference.PreferencesHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import static org.junit.Assert.assertTrue;

/**
 * What the tests share: the backend replacement (stubs/server) started once on a free local port over a
 * copy of its data, the app pointed at it through its own base-URL setting, a wait that runs the main
 * looper, and JS's part: reaching a React Native module and reading its promise.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the backend replacement once per test run and returns its base URL, ending in '/'. */
    public static synchronized String backend() throws Exception {
        String url = System.getProperty("saas.test.backend");
        if (url != null) return url;
        Path data = Files.createTempDirectory("backend");
        try (Stream<Path> files = Files.walk(Path.of("stubs/server/data"))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = data.resolve(Path.of("stubs/server/data").relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/server/BackendStub.java", String.valueOf(port), data.toString())
                .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (i > 300) throw e;
                Thread.sleep(100);
            }
        }
        url = "http://127.0.0.1:" + port + "/";
        System.setProperty("saas.test.backend", url);
        System.setProperty("saas.test.backendData", data.toString());
        return url;
    }

    /** The backend's data folder (a copy), where uploads land. */
    public static File backendData() {
        return new File(System.getProperty("saas.test.backendData"));
    }

    /** Points both of the app's base URLs at the backend replacement, as ChangeConfigActivity does. */
    public static void useBackend() throws Exception {
        String url = backend();
        PreferencesHelper.getInstance().setMerchantBaseUrl(url);
        PreferencesHelper.getInstance().setBaseUrl(url);
        RetrofitUtils.setRetrofitUtils();
        CheckVersionRetrofitUtils.setCheckVersionRetrofitUtils();
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Starts RNActivity, which makes the React context and the modules of MainApplication's packages. */
    public static Activity startReact() {
        return Robolectric.buildActivity(RNActivity.class, new Intent()).setup().get();
    }

    public static ReactContext react() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    public static <T extends NativeModule> T module(Class<T> type) {
        return react().getNativeModule(type);
    }

    /** A promise as JS holds it: what it settled with, or null while it is pending. */
    public static final class JsPromise {
        public volatile Object resolved;
        public volatile Object rejected;
        public final Promise promise = new PromiseImpl(args -> resolved = args[0], args -> rejected = args[0]);

        public boolean settled() {
            return resolved != null || rejected != null;
        }
    }
}
