/*
 * Invisible activity that does its whole job in onCreate. It reads the chosen image through the
 * content resolver and hands it to BitmapUtil.cropToBase64 with the aspect extras. It then sets
 * the result and finishes.
 */
package com.prirono.saas.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.prirono.saas.web.utils.BitmapUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 选图返回裁剪（无界面）：把 Parcelable extra "uri" 的图片从中间裁出 aspectX:aspectY（String extra），
 * 以 RESULT_OK 和 String extra "bitmap64Str"（JPEG 的 Base64）返回；读不到图片时 RESULT_CANCELED。
 */
public class ChooseImgCutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra("uri");
        Bitmap image = null;
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            image = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no decoded image, setResult is never called, so the caller gets the default
        // canceled result.
        if (image != null) {
            setResult(RESULT_OK, new Intent().putExtra("bitmap64Str", BitmapUtil.cropToBase64(image,
                    getIntent().getStringExtra("aspectX"), getIntent().getStringExtra("aspectY"))));
        }
        finish();
    }
}
