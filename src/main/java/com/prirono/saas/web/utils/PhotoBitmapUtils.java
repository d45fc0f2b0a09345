/*
 * Turns the EXIF orientation tag into a clockwise angle and applies it with a matrix.
 * amendRotatePhoto writes a straightened full-quality copy beside the original file.
 * readPictureDegree and rotate are package-visible so BitmapUtil can straighten a bitmap it has
 * already downsampled.
 */
package com.prirono.saas.web.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 按照片的 EXIF 方向把照片转正。
 */
public class PhotoBitmapUtils {

    /**
     * 照片带有旋转信息时，把转正后的副本存为同目录下的 "rotate_" + 原文件名，返回副本路径；
     * 不需要旋转（或文件读不了）时返回原路径。
     */
    public static String amendRotatePhoto(String originalPath, Context context) {
        int degree = readPictureDegree(originalPath);
        // The angle is checked first so the whole file is never decoded when no rotation is
        // needed.
        if (degree == 0) {
            return originalPath;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(originalPath);
        if (bitmap == null) {
            return originalPath;
        }
        File original = new File(originalPath);
        // For example, /dcim/IMG_1.jpg becomes /dcim/rotate_IMG_1.jpg, and a later call for the
        // same file overwrites that copy.
        File rotated = new File(original.getParentFile(), "rotate_" + original.getName());
        try (FileOutputStream out = new FileOutputStream(rotated)) {
            rotate(bitmap, degree).compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // A directory that cannot be written also ends up here, because FileOutputStream
            // throws FileNotFoundException, which is an IOException.
            return originalPath;
        }
        return rotated.getAbsolutePath();
    }

    /** EXIF 里记录的顺时针旋转角度（0/90/180/270），读不到时为 0。 */
    static int readPictureDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientation values also map to 0, so those photos are
                // left as they are.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    static Bitmap rotate(Bitmap bitmap, int degree) {
        // A zero angle returns the same bitmap instance rather than a copy.
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // With filter on, createBitmap moves the rotated bounds back to the origin. A 90 or 270
        // degree turn swaps the size, so 400x300 becomes 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
