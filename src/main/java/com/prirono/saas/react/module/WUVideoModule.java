/*
 * Gives JavaScript a few UI actions on the current Activity: a toast, a video player, an image
 * zoom dialog and a keep-screen-on flag. Each action first checks that an Activity exists and is
 * not finishing. The toast, dialog and window-flag work is posted to the UI thread because bridge
 * methods are called on a background thread. openVideo starts its Activity directly from the
 * calling thread.
 */
package com.prirono.saas.react.module;

import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.bridge.NoSuchKeyException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.prirono.saas.PlayActivity;
import com.prirono.saas.logger.Logger;
import com.prirono.saas.utils.ToastUtil;
import com.prirono.saas.widget.piczoom.ShowPicturesZoomDialog;

import java.util.ArrayList;

public class WUVideoModule extends ReactContextBaseJavaModule {

    public WUVideoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WUVideoModule";
    }

    @ReactMethod
    public void toast(String text) {
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            getCurrentActivity().runOnUiThread(() -> ToastUtil.showToast(getCurrentActivity(), text));
        }
    }

    @ReactMethod
    public void openVideo(ReadableMap map) {
        // A missing "url" key is caught and ignored, so the call does nothing.
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing() && map != null) {
            try {
                String url = map.getString("url");
                PlayActivity.toActivity(getCurrentActivity(), url);
            } catch (NoSuchKeyException e) {
            }
        }
    }

    @ReactMethod
    public void openImage(ReadableMap map) {
        // The map and its "data" array are read before the Activity check; each element becomes a
        // String via toString, so numbers arrive as text, and position is passed to the dialog
        // unchanged.
        final ReadableArray array = map.getArray("data");
        int position = map.getInt("position");
        ArrayList<Object> objects = array.toArrayList();
        ArrayList<String> urls = new ArrayList<>();
        for (Object object : objects) {
            urls.add(object.toString());
        }
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            getCurrentActivity().runOnUiThread(() -> new ShowPicturesZoomDialog(getCurrentActivity()).showDialog(urls,position));
        }
    }

    /**
     * 保持屏幕常亮
     *
     * @param isLong
     */
    @ReactMethod
    public void keepScreenLongLight(boolean isLong) {
        Logger.d("---keepScreenLongLight---params:" + isLong);
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            getCurrentActivity().runOnUiThread(() -> {
                // getCurrentActivity is called again inside the runnable, so the window is taken
                // from whichever Activity is current when the runnable runs.
                Window window = getCurrentActivity().getWindow();
                if (isLong) {
                    // 保持亮屏状态
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    // 取消保持亮屏状态
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
    }

}
