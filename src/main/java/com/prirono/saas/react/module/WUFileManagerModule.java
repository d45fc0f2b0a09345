/*
 * Gives JavaScript file operations: batch-downloading a list of app packages described as maps,
 * reporting and clearing the cache directory, and deleting one file or clearing a named directory.
 * downloadMyApp first registers a network listener. It then turns each JS map into a
 * MyAppInfoBean, asks for storage permission, and hands the list to DownloadMyApp, driving the
 * current BaseActivity's download dialog on the UI thread. Empty input, denial, success and
 * network loss each remove that listener as they settle the promise. The other methods settle
 * their promise directly within the call.
 */
package com.prirono.saas.react.module;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.prirono.saas.base.BaseActivity;
import com.prirono.saas.bean.MyAppInfoBean;
import com.prirono.saas.common.GlobeContext;
import com.prirono.saas.files.DirType;
import com.prirono.saas.files.FileUtils;
import com.prirono.saas.net.NetworkHelper;
import com.prirono.saas.permission.PermissionUtils;
import com.prirono.saas.permission.callback.Callback;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <br/><b>类 名</b>：WUFileManagerModule
 * <br/><b>功 能</b>：RCT_EXPORT_MODULE();--原生模块
 */
public class WUFileManagerModule extends ReactContextBaseJavaModule {

    //构造方法
    public WUFileManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void downloadMyApp(ReadableArray array, Promise promise) {

        // Registered before any work, so losing the network during the permission request or the
        // download rejects with code "0004" and closes the download dialog.
        NetworkHelper.NetworkInductor networkInductor = new NetworkHelper.NetworkInductor() {
            @Override
            public void onNetworkImpact(NetworkHelper.Status status) {

                switch (status) {
                    case NetworkNotReachable:
                        if (promise != null) {
                            promise.reject("0004", "网络无法使用，请稍后再试。");
                        }

                        //移除网络监听
                        NetworkHelper.sharedHelper().removeNetworkInductor(this);
                        // Each UI call checks that the current activity exists and is not
                        // finishing. The cast requires the host activity to be a BaseActivity.
                        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                            getCurrentActivity().runOnUiThread(() -> ((BaseActivity) getCurrentActivity()).dismissDownLoading());
                        }
                        break;
                    // Any other network status is ignored.
                    default:
                        break;
                }
            }
        };
        //加入网络监听
        NetworkHelper.sharedHelper().addNetworkInductor(networkInductor);

        // A null or empty array skips the permission request and the download, and resolves with
        // an empty array.
        if (array != null && array.size() != 0) {
            ArrayList<MyAppInfoBean> appInfoBeans = new ArrayList<MyAppInfoBean>();
            for (int i = 0; i < array.size(); i++) {
                ReadableMap obj = array.getMap(i);
                // Each map must hold string values for the eight text keys and a boolean under
                // "downloaded". A missing text key becomes null, but a missing "downloaded" cannot
                // be unboxed and throws.
                HashMap<String, Object> appMap = obj.toHashMap();
                MyAppInfoBean appInfoBean = new MyAppInfoBean(
                        (String) appMap.get("id"),
                        (String) appMap.get("name"),
                        (String) appMap.get("ver"),
                        (String) appMap.get("logo"),
                        (String) appMap.get("url"),
                        (String) appMap.get("path"),
                        (String) appMap.get("dirName"),
                        (String) appMap.get("type"),
                        (boolean) appMap.get("downloaded"));
                appInfoBeans.add(appInfoBean);
            }

            // Permission is requested against the current activity. The download is only built and
            // started from onGranted.
            PermissionUtils.newRequest().with(getCurrentActivity()).permissions(Permission.Group.STORAGE).addCallback(
                    new Callback() {
                        @Override
                        public void onGranted(List<String> permissions) {
                            DownloadMyApp downloadMyApp = new DownloadMyApp(appInfoBeans, new DownloadMyApp.ResultListener() {
                                @Override
                                public void success(ArrayList<MyAppInfoBean> downLoadAppInfoBeans) {
                                    // The beans handed back by DownloadMyApp are turned back into
                                    // JS maps before resolving.
                                    WritableArray writableArray = getWriteArrayParams(downLoadAppInfoBeans);
                                    //成功回调
                                    promise.resolve(writableArray);
                                    //移除网络监听
                                    NetworkHelper.sharedHelper().removeNetworkInductor(networkInductor);
                                    if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                                        getCurrentActivity().runOnUiThread(() -> ((BaseActivity) getCurrentActivity()).dismissDownLoading());
                                    }
                                }

                                @Override
                                public void onAppProgress(int downloadedCount, int totalCount) {
                                    if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                                        // Forwards each progress report to the dialog on the UI
                                        // thread.
                                        getCurrentActivity().runOnUiThread(() -> ((BaseActivity) getCurrentActivity()).setProgress(downloadedCount, totalCount));
                                    }
                                }
                            });
                            // The dialog is shown and reset before the download starts; for
                            // example, three apps display 0 of 3.
                            if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                                getCurrentActivity().runOnUiThread(() -> ((BaseActivity) getCurrentActivity()).showDownLoading());
                                getCurrentActivity().runOnUiThread(() -> ((BaseActivity) getCurrentActivity()).setProgress(0, appInfoBeans.size()));
                            }
                            downloadMyApp.startDownload();
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            // Denial rejects with code "-1", and no download is created.
                            promise.reject("-1", "没有存储权限，无法下载");
                            //移除网络监听
                            NetworkHelper.sharedHelper().removeNetworkInductor(networkInductor);
                            if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                                getCurrentActivity().runOnUiThread(() -> ((BaseActivity) getCurrentActivity()).dismissDownLoading());
                            }
                        }
                    }
            ).start();

        } else {
            //没有要下载的应用
            NetworkHelper.sharedHelper().removeNetworkInductor(networkInductor);
            promise.resolve(Arguments.createArray());
        }
    }

    /**
     * Mirrors the parsing loop in downloadMyApp. It writes the same nine keys from each bean's
     * current values, so JavaScript gets objects in the shape it sent.
     */
    private WritableArray getWriteArrayParams(ArrayList<MyAppInfoBean> downLoadAppInfoBeans) {
        WritableArray writableArray = Arguments.createArray();
        WritableMap appMap;
        for (MyAppInfoBean downLoadAppInfoBean : downLoadAppInfoBeans) {
            // A fresh map is created for each bean, so every array entry is a separate object.
            appMap = Arguments.createMap();
            appMap.putString("id", downLoadAppInfoBean.getId());
            appMap.putString("name", downLoadAppInfoBean.getName());
            appMap.putString("ver", downLoadAppInfoBean.getVer());
            appMap.putString("logo", downLoadAppInfoBean.getLogo());
            appMap.putString("url", downLoadAppInfoBean.getUrl());
            appMap.putString("path", downLoadAppInfoBean.getPath());
            appMap.putString("dirName", downLoadAppInfoBean.getDirName());
            appMap.putString("type", downLoadAppInfoBean.getType());
            appMap.putBoolean("downloaded", downLoadAppInfoBean.isDownloaded());
            writableArray.pushMap(appMap);
        }
        return writableArray;
    }

    @ReactMethod
    public void getFileSize(Promise promise) {
        // Sums the cache directory and resolves with FileUtils' formatted size string, not the raw
        // byte count.
        long folderSize = FileUtils.getFolderSize(new File(GlobeContext.getDirectoryPath(DirType.cache)));
        promise.resolve(FileUtils.getFormatSize(folderSize));
    }

    @ReactMethod
    public void clearFile(Promise promise) {
        //清除缓存目录
        FileUtils.deleteFolderFile(GlobeContext.getDirectoryPath(DirType.cache), false);
        // Resolves with an empty string; no result from the deletion is passed back.
        promise.resolve("");
    }

    @ReactMethod
    public void clearOneFile(ReadableMap readableMap, Promise promise) {
        try {
            // The value is used as a file path exactly as given.
            String fileNameStr = readableMap.getString("fileName");
            File file = new File(fileNameStr);
            // Only an existing regular file is deleted. A directory, or a path that does not
            // exist, rejects with the path in the message.
            if (file.exists() && file.isFile()) {
                if (file.delete()) {
                    Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + fileNameStr + "成功！");
                    promise.resolve("删除成功");
                } else {
                    promise.reject("-1", "删除失败");
                }
            } else {
                promise.reject("-1", "文件：" + fileNameStr + "不存在！");
            }
        } catch (Exception e) {
            // Any exception, such as new File receiving a null path, rejects with the generic
            // not-found message.
            promise.reject("-1", "文件不存在！");
        }
    }

    @ReactMethod
    private void clearFileDir(ReadableMap readableMap, Promise promise) {
        try {
            String dirNameString = readableMap.getString("dirName");
            // A trailing separator is added when missing; for example, "/data/x" becomes
            // "/data/x/" before it is checked and cleared.
            if (!dirNameString.endsWith(File.separator)) {
                dirNameString = dirNameString + File.separator;
            }
            File file = new File(dirNameString);
            // Only an existing directory is cleared. Otherwise the promise rejects with the path,
            // including the added separator.
            if (file.exists() && file.isDirectory()) {
                FileUtils.deleteFolderFile(dirNameString, false);
                promise.resolve("删除成功");
            } else {
                promise.reject("-1", "文件：" + dirNameString + "不存在！");
            }
        } catch (Exception e) {
            promise.reject("-1", "文件不存在！");
        }
    }

    //如果要在 JavaScript 端使用该模块的话，最前面的类名必须重写这里
    @Override
    public String getName() {
        // JavaScript looks up this module under exactly this name.
        return "WUFileManagerModule";
    }

}
