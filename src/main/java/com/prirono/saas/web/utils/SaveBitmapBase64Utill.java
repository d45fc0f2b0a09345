/*
 * Decodes Base64 bytes into a bitmap, flattens it onto an opaque background and inserts a new JPEG
 * entry in the shared image collection. It then writes the pixels through the content resolver and
 * shows a toast saying whether the write succeeded.
 */
package com.prirono.saas.web.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.prirono.saas.utils.ToastUtil;

import java.io.OutputStream;

/**
 * 把 H5 传来的 Base64 图片保存到系统相册。
 */
public class SaveBitmapBase64Utill {

    /**
     * 解码 base64，铺上 bgColor 底色（透明处不会变黑，空时用白色），以 JPEG 存入相册，并在主线程提示结果。
     * 可在 JS 桥的线程里调用。
     */
    public static void SaveBitmapBase64Utill(Context ctx, String base64, String bgColor) {
        // Stays false unless compress reports success. Any earlier failure, or a null URI from
        // insert, leads to the failure toast.
        boolean saved = false;
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (image != null) {
                // A new opaque canvas is needed because JPEG stores no alpha. Painting the colour
                // first and the image over it turns transparent pixels into bgColor instead of
                // black.
                Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Color.parseColor throws IllegalArgumentException on a colour string it does not
                // recognise, and the catch below turns that into the failure message.
                canvas.drawColor(TextUtils.isEmpty(bgColor) ? Color.WHITE : Color.parseColor(bgColor));
                canvas.drawBitmap(image, 0, 0, null);

                ContentResolver resolver = ctx.getContentResolver();
                ContentValues values = new ContentValues();
                // The millisecond timestamp keeps display names distinct between saves.
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (OutputStream out = resolver.openOutputStream(uri)) {
                        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                }
            }
        } catch (Exception e) {
            // Bad Base64, undecodable bytes, a bad colour and resolver errors all arrive here.
            // They are only logged, and the user sees the failure toast.
            e.printStackTrace();
        }
        String message = saved ? "图片已保存到相册" : "图片保存失败";
        ToastUtil.showToast(ctx, message);
    }
}
