/*
 * Converts between Base64 text and bytes for images and strings. The image helpers use the Decoder
 * package's encoder and decoder on file bytes, decoded buffers or JPEG-compressed Bitmaps.
 * getBase64 and getFromBase64 use android.util.Base64 with NO_WRAP on UTF-8 text. File read and
 * write errors are caught and returned as "" or false.
 */
package com.prirono.saas.web.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.graphics.Bitmap;
import android.util.Base64;

import com.prirono.saas.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class Base64Utils {
    private static final String TAG = "Base64Utils";

    /**
     * Reads the file at path and returns its bytes Base64 encoded by the Decoder package encoder,
     * or "" when the file cannot be read.
     */
    public static String GetImageStr(String path) {
        byte[] data = null;
        // 读取图片字节数组
        try (InputStream in = new FileInputStream(path)) {
            data = new byte[in.available()];
            in.read(data);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        BASE64Encoder encoder = new BASE64Encoder();
        return encoder.encode(data);// 返回Base64编码过的字节数组字符串
    }

    /**
     * @return boolean
     * @Description 保存Bitmap文件
     */
    public static boolean saveBitmap2file(Bitmap bmp, String filename) {
        // The bitmap is always written as JPEG at quality 100, whatever extension filename has.
        // The result is compress's own success flag, and an open or write error gives false.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 100;
        try (OutputStream stream = new FileOutputStream(filename)) {
            Logger.d(TAG, "bmp = " + bmp);
            Logger.d(TAG, "filename = " + filename);
            Logger.d(TAG, "format = " + format);
            Logger.d(TAG, "stream = " + stream);
            return bmp.compress(format, quality, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @return String
     * @Description Bitmap转化为String(Base64编码)
     */
    public static String Bitmap2StrByBase64(Bitmap bit) {
        // Compresses to JPEG in memory and encodes that whole byte array, so the string holds the
        // JPEG bytes, not the raw pixels.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        return new BASE64Encoder().encode(bytes);
    }

    /**
     * Decodes imgStr and writes the bytes to path, replacing any file there. A null input returns
     * false at once, and any decode or write exception also returns false with nothing logged.
     */
    public static boolean GenerateImage(String imgStr, String path) {
        if (imgStr == null) // 图像数据为空
            return false;
        BASE64Decoder decoder = new BASE64Decoder();
        try {
            // Base64解码
            byte[] b = decoder.decodeBuffer(imgStr);
            for (int i = 0; i < b.length; ++i) {
                if (b[i] < 0) {
                    b[i] += 256;
                }
            }
            // 生成jpeg图片
            try (OutputStream out = new FileOutputStream(path)) {
                out.write(b);
                out.flush();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getBase64(String str) {
        String result = "";
        if (str != null) {
            try {
                // The UTF-8 bytes are encoded with NO_WRAP, so the result has no line breaks; for
                // example, "hi" gives "aGk=". A null str returns "".
                result = new String(Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getFromBase64(String str) {
        String result = "";
        if (str != null) {
            try {
                // This reverses getBase64. Only UnsupportedEncodingException is caught, so
                // malformed Base64 lets the IllegalArgumentException from Base64.decode reach the
                // caller.
                result = new String(Base64.decode(str, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
