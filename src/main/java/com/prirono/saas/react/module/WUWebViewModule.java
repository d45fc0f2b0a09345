package com.prirono.saas.react.module;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.prirono.saas.common.GlobeContext;
import com.prirono.saas.files.DirType;
import com.prirono.saas.logger.Logger;
import com.prirono.saas.record.RecordWebViewActivity;
import com.prirono.saas.web.activity.WebViewActivity;

import java.io.File;
import java.util.HashMap;

public class WUWebViewModule extends ReactContextBaseJavaModule {


    public WUWebViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WUWebViewModule";
    }

    @ReactMethod
    public void startMyAppWeb(ReadableMap params, Promise promise) {
        Logger.d("---startMyAppWeb---params:" + params);
        if (getCurrentActivity() != null) {
            HashMap<String, Object> reactHashMap = params.toHashMap();
            if (reactHashMap.containsKey("url")) {
                WebViewActivity.toActivity(getCurrentActivity(), params.getString("url"));
                promise.resolve("");
            } else if (reactHashMap.containsKey("path")) {
                String webUrl = params.getString("path");
                String urlPath = "";
                if (!TextUtils.isEmpty(webUrl)) {
                    // Only the file part is checked on disk: the query is cut, then the fragment,
                    // so "app/index.html?id=3#top" and "app/index.html#/home" both check
                    // "app/index.html".
                    if (webUrl.contains("?")) {
                        urlPath = webUrl.substring(0, webUrl.indexOf("?"));
                    } else {
                        urlPath = webUrl;
                    }
                    if (urlPath.contains("#")) {
                        urlPath = urlPath.substring(0, urlPath.indexOf("#"));
                    }
                    // The directory path and the page path are joined by plain string
                    // concatenation, with no separator added.
                    File file = new File(GlobeContext.getDirectoryPath(DirType.www) + urlPath);
                    if (!file.exists()) {
                        if (promise != null){
                            // A missing file rejects with code "0004" and returns before any
                            // Activity is started.
                            promise.reject("0004", "应用不存在。");
                        }
                        return;
                    }
                    // The URI keeps the full original path, including query and fragment, so the
                    // page still receives them even though they were cut for the file check.
                    Uri uri = Uri.parse("file://" + GlobeContext.getDirectoryPath(DirType.www) + webUrl);
                    Logger.d("---startMyAppWeb---uri:"+uri.toString());
                    /**
                     * 单独处理下
                     */
                    if(uri.toString().contains("takesee/dist/")){
                        RecordWebViewActivity.toActivity(getCurrentActivity(), uri.toString());
                    }else{
                        WebViewActivity.toActivity(getCurrentActivity(), uri.toString());
                    }
                    promise.resolve("");
                }
            }
        }

    }


}
