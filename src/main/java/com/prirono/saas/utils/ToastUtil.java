/*
 * Shows a short toast from any thread: directly when already on the main thread, otherwise by
 * posting it to the main looper.
 */
package com.prirono.saas.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, callable from any thread.
 */
public class ToastUtil {

    public static void showToast(Context context, String message) {
        // A toast needs a thread with a looper, so calls from a worker thread go through the
        // main-thread Handler instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }
}
