/*
 * Static helpers for three separate jobs: a non-empty string test, ending all of the app's
 * processes, and testing whether the microphone can record right now. The microphone test opens a
 * short-lived AudioRecord and always releases it in finally.
 */
package com.prirono.saas.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import java.util.List;

/**
 * Small app-level helpers.
 */
public class CommUtil {

    /**
     * 44.1 kHz is used only for the microphone test's buffer size and recorder.
     */
    private static final int SAMPLE_RATE = 44100;

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * Ends every process of this app, this one last.
     */
    public static void killAppProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, hence the check before the loop.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid != android.os.Process.myPid()) {
                    android.os.Process.killProcess(info.pid);
                }
            }
        }
        // The calling process is ended last so the loop above can finish ending the others first;
        // System.exit only runs if killProcess returns before the process is gone.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Opens the microphone briefly: true when it can record now (not held by another app).
     */
    public static boolean validateMicAvailability() {
        AudioRecord recorder = null;
        try {
            // A negative value here means the settings are unsupported; the construction failure
            // that follows ends in the catch or the state check, and both return false.
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // A recorder that did not initialize cannot start, so false is returned at once;
            // finally still releases it.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            recorder.startRecording();
            // Checked right after startRecording: when the microphone cannot be captured, the
            // state does not reach RECORDSTATE_RECORDING, and stop is still called before
            // returning.
            boolean recording = recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            recorder.stop();
            return recording;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (recorder != null) {
                recorder.release();
            }
        }
    }
}
