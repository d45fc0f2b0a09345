/*
 * Posts the building and showing of a one-button alert to the main looper, so a caller on any
 * thread returns immediately.
 */
package com.prirono.saas.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 简单提示框；JS 桥线程也可调用，对话框在主线程显示。
 */
public class AlertDialogUtil {

    public static void alertDialog(Context context, String msg) {
        // A null listener on the positive button still closes the dialog, because AlertDialog
        // buttons dismiss by default.
        new Handler(Looper.getMainLooper()).post(() -> new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show());
    }
}
