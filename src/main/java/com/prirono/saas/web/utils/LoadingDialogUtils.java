/*
 * Wraps one non-cancelable dialog whose only content is a progress spinner on a transparent
 * window. init must run before show and hide, and both do nothing while mDialog is null. The
 * fields are protected so a subclass can build its own dialog and still reuse showLoadingView and
 * hidLoadingView.
 */
package com.prirono.saas.web.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 页面的加载框：不可取消的转圈对话框，视图在代码中创建。
 */
public class LoadingDialogUtils {
    protected Activity mActivity;
    protected Dialog mDialog;

    public void init(Activity activity) {
        mActivity = activity;
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(new ProgressBar(activity));
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showLoadingView() {
        // The isFinishing check means show is never called on an activity that is closing, where
        // adding the dialog window would fail.
        if (mDialog != null && !mDialog.isShowing() && !mActivity.isFinishing()) {
            mDialog.show();
        }
    }

    public void hidLoadingView() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
