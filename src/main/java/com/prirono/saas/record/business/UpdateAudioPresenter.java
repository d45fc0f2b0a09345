/*
 * Waits for a recording file to become usable, then hands it to the model for upload and reports
 * the result to the view. A timer polls the file every 1500 ms. Once the file passes the rename
 * check or has vanished, the timer stops and UpdateAudioModel.updateAudioFile runs. Its callback
 * reports success with the returned string or failure with code 003.
 */
package com.prirono.saas.record.business;

import android.content.Context;

import com.prirono.saas.base.BasePresenter;
import com.prirono.saas.logger.Logger;
import com.prirono.saas.net.mutual.Callback;
import com.prirono.saas.net.mutual.DataBean;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 上传录音
 */
public class UpdateAudioPresenter extends BasePresenter<UpdateAudioView, UpdateAudioModel> {

    private UpdateAudioView mUpdateAudioView;

    public UpdateAudioPresenter(Context context, UpdateAudioView updateAudioView) {
        this.mUpdateAudioView = updateAudioView;
        // The model is created here. The null check inside the timer task only matters if a base
        // class clears mModel later.
        mModel = new UpdateAudioModel(context);
    }

    /**
     * 定时检查录音文件，文件可用后上传
     *
     * @param path 录音文件路径
     */
    public void updateAudioRel(String path) {
        final File updateFile = new File(path);
        // Each call starts its own Timer thread, which stops once the file passes the check or is
        // missing.
        final Timer timer = new Timer();

        TimerTask timeTask = new TimerTask() {

            @Override
            public void run() {
                // 文件能重命名为自身时视为已写完；文件不存在时也不再等待，上传失败会回调给页面
                boolean result = updateFile.renameTo(updateFile);
                if (result || !updateFile.exists()) {
                    // Cancelling first stops any further runs while the upload is in flight, so a
                    // slow upload cannot trigger a second upload of the same file.
                    timer.cancel();
                    if (mModel != null) {
                        // This call is made on the Timer thread, not the caller's thread.
                        mModel.updateAudioFile(updateFile, new Callback<DataBean<Object>>() {
                            @Override
                            public void onErrorResponse(Throwable t, String msg) {
                                if (mView != null) {
                                    // The fixed code 003 marks failures from this upload path.
                                    mView.updateAudioFaild("003", msg);
                                }
                                Logger.d("--录音上传失败---:" + msg);
                            }

                            @Override
                            public void onResponse(DataBean<Object> bean) {
                                if (mView != null) {
                                    // The payload is cast to String. Any other non-null type
                                    // throws ClassCastException inside the callback, and the view
                                    // is never notified.
                                    mView.updateAudiosSuccess((String) bean.data);
                                }
                                Logger.d("--录音上传成功---:" + bean.toString());

                            }
                        });
                    }
                }

            }
        };

        // The first check runs after 1500 ms and then every 1500 ms.
        timer.schedule(timeTask, 1500, 1500);
    }
}
