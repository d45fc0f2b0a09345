/*
 * Two separate image helpers used before upload. The first shrinks a photo file by powers of two,
 * straightens it with PhotoBitmapUtils.readPictureDegree and rotate, and re-encodes it into one
 * fixed cache file. If the file is missing, cannot be decoded or cannot be written, it returns the
 * input path instead. The second cuts the largest centred region of a given ratio from a bitmap
 * and passes it to Base64Utils.
 */
package com.prirono.saas.web.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirono.saas.common.GlobeContext;
import com.prirono.saas.files.DirType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩照片，以及按比例居中裁剪并转成 Base64。
 */
public class BitmapUtil {

    /** 压缩后长边不超过这么多像素 */
    private static final int MAX_SIDE = 1280;

    /**
     * 把 path 的照片缩小并按 EXIF 方向转正，存成 &lt;cache&gt;/compress.jpg，返回该路径。
     * 文件不存在或无法解码（如拍照被取消）时原样返回 path。
     */
    public static String compressImageUpload(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. Both stay
        // non-positive when the file is missing or is not an image, and the next check catches
        // that.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return path;
        }
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits. For example, 4000x3000 goes 1 → 2
        // (2000 is still too big) → 4, which decodes to about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // 重新编码会丢掉 EXIF，所以在这里就把方向转正
        bitmap = PhotoBitmapUtils.rotate(bitmap, PhotoBitmapUtils.readPictureDegree(path));
        // Every call writes the same compress.jpg and overwrites the previous result, so the
        // returned path must be used before the next call.
        File out = new File(GlobeContext.getDirectoryPath(DirType.cache), "compress.jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return out.getAbsolutePath();
    }

    /**
     * 从图片中间裁出 aspectX:aspectY 的最大区域，返回 JPEG 的 Base64（CutphotoActivity、ChooseImgCutActivity 共用）。
     * 比例为 0 或不是数字时不裁剪。
     */
    public static String cropToBase64(Bitmap src, String aspectX, String aspectY) {
        float ax = parseAspect(aspectX);
        float ay = parseAspect(aspectY);
        int width = src.getWidth();
        int height = src.getHeight();
        int cropW = width;
        int cropH = height;
        if (ax > 0 && ay > 0) {
            // Cross-multiplied ratio test. It is true when the source is wider than the target
            // ratio, so the width is cut. For example, 1000x500 at 1:1 gives 1000 > 500, so cropW
            // = 500 and the x offset is (1000 - 500) / 2 = 250.
            if (width * ay > height * ax) {
                cropW = Math.max(1, Math.round(height * ax / ay));
            } else {
                // The source is taller than the ratio, so the full width is kept and the height is
                // cut. Math.max keeps at least 1 px so createBitmap never gets a zero size.
                cropH = Math.max(1, Math.round(width * ay / ax));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(src, (width - cropW) / 2, (height - cropH) / 2, cropW, cropH);
        return Base64Utils.Bitmap2StrByBase64(cropped);
    }

    /**
     * Returns 0 for null or unparsable text. Together with the > 0 checks in cropToBase64, this
     * means negative values also leave the image uncropped.
     */
    private static float parseAspect(String value) {
        try {
            return value == null ? 0 : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
