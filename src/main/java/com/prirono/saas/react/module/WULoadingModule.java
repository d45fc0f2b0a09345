/*
 * Lets JavaScript show and hide the current BaseActivity's loading and download indicators.
 * Loading requests go through a main-looper Handler as SHOW and HIDDEN messages. Hiding is delayed
 * 300 ms, and a new hide request replaces a pending one. The download-indicator calls skip the
 * Handler and post straight to runOnUiThread.
 */
package com.prirono.saas.react.module;

import android.os.Handler;
import android.os.Message;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.prirono.saas.base.BaseActivity;

/**
 * <br/><b>类 名</b>：WULoadingModule
 * <br/><b>功 能</b>：RCT_EXPORT_MODULE();--原生模块
 */
public class WULoadingModule extends ReactContextBaseJavaModule {

    /**
     * Message codes for the loading Handler: SHOW displays the indicator and HIDDEN dismisses it.
     */
    private final int SHOW = 0;
    private final int HIDDEN = 1;

    private Handler mHandler;

    public WULoadingModule(ReactApplicationContext reactContext) {
        super(reactContext);

        initHandler(reactContext);
    }

    private void initHandler(ReactApplicationContext reactContext) {
        // The Handler is bound to the main looper, so handleMessage already runs on the UI thread.
        mHandler = new Handler(reactContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case SHOW:
                        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                            getCurrentActivity().runOnUiThread(() -> ((BaseActivity) getCurrentActivity()).showLoading());
                        }
                        break;
                    case HIDDEN:
                        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                            getCurrentActivity().runOnUiThread(() -> ((BaseActivity) getCurrentActivity()).dismissLoading());
                        }
                        break;
                }
            }
        };
    }

    @ReactMethod
    public void showLoading() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(SHOW);
        }
    }

    @ReactMethod
    public void hiddenLoading() {
        if (mHandler != null) {
            // Any pending hide is dropped first, so a burst of hide calls yields one dismissal 300
            // ms after the last call. showLoading does not cancel a pending hide: a hide at 0 ms
            // followed by a show at 100 ms still dismisses at 300 ms.
            mHandler.removeMessages(HIDDEN);
            mHandler.sendEmptyMessageDelayed(HIDDEN, 300);
        }
    }

    @ReactMethod
    public void showDownLoading() {
        // Unlike the loading calls, these two act at once with no delay.
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            getCurrentActivity().runOnUiThread(() -> ((BaseActivity) getCurrentActivity()).showDownLoading());
        }
    }

    @ReactMethod
    public void hiddenDownLoading() {
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            getCurrentActivity().runOnUiThread(() -> ((BaseActivity) getCurrentActivity()).dismissDownLoading());
        }
    }

    //如果要在 JavaScript 端使用该模块的话，最前面的类名必须重写这里
    @Override
    public String getName() {
        // JavaScript looks up this module under exactly this name.
        return "WULoadingModule";
    }
}
