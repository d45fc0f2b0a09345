/*
 * Static helpers for the WebView host. One switches on the WebView settings that H5 pages rely on,
 * and the other two read the app's own package info so it can be reported to the page.
 */
package com.prirono.saas.web.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 的通用设置，以及给 H5 的 App 版本信息。
 */
public class WebViewUtils {

    /**
     * 打开 JS、DOM storage、文件访问（页面可能是本地 file:// 的包）和混合内容，返回同一个 WebView。
     */
    public static WebView initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Returning the argument lets callers configure the view in the same expression that uses
        // it.
        return webView;
    }

    /** App 的 versionCode，取不到时为 0。 */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package name is looked up. Only a lookup failure maps to 0.
            return 0;
        }
    }

    /** App 的 versionName，取不到时为 ""。 */
    public static String getVersionName(Context context) {
        try {
            // versionName can be null when the manifest declares none. Only the lookup failure
            // maps to an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
