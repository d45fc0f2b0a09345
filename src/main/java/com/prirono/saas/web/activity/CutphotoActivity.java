/*
 * Invisible activity that asks for the camera permission and launches the system camera to write
 * into a fixed cache file. When the camera returns, it compresses, crops and Base64-encodes that
 * file as its result. Control runs from onCreate to the permission callback, then the camera, then
 * onActivityResult. The denied path and every camera return end in finish, so the activity does
 * not stay on screen.
 */
package com.prirono.saas.web.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.prirono.saas.common.GlobeContext;
import com.prirono.saas.files.DirType;
import com.prirono.saas.permission.PermissionUtils;
import com.prirono.saas.permission.callback.Callback;
import com.prirono.saas.web.utils.BitmapUtil;

import java.io.File;
import java.util.List;

/**
 * 拍照返回裁剪（无界面）：拍一张照片，从中间裁出 aspectX:aspectY（String extra），
 * 以 RESULT_OK 和 String extra "bitmap64Str"（JPEG 的 Base64）返回；取消或失败时 RESULT_CANCELED。
 */
public class CutphotoActivity extends Activity {

    /**
     * Request code checked in onActivityResult to recognise the camera's return.
     */
    private static final int TAKE_PHOTO = 1;

    /**
     * Gives the same path every time, so each photo replaces the one before; the camera writes
     * here and onActivityResult reads from here.
     */
    private String photoPath() {
        return GlobeContext.getDirectoryPath(DirType.cache) + File.separator + "cutphoto.jpg";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity was recreated while the camera was open; asking again
        // would launch a second camera.
        if (savedInstanceState != null) {
            return; // 相机已经打开过，等它的结果
        }
        PermissionUtils.newRequest().with(this)
                .permissions(Manifest.permission.CAMERA).addCallback(new Callback() {
            @Override
            public void onGranted(List<String> permissions) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo file is handed to the camera app as a content URI through the
                // FileProvider authority, which must match the provider declared in the manifest.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(CutphotoActivity.this,
                        "com.prirono.saas.web.imp.WUFileProvider", new File(photoPath())));
                // Grants the camera app temporary read and write access to that content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, TAKE_PHOTO);
            }

            @Override
            public void onDenied(List<String> permissions) {
                finish();
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture is decoded; a canceled camera falls through to finish with no
        // result set, which the caller sees as RESULT_CANCELED.
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            // 压缩时照片已按 EXIF 转正
            Bitmap photo = BitmapFactory.decodeFile(BitmapUtil.compressImageUpload(photoPath()));
            if (photo != null) {
                setResult(RESULT_OK, new Intent().putExtra("bitmap64Str", BitmapUtil.cropToBase64(photo,
                        getIntent().getStringExtra("aspectX"), getIntent().getStringExtra("aspectY"))));
            }
        }
        // Reached on every camera return, so the activity closes whether or not a result was set.
        finish();
    }
}
