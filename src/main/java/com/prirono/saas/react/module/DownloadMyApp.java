/*
 * Downloads and unpacks a list of app bundles one after another: each zip goes to the file
 * directory and is extracted into its own folder under the www directory. startDownload() handles
 * the item at index and calls itself again from the download callback, so items run strictly in
 * order. Every finished item, success or failure, advances index and reports progress. When index
 * reaches the list size, the listener gets the whole list with each bean's downloaded flag set.
 */
package com.prirono.saas.react.module;

import com.prirono.saas.bean.MyAppInfoBean;
import com.prirono.saas.common.GlobeContext;
import com.prirono.saas.files.DirType;
import com.prirono.saas.files.FileUtils;
import com.prirono.saas.logger.Logger;
import com.prirono.saas.net.HttpRequestUtils;
import com.prirono.saas.utils.ZipFileUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;

public class DownloadMyApp{
    private ArrayList<MyAppInfoBean> appInfoBeans;
    private Observable observable;
    private ResultListener listener;

    /**
     * Position of the next bean; it starts at zero and is never reset, so a second call after
     * completion reports success again without downloading.
     */
    private int index;
    public DownloadMyApp(ArrayList<MyAppInfoBean> appInfoBeans,ResultListener listener){
        this.appInfoBeans = appInfoBeans;
        this.listener = listener;
        observable = Observable.create(emitter -> {
            emitter.onNext("");
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void startDownload(){
        // An empty list reaches success at once, with no download.
        if(index == appInfoBeans.size()){
            listener.success(appInfoBeans);
        }else{
            MyAppInfoBean myAppInfoBean = appInfoBeans.get(index);
            Logger.d("--------startDownload------:"+myAppInfoBean.getDirName());
            String zipBaseDir = GlobeContext.getDirectoryPath(DirType.file);
            String wwwBaseDir = GlobeContext.getDirectoryPath(DirType.www);
            String localZipPath = zipBaseDir + "/" + myAppInfoBean.getDirName()+".zip";
            String unzipFileDir = wwwBaseDir + "/" + myAppInfoBean.getDirName();
            // A dir name with ".." or separators could resolve outside the base folders; such an
            // item is marked not downloaded and skipped without any network call.
            if (!isInsideDir(zipBaseDir, localZipPath) || !isInsideDir(wwwBaseDir, unzipFileDir)) {
                myAppInfoBean.setDownloaded(false);
                index += 1;
                listener.onAppProgress(index,appInfoBeans.size());
                startDownload();
                return;
            }
            HttpRequestUtils.getInstance().downLoadAsyn(myAppInfoBean.getUrl(),  localZipPath, new HttpRequestUtils.ResultCallback() {
                @Override
                public void onResponse(Object response) {
                    //下载成功
                    Logger.d("--------下载完成------:"+myAppInfoBean.getDirName());
                    // The old folder is removed before extraction, so files missing from the new
                    // bundle do not remain.
                    File unzipFileDirFile = new File(unzipFileDir);
                    //解压之前先删除原始的文件
                    if (unzipFileDirFile.exists()) {
                        //删除过期目录
                        FileUtils.deleteDir(unzipFileDirFile);
                    }
                    ZipFileUtil.unzip(localZipPath, unzipFileDir);
                    Logger.d("--------解压完成------:"+myAppInfoBean.getDirName());
                    // The zip is removed after extraction, so only the unpacked folder remains.
                    File file = new File(localZipPath);
                    if (file.exists()){
                        file.delete();
                    }
                    myAppInfoBean.setDownloaded(true);
                    index += 1;
                    listener.onAppProgress(index,appInfoBeans.size());
                    startDownload();
                }

                @Override
                public void onError(Request request, Exception e) {
                    // A failed download marks this bean and continues with the rest of the list.
                    myAppInfoBean.setDownloaded(false);
                    index += 1;
                    listener.onAppProgress(index,appInfoBeans.size());
                    startDownload();
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
     * stops a sibling such as /www2 from matching base /www, and the base itself does not count as
     * inside. Any I/O error counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public interface ResultListener {
         void success(ArrayList<MyAppInfoBean> appInfoBeans);

         void onAppProgress(int index, int total);
     }



}
