/*
 * Subclasses the loading dialog but replaces its init. It builds a centred column holding a
 * spinner and a progress text, and it reuses the inherited show and hide, which read mDialog and
 * mActivity.
 */
package com.prirono.saas.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirono.saas.web.utils.LoadingDialogUtils;

/**
 * 小程序下载进度框：转圈加 "已完成/总数" 文字，视图在代码中创建。
 */
public class DownLoadingDialog extends LoadingDialogUtils {
    private TextView mTvProgress;

    @Override
    public void init(Activity activity) {
        // super.init is not called, so mActivity must be set here. showLoadingView reads it to
        // check whether the activity is finishing.
        mActivity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        mTvProgress = new TextView(activity);
        mTvProgress.setGravity(Gravity.CENTER);
        layout.addView(mTvProgress);

        // Unlike the base class, the window background is not made transparent, so the default
        // dialog frame stays behind the content.
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layout);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * @param done  已处理的个数
     * @param total 总个数
     */
    public void setProgress(int done, int total) {
        // Ignored before init. For example, done 3 and total 10 shows "3/10". The text stays empty
        // until the first call.
        if (mTvProgress != null) {
            mTvProgress.setText(done + "/" + total);
        }
    }
}
