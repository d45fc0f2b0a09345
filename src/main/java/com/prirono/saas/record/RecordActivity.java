/*
 * Records audio in segments of at most one hour and uploads each one, collecting the results for
 * the calling screen. init starts a keep-alive notification service and the first segment; a
 * one-second timer drives doNext, which counts seconds and at 3600 stops and uploads
 * automatically, while tapping the record button stops through the handler. Each upload callback,
 * success or failure, appends a RecordBean to uploadList. After an automatic stop a new segment
 * begins; after a user stop the whole list is returned as the activity result. The isAutoUpdate
 * flag, set before each stop, decides which happens.
 */
package com.prirono.saas.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirono.saas.R;
import com.prirono.saas.base.BaseActivity;
import com.prirono.saas.common.GlobeContext;
import com.prirono.saas.files.DirType;
import com.prirono.saas.keeplive.service.NotificationService;
import com.prirono.saas.record.bean.RecordBean;
import com.prirono.saas.record.business.UpdateAudioPresenter;
import com.prirono.saas.record.business.UpdateAudioView;
import com.prirono.saas.record.service.RecordService;
import com.prirono.saas.record.view.RecordView;
import com.prirono.saas.utils.CommonUtils;
import com.prirono.saas.utils.RxRecordTimerUtil;
import com.prirono.saas.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class RecordActivity extends BaseActivity<UpdateAudioPresenter> implements RxRecordTimerUtil.IRxNext, UpdateAudioView {
    private TextView tvTime;
    private static final String TAG = "RecordActivity";
    private static final int COMPLETED = 0;
    private RecordView recordView;
    private Intent recordIntent;
    private String mFilePath;
    private String mFileName;
    private long mStartingTimeMillis;
    /**
     * Wall-clock length of the last stopped segment in milliseconds, turned into seconds for the
     * bean's duration.
     */
    private double mElapsedMillis;
    private TextView tv_record_status;
    private ImageView animation_top_left, animation_top_right;
    private TextView tv_record;
    private RecordBean uploadAfterBean;
    /**
     * Gets one entry per stopped segment over the page's lifetime and is never cleared, so the
     * returned result holds every segment.
     */
    private ArrayList<RecordBean>uploadList;
    private UpdateAudioPresenter mUpdateAudioPresenter;
    private RelativeLayout mFabRecord;
    private String audioDir;

    @Override
    public int layoutId() {
        return R.layout.fragment_record_audio;
    }

    @Override
    public void init() {
        uploadList = new ArrayList<>();
        initView();
        // Keep-alive notification service runs for the page's lifetime and is stopped in
        // onDestroy.
        intent = new Intent(getApplicationContext(), NotificationService.class);
        startService(intent);
        // Recording begins at once; the presenter created afterwards is only needed in
        // onStopRecord's upload branch, which takes at least three timer ticks to reach.
        onStartRecord();
        mUpdateAudioPresenter = new UpdateAudioPresenter(this,this);
        mUpdateAudioPresenter.attachView(RecordActivity.this);
    }

    @Override
    public void getData() {

    }

    private void initView() {
        tvTime = findViewById(R.id.tv_time);
        mFabRecord = (RelativeLayout) findViewById(R.id.record_audio_fab_record);
        recordView = (RecordView) findViewById(R.id.voice_view);
        tv_record_status = (TextView) findViewById(R.id.tv_record_status);
        animation_top_left = (ImageView) findViewById(R.id.animation_top_left);
        animation_top_right = (ImageView) findViewById(R.id.animation_top_right);
        tv_record = (TextView) findViewById(R.id.tv_record);

        // The click does not stop directly; it posts COMPLETED so the stop runs in handleMessage
        // with isAutoUpdate cleared, meaning the page will finish after the upload.
        mFabRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                msg.what = COMPLETED;
                handler.sendMessage(msg);
            }
        });

        animLeft = AnimationUtils.loadAnimation(this, R.anim.recode_animation_left);
        animRight = AnimationUtils.loadAnimation(this, R.anim.recode_animation_right);

        animLeft.setInterpolator(new LinearInterpolator());
        animRight.setInterpolator(new LinearInterpolator());
    }

    private void onStartRecord() {
        recordIntent = new Intent(this, RecordService.class);
        audioDir = GlobeContext.getDirectoryPath(DirType.audio);
        if (TextUtils.isEmpty(audioDir)) {
            audioDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "audios";
        }
        File folder = new File(audioDir);
        if (!folder.exists()) {
            // If the folder cannot be created, nothing starts: no service, timer, animation or
            // status text.
            if (!folder.mkdirs()) {
                return;
            }
        }

        mStartingTimeMillis = System.currentTimeMillis();

        // Files are named by start time, e.g. a start of 1000 ms gives "1000.aac", so each segment
        // gets its own file.
        mFileName = mStartingTimeMillis + ".aac";
        mFilePath = audioDir + "/" + mFileName;

        recordView.start();

        tv_record_status.setText("正在录音...");
        animation_top_left.startAnimation(animLeft);
        animation_top_right.startAnimation(animRight);

        tv_record.setText("暂停");

        // RecordService gets the target path under the "mFilePath" extra; the same path is later
        // uploaded and stored in the bean.
        recordIntent.putExtra("mFilePath", mFilePath);
        startService(recordIntent);

        rxRecordTimer = RxRecordTimerUtil.getInstance();
        // Each tick calls doNext on this activity.
        rxRecordTimer.interval(1000, this);//每个1秒发送一条数据
    }

    private void onStopRecord() {
        // Under three counted seconds the stop is refused with a toast, and the service, timer and
        // animation keep running.
        if (timeLong < 3) {
            Toast.makeText(this, "录音时间不能少于3s", Toast.LENGTH_SHORT).show();
        } else {
            recordView.stop();//停止录音

            // The result arrives in updateAudiosSuccess or updateAudioFaild, which dismiss the
            // loading view and either restart or finish.
            mUpdateAudioPresenter.updateAudioRel(mFilePath);
            showLoading();
            tv_record_status.setText("暂停录音...");
            animation_top_left.clearAnimation();
            animation_top_right.clearAnimation();

            tv_record.setText("暂停");
            timeWhenPaused = 0;
            // Resetting the counter here makes the next segment count from zero.
            timeLong = 0;
            // Measured from the start timestamp, not from the tick count.
            mElapsedMillis = System.currentTimeMillis() - mStartingTimeMillis;

            if (recordIntent != null) {
                stopService(recordIntent);
            }

            if (rxRecordTimer != null) {
                rxRecordTimer.cancel();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (intent != null) {
            stopService(intent);
        }
        // 录音中被销毁（如被系统回收）时结束录音服务和计时，不再持有本页面
        if (recordView != null && recordView.playStatus()) {
            stopService(recordIntent);
            rxRecordTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        if (recordView != null) {
            // super.onBackPressed is never called, so back does not close the page here; during
            // recording it only shows a toast.
            boolean isRecordStauts = recordView.playStatus();
            if (isRecordStauts) {
                ToastUtil.showToast(this, "录音中不可操作，请先暂停录音噢~");
                return;
            }
        }
    }

    long timeWhenPaused = 0;
    /**
     * Obtained from getInstance in every onStartRecord and cancelled in onStopRecord and
     * onDestroy.
     */
    RxRecordTimerUtil rxRecordTimer;
    /**
     * Seconds counted in the current segment; doNext only increments below 3600, so it stays
     * within 0..3600.
     */
    private long timeLong = 0;
    Intent intent;

    @Override
    public void doNext(long number) {
        // At one hour the segment ends by itself; onStopRecord resets timeLong to 0, so the
        // display then shows 00:00 while the upload runs.
        if (timeLong == 3600) {  // 等于多少秒执行结束
            isAutoUpdate = true;
            onStopRecord();
            tvTime.setText(FormatMiss(timeLong));
        } else if (timeLong < 3600) {  // 少于多少秒一直+1
            timeLong++;
            tvTime.setText(FormatMiss(timeLong));
        }
    }

    //时间格式转换
    public String FormatMiss(long time) {
        // Example: 125 seconds gives 125000 ms, so minutes = 2, seconds = 125, minutes in seconds
        // = 120.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(time * 1000);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(time * 1000);
        long minutesInSeconds = TimeUnit.MINUTES.toSeconds(minutes);

        seconds -= minutesInSeconds;

        // The 125-second example gives "02:05"; minutes are not wrapped into hours, so 3600 gives
        // "60:00".
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * True when the hour limit caused the stop, false when the user did; read by both upload
     * callbacks.
     */
    boolean isAutoUpdate = false;
    /**
     * Created without a Looper argument during field setup, so it binds to the thread building the
     * activity and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COMPLETED:
                    isAutoUpdate = false;
                    onStopRecord();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void updateAudiosSuccess(String aliyunAddress) {
        // The local file is deleted once uploaded, though the bean still carries its path.
        CommonUtils.deleteFile(mFilePath);
        dismissLoading();
        uploadAfterBean = new RecordBean();

        uploadAfterBean.setAliyunAddress(aliyunAddress);
        uploadAfterBean.setAudioPath(mFilePath);
        // Duration in seconds as a double, e.g. 125400 ms gives 125.4.
        uploadAfterBean.setDuration(mElapsedMillis/1000);
        uploadAfterBean.setUploadDate(mStartingTimeMillis);
        uploadList.add(uploadAfterBean);
        if (isAutoUpdate){
            // The next segment starts on the UI thread, since onStartRecord touches views and
            // animations.
            runOnUiThread(() -> {
                onStartRecord();
            });
        }else{
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The caller reads the full segment list under the "recodeList" key.
            bundle.putSerializable("recodeList", uploadList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void updateAudioFaild(String code, String msg) {
        dismissLoading();
        uploadAfterBean = new RecordBean();

        // On failure the bean keeps an empty address and the local file is not deleted, so the
        // recording stays on disk.
        uploadAfterBean.setAliyunAddress("");
        uploadAfterBean.setAudioPath(mFilePath);
        uploadAfterBean.setDuration(mElapsedMillis/1000);
        uploadAfterBean.setUploadDate(mStartingTimeMillis);
        uploadList.add(uploadAfterBean);
        if (isAutoUpdate){
            runOnUiThread(() -> {
                onStartRecord();
            });
        }else{
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("recodeList", uploadList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Loaded once in initView, started for each segment and cleared on stop.
     */
    Animation animLeft;
    Animation animRight;
}
