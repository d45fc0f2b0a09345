/*
 * React Native module, named "ImageFileDeleteModule" in JS, that reports the image cache folder
 * and deletes files or whole folders for JS. delete() chooses folder or file removal by what is on
 * disk. Both removal methods settle the given promise once: they resolve on success and reject
 * with code "-1" otherwise. Folder removal recurses depth first and gives the children a promise
 * whose results are discarded.
 */
package com.prirono.saas.react.module;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.prirono.saas.common.GlobeContext;
import com.prirono.saas.files.DirType;
import com.prirono.saas.files.FileUtils;

import java.io.File;

/**
 * 清除图片缓存数据
 */
public class ImageFileDeleteModule extends ReactContextBaseJavaModule {

    //构造函数
    public ImageFileDeleteModule(ReactApplicationContext reactContext){
        super(reactContext);

    }

    @ReactMethod
    public void getImagePath(Promise promise){
        // The path is <image dir>/image; it is resolved only when it exists, otherwise the promise
        // is rejected.
        String imagePath = GlobeContext.getDirectoryPath(DirType.image) + "/" + "image";
        if (FileUtils.isExist(imagePath)){
            WritableMap imagepathMap = Arguments.createMap();
            imagepathMap.putString("ImagePath",imagePath);
            promise.resolve(imagepathMap);
        }else {
            promise.reject("-1","文件路劲不存在");
        }
    }

    @ReactMethod
    public boolean deleteSingleFile(String filePath, Promise promise) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
                promise.resolve("删除成功");
                return true;
            } else {
                promise.reject("-1","删除失败");
                return false;
            }
        } else {
            promise.reject("-1","文件：" + filePath + "不存在！");
            return false;
        }
    }

    @ReactMethod
    private boolean deleteDirectory(String filePath, Promise promise) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            promise.reject("-1","文件：" + filePath + "不存在！");
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)；子项的结果不回传，整个目录删完后只回传一次
        Promise childPromise = new PromiseImpl(args -> { }, args -> { });
        File[] files = dirFile.listFiles();
        // Stops at the first child that fails. Children already removed stay deleted, and the
        // outer promise is rejected with the same not-found message.
        for (File file : files) {
            // 删除子文件
            if (file.isFile()) {
                flag = deleteSingleFile(file.getAbsolutePath(), childPromise);
                if (!flag) {
                    break;
                }
            } // 删除子目录
            else if (file.isDirectory()) {
                flag = deleteDirectory(file.getAbsolutePath(), childPromise);
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            promise.reject("-1","文件：" + filePath + "不存在！");
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            promise.resolve("删除成功");
            return true;
        } else {
            promise.reject("-1","文件：" + filePath + "不存在！");
            return false;
        }
    }

    //暴露给RN端的方法
    @ReactMethod
    public void delete(String fileName, Promise promise){
        // A path that is neither a file nor a folder goes to deleteSingleFile, which rejects it as
        // missing.
        if (new File(fileName).isDirectory()) {
            deleteDirectory(fileName, promise);
        } else {
            deleteSingleFile(fileName, promise);
        }
    }

    //重写getName方法来给当前类定义一个名字，这个名字就是要在RN的JS代码中使用的
    @Override
    public String getName() {
        return "ImageFileDeleteModule";
    }


}
