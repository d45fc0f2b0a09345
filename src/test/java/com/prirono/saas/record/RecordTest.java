/*
 * Tests recording and uploading through the "android" JS bridge by taking the YzyJsInterface
 * registered on the screen's WebView and calling startRecording, uploadAudio or the share methods
 * on it. RecordActivity is driven by advancing the main looper's clock one second at a time and
 * clicking its record button, and the upload result is read back from the javascript: URL last
 * loaded into the WebView. Uploads go to the backend replacement set in setUp, and uploaded bytes
 * are compared with the files it stored under backendData. Granted permissions, the stored
 * merchant URL and the RetrofitUtils client are shared within a test, so a test that changes the
 * URL also resets the client.
 */
package com.prirono.saas.record;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirono.saas.R;
import com.prirono.saas.TestSupport;
import com.prirono.saas.common.GlobeContext;
import com.prirono.saas.files.DirType;
import com.prirono.saas.net.RetrofitUtils;
import com.prirono.saas.preference.PreferencesHelper;
import com.prirono.saas.record.bean.RecordBean;
import com.prirono.saas.record.service.RecordService;
import com.prirono.saas.web.activity.WebViewActivity;
import com.prirono.saas.web.bridge.YzyJsInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;

import static android.os.Looper.getMainLooper;
import static com.prirono.saas.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording and uploading listed recordings, started from the page's "android" bridge.
 * The test plays the microphone (bytes written to the file RecordService was told to record into) and the
 * page (the javascript: call its callback gets); the backend replacement stores the uploads.
 */
@RunWith(RobolectricTestRunner.class)
// RxJava's periodic ticks re-time themselves by Scheduler.now() (System.currentTimeMillis); instrumented, it reads
// the looper's clock, so the recording clock ticks once a second of that clock, as on a device with one clock.
@Config(instrumentedPackages = "io.reactivex.Scheduler")
public class RecordTest {
    /**
     * Permissions are granted, and started or stopped services read back, on this application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Every test starts against the backend replacement; failedUploadReturnsEmptyAddress then
        // moves it to a closed port.
        TestSupport.useBackend();
    }

    /** startRecording -> checks -> RecordActivity records, refuses a short stop, uploads, answers both screens. */
    @Test
    public void recordingUploadsAndAnswersThePage() throws Exception {
        RecordWebViewActivity page = open(RecordWebViewActivity.class);
        bridge(page).startRecording("visit-7", "onRecord");
        IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        // Without permissions the first startRecording starts some other screen to ask, and
        // nothing else, as the null check that follows shows.
        assertNotEquals("no permission: it asks first", RecordActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertNull(shadowOf(page).getNextStartedActivityForResult());

        grantRecording();
        bridge(page).startRecording("visit-7", "onRecord");
        IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(RecordActivity.class.getName(), started.intent.getComponent().getClassName());

        byte[] sound = "ADTS frames".getBytes(StandardCharsets.UTF_8);
        Intent result = record(started.intent, sound);
        // The result carries one RecordBean under "recodeList".
        List<RecordBean> beans = (List<RecordBean>) result.getSerializableExtra("recodeList");
        assertEquals(1, beans.size());
        RecordBean bean = beans.get(0);
        String address = bean.getAliyunAddress();
        assertTrue(address, address.startsWith(TestSupport.backend() + "files/audio/"));
        // The stored file is the part of the address after "files/", six characters:
        // ".../files/audio/x.aac" gives "audio/x.aac" under backendData.
        File stored = new File(TestSupport.backendData(), address.substring(address.indexOf("files/") + 6));
        assertArrayEquals(sound, Files.readAllBytes(stored.toPath()));
        assertFalse("uploaded file removed", new File(bean.getAudioPath()).exists());

        // Delivering the result to the page makes it call onRecord with the beans as JSON.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(address, answer(page, "onRecord").getJSONObject(0).getString("aliyunAddress"));

        WebViewActivity web = open(WebViewActivity.class);
        bridge(web).startRecording("visit-7", "onWebRecord");
        IntentForResult fromWeb = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(RecordActivity.class.getName(), fromWeb.intent.getComponent().getClassName());
        shadowOf(web).receiveResult(fromWeb.intent, Activity.RESULT_OK, result);
        JSONObject answered = answer(web, "onWebRecord").getJSONObject(0);
        assertEquals(address, answered.getString("aliyunAddress"));
        // The plain WebView screen answers with the same address and also the local audio path.
        assertEquals(bean.getAudioPath(), answered.getString("audioPath"));
    }

    /** Error path: an upload that fails still returns the recording, with an empty address, file kept. */
    @Test
    public void failedUploadReturnsEmptyAddress() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            // The socket is closed on leaving the try block, so the free port it got now refuses
            // connections and the upload fails.
            closed = socket.getLocalPort();
        }
        PreferencesHelper.getInstance().setMerchantBaseUrl("http://127.0.0.1:" + closed + "/");
        // Resets the client so that it is rebuilt for the new merchant URL.
        RetrofitUtils.setRetrofitUtils();
        grantRecording();
        RecordWebViewActivity page = open(RecordWebViewActivity.class);
        bridge(page).startRecording("", "onRecord");
        Intent result = record(shadowOf(page).getNextStartedActivityForResult().intent, new byte[]{1, 2, 3});
        RecordBean bean = ((List<RecordBean>) result.getSerializableExtra("recodeList")).get(0);
        assertEquals("", bean.getAliyunAddress());
        assertTrue(new File(bean.getAudioPath()).exists());
    }

    /** A recording screen destroyed while it records (e.g. reclaimed by the system) stops the recorder and the clock. */
    @Test
    public void destroyedWhileRecordingStopsRecorderAndClock() throws Exception {
        // Started without an intent: this screen is only destroyed, never asked for a result.
        ActivityController<RecordActivity> screen = Robolectric.buildActivity(RecordActivity.class).setup();
        TextView time = screen.get().findViewById(R.id.tv_time);
        tickUntil(time, "00:02");
        screen.pause().stop().destroy();
        List<String> stopped = new ArrayList<>();
        // Other services may also be stopped, so every stop is drained and RecordService is looked
        // for among them.
        for (Intent service; (service = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped.add(service.getComponent().getClassName());
        }
        assertTrue(stopped.toString(), stopped.contains(RecordService.class.getName()));
        // Three more seconds of looper time leave the display at 00:02, showing the clock stopped
        // with the screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:02", time.getText().toString());
    }

    /** The record screen gives its bridge no share listener: share calls that forbid publishing do nothing there. */
    @Test
    public void shareCallsWithoutShareListenerDoNothing() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // RxJava errors that would otherwise crash are collected here, and the handler is reset in
        // finally so later tests get the default.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            RecordWebViewActivity page = open(RecordWebViewActivity.class);
            String share = "{\"shareUrl\":\"u\",\"logoUrl\":\"l\",\"shareTitle\":\"t\",\"shareMessage\":\"m\",\"forbidToPub\":\"0\"}";
            bridge(page).shareManage(share, "onShare");
            bridge(page).shareWebInfo("{\"display\":\"1\",\"params\":" + share + "}", "onShare");
            // Sleeps and looper idles alternate so work finishing on background threads can post
            // back and fail before the check.
            for (int i = 0; i < 5; i++) {
                Thread.sleep(100);
                shadowOf(getMainLooper()).idle();
            }
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    /** uploadAudio uploads the listed recordings one by one and answers the page, on both screens. */
    @Test
    public void uploadAudioUploadsTheListInOrder() throws Exception {
        File dir = new File(GlobeContext.getDirectoryPath(DirType.audio));
        for (Class<? extends Activity> screen : Arrays.asList(RecordWebViewActivity.class, WebViewActivity.class)) {
            // Each pass writes two files named "170000000000" + i, so i = 1 gives
            // 1700000000001.aac, with durations 3.5 and 4.5 and uploadDate 1700000000001 or
            // 1700000000002.
            StringBuilder list = new StringBuilder("{\"data\":[");
            for (int i = 1; i <= 2; i++) {
                File file = new File(dir, "170000000000" + i + ".aac");
                // The contents name the screen, so the second pass cannot match uploads stored by
                // the first.
                Files.write(file.toPath(), (screen.getSimpleName() + " take " + i).getBytes(StandardCharsets.UTF_8));
                list.append(i > 1 ? "," : "").append("{\"audioPath\":\"").append(file).append("\",\"duration\":")
                        .append(i + 2.5).append(",\"uploadDate\":170000000000").append(i).append('}');
            }
            Activity page = open(screen);
            bridge(page).uploadAudio(list.append("]}").toString(), "onUpload");
            JSONArray answered = answer(page, "onUpload");
            assertEquals(2, answered.size());
            // Answers must come back in list order and keep each path, duration and date, with the
            // uploaded bytes under the returned address.
            for (int i = 1; i <= 2; i++) {
                JSONObject bean = answered.getJSONObject(i - 1);
                assertEquals(new File(dir, "170000000000" + i + ".aac").getPath(), bean.getString("audioPath"));
                assertEquals(i + 2.5, bean.getDoubleValue("duration"), 1e-9);
                assertEquals(1700000000000L + i, bean.getLongValue("uploadDate"));
                String address = bean.getString("aliyunAddress");
                File stored = new File(TestSupport.backendData(), address.substring(address.indexOf("files/") + 6));
                assertEquals(screen.getSimpleName() + " take " + i, new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
            }
        }
    }

    /** RecordActivity as started for result: checks the service, the timer and the 3 s rule, then stops. */
    private Intent record(Intent start, byte[] sound) throws Exception {
        // The file name is a millisecond timestamp, checked against the clock before the screen
        // starts and after.
        long before = System.currentTimeMillis();
        RecordActivity screen = Robolectric.buildActivity(RecordActivity.class, start).setup().get();
        Intent service;
        // Skips other started services until RecordService; if none was started, service becomes
        // null and getComponent throws NullPointerException.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!RecordService.class.getName().equals(service.getComponent().getClassName()));
        File file = new File(service.getStringExtra("mFilePath"));
        assertEquals(new File(GlobeContext.getDirectoryPath(DirType.audio)), file.getParentFile());
        long millis = Long.parseLong(file.getName().replace(".aac", ""));
        assertTrue(millis >= before && millis <= System.currentTimeMillis());

        TextView time = screen.findViewById(R.id.tv_time);
        // At 00:02 a click must only show the short-recording toast and leave the service running.
        tickUntil(time, "00:02");
        screen.findViewById(R.id.record_audio_fab_record).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("录音时间不能少于3s", ShadowToast.getTextOfLatestToast());
        assertNull("still recording", shadowOf(app).getNextStoppedService());

        tickUntil(time, "00:03");
        Files.write(file.toPath(), sound); // the microphone's part: MediaRecorder writes nothing here
        // At 00:03 the click stops recording, finishes the screen and sets RESULT_OK with the
        // result intent returned here.
        screen.findViewById(R.id.record_audio_fab_record).performClick();
        waitFor(screen::isFinishing);
        assertEquals(RecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    /** Lets the recording clock run in one-second steps until the screen shows the time. */
    private static void tickUntil(TextView time, String shown) {
        // Gives up after 30 steps, and the assertion then reports the text actually shown; getText
        // is a CharSequence, hence contentEquals.
        for (int i = 0; i < 30 && !shown.contentEquals(time.getText()); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(shown, time.getText().toString());
    }

    private void grantRecording() {
        // Microphone plus both storage permissions, so startRecording goes straight to
        // RecordActivity.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // Every screen opens the takesee/dist page, whichever activity class is passed in.
        String url = "file://" + GlobeContext.getDirectoryPath(DirType.www) + "/takesee/dist/index.html";
        Intent intent = new Intent().putExtra(RecordWebViewActivity.LINK_URL, url);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static YzyJsInterface bridge(Activity page) {
        // The cast assumes the object registered under "android" is a YzyJsInterface.
        return (YzyJsInterface) shadowOf((WebView) page.findViewById(R.id.main_webview)).getJavascriptInterface("android");
    }

    /** The JSON the page's callback was called with: javascript:fn('...'). */
    private static JSONArray answer(Activity page, String fn) throws Exception {
        WebView web = page.findViewById(R.id.main_webview);
        String prefix = "javascript:" + fn + "('";
        // String.valueOf turns a URL not yet loaded into "null", which never matches, so waiting
        // goes on.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(prefix));
        String url = shadowOf(web).getLastLoadedUrl();
        // Strips the prefix and the trailing "')", then unescapes quotes:
        // javascript:onRecord('[{\"a\":1}]') gives [{"a":1}].
        return JSON.parseArray(url.substring(prefix.length(), url.length() - 2).replace("\\\"", "\""));
    }
}
