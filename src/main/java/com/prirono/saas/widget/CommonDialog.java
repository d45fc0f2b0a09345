/*
 * Builds a title-less dialog in code from a message and one confirm button. It shows the dialog at
 * once and keeps a reference to it so dismiss can close it later.
 */
package com.prirono.saas.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 单按钮提示框：init 创建并显示，点击“确定”交给调用方处理（通常调用 dismiss）。
 */
public class CommonDialog {
    private Dialog mDialog;

    public void init(Context context, String message, View.OnClickListener onConfirm) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 20 dp to pixels, for example 40 px at density 2.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView tvMessage = new TextView(context);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setText(message);
        layout.addView(tvMessage);

        Button btnConfirm = new Button(context);
        btnConfirm.setText("确定");
        // A plain Button does not close the dialog by itself. Unless the listener calls dismiss,
        // the dialog stays up. Back still cancels it, because cancelable is left at the Dialog
        // default.
        btnConfirm.setOnClickListener(onConfirm);
        layout.addView(btnConfirm);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layout);
        mDialog.show();
    }

    public void dismiss() {
        // Does nothing before init or once the dialog is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
