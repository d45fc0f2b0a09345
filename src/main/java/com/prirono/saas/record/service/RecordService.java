/*
 * Started service that owns at most one MediaRecorder. Each start command that carries a path ends
 * any running recording and begins a new one into that path, and onDestroy ends the last one.
 * stopRecording is the single place that stops and releases the recorder and clears mRecorder, and
 * both startRecording and onDestroy go through it.
 */
package com.prirono.saas.record.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;

import com.prirono.saas.logger.Logger;

import java.io.IOException;

/**
 * 录音服务：把麦克风录成 AAC（ADTS）写入 "mFilePath" 指定的文件；服务停止时结束录音，文件即完整。
 */
public class RecordService extends Service {

    /**
     * Null when nothing is recording, including after a failed start.
     */
    private MediaRecorder mRecorder;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 粘性重启时 intent 为 null，此时没有文件可录
        String filePath = intent == null ? null : intent.getStringExtra("mFilePath");
        if (filePath != null) {
            startRecording(filePath);
        }
        // Service's default return for apps targeting API 5 and above is START_STICKY, which is
        // why onStartCommand can be handed a null intent.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startRecording(String filePath) {
        // 同一实例再次启动时先结束上一段
        stopRecording();
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, output format, encoder, output file, then
        // prepare and start; calling them out of order throws IllegalStateException.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(filePath);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            Logger.e("录音启动失败: " + e);
            // Releases the half-set-up recorder and clears the field, so a later stopRecording
            // skips it instead of calling stop on a recorder that never started.
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void stopRecording() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 没有录到有效数据时 stop 会抛异常
            Logger.e("录音停止失败: " + e);
        }
        mRecorder.release();
        mRecorder = null;
    }

    @Override
    public void onDestroy() {
        stopRecording();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
