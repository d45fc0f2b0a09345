/*
 * Wraps one private SharedPreferences file named "config" with typed getters and setters. It can
 * also store objects by Java serialization, encoded as Base64 text. Most setters write through
 * apply(), which returns before the data reaches disk; setStringCommit() uses commit() to write
 * synchronously. Every instance, whatever Context built it, reads and writes the same file, so all
 * subclasses share one key space.
 */
package com.prirono.saas.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.prirono.saas.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class BasePreference {
    /**
     * 文件名称
     */
    private static final String FILE_NAME = "config";

    private static final int MODE = Context.MODE_PRIVATE;

    private SharedPreferences shared;

    public BasePreference(Context context) {
        shared = context.getSharedPreferences(FILE_NAME, MODE);
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor edit = shared.edit();
        edit.putString(key, value);
        // apply() updates memory at once and writes to disk in the background, so a process death
        // right after the call can lose the value.
        edit.apply();
    }

    public void setStringCommit(String key, String value) {
        SharedPreferences.Editor edit = shared.edit();
        edit.putString(key, value);
        // commit() blocks until the value is on disk; its returned success flag is ignored here.
        edit.commit();
    }

    public String getString(String key, String defaultValue) {
        return shared.getString(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return shared.getFloat(key, defaultValue);
    }

    public void setFloat(String key, float value) {
        SharedPreferences.Editor edit = shared.edit();
        edit.putFloat(key, value);
        edit.apply();
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor edit = shared.edit();
        edit.putInt(key, value);
        edit.apply();
    }


    public int getInt(String key, int defaultValue) {
        return shared.getInt(key, defaultValue);
    }

    public void setLong(String key, long value) {
        SharedPreferences.Editor edit = shared.edit();
        edit.putLong(key, value);
        edit.apply();
    }


    public long getLong(String key, long defaultValue) {
        return shared.getLong(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = shared.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return shared.getBoolean(key, defaultValue);
    }

    /**
     * 保存对象
     * @param key
     * @param object
     */
    public void setObject(String key, Object object) {
        // Stays empty if serialization fails, so a failed write stores "" and getObject() later
        // returns null for that key. Passing null still writes a non-empty encoding of null, which
        // reads back as null.
        String productBase64 = "";
        //将对象转换成byte数组，并将其进行base64编码
        try {
            //将对象转换成byte数组
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos;

            oos = new ObjectOutputStream(baos);
            // The whole object graph must be Serializable; otherwise the IOException is logged and
            // the empty string is stored.
            oos.writeObject(object);
            productBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            Logger.e(e.getMessage());
        }
        SharedPreferences.Editor edit = shared.edit();

        //将编码后的字符串写入配置文件
        edit.putString(key, productBase64);
        edit.apply();
    }

    /**
     * 获取对象
     * @param key
     * @return
     */
    public Object getObject(String key) {

        Object obj;
        try {
            //读取字节
            String productBase64 = shared.getString(key, "");
            // A missing key gives the empty default, which decodes to zero bytes and takes the
            // null branch below.
            byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
            //封装到字节流
            if (null != base64 && base64.length > 0) {
                ByteArrayInputStream bais = new ByteArrayInputStream(base64);

                //再次封装
                ObjectInputStream bis;

                bis = new ObjectInputStream(bais);

                //读取对象
                obj = bis.readObject();
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any decode or deserialization failure, such as a changed class, is logged and
            // returned as null, the same result as a missing key.
            Logger.e(e.getMessage());
            return null;
        }
        return obj;
    }
    /**
     * 根据Key删除Shared中某一条缓存
     *
     * @param key
     */
    public void remove(String key) {
        SharedPreferences.Editor edit = shared.edit();
        edit.remove(key);
        edit.apply();
    }
}
