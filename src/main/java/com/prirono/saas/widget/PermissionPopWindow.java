/*
 * Shows a full-screen permission prompt inflated from pop_permission, with its message text fixed
 * at construction. The confirm and cancel views each call their optional listener, then dismiss
 * the popup. The listener fields are read at click time, so the setters work whether they are
 * called before or after the popup is shown. Showing needs an Activity context, because the popup
 * is anchored to that activity's decor view.
 */
package com.prirono.saas.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirono.saas.R;

public class PermissionPopWindow {

    private View mPopupView;
    private PopupWindow mPopupWindow;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancle;
    private TextView tvConfirm;
    View.OnClickListener settingListener;
    View.OnClickListener cancelListener;

    /**
     * Builds the whole popup at once: the view matches the parent in both directions, and the true
     * flag makes the window focusable. The empty background drawable is set together with
     * outside-touchable.
     */
    public PermissionPopWindow(Context context, String content) {
        mPopupView = View.inflate(context, R.layout.pop_permission, null);

        tvTitle = mPopupView.findViewById(R.id.tv_title);
        tvContent = mPopupView.findViewById(R.id.tv_content);
        tvCancle = mPopupView.findViewById(R.id.tv_cancel);
        tvConfirm = mPopupView.findViewById(R.id.tv_confirm);

        mPopupWindow = new PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);

        tvContent.setText(content);
        // Any user callback runs first, and the popup is dismissed after it even if no listener
        // was set.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingListener != null) {
                    settingListener.onClick(v);
                }
                hide();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                hide();
            }
        });
    }

    /**
     * The context is cast to Activity, so any other Context type throws ClassCastException. The
     * popup is centered on the decor view with zero offsets.
     */
    public void show(Context context) {
        View rootView = ((Activity) context).getWindow().getDecorView();
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(rootView, 0, 0, Gravity.CENTER);
        }

    }

    /**
     * Both button handlers call this after their callbacks. Outside code can call it to close the
     * popup without either listener firing.
     */
    public void hide() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Null is allowed, and then confirm only dismisses.
     */
    public void setSettingListener(View.OnClickListener listener) {

        settingListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {

        cancelListener = listener;
    }
}
