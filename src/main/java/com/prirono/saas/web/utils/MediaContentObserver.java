/*
 * Reacts to media store changes by reading the newest row of the watched image URI and fires the
 * callback once for each new screenshot. A row counts when its lower-cased path plus display name
 * contains "screenshot" and it was added within ten seconds of now. mLastShot stops repeat
 * notifications for the same file when several change events arrive for it. The owner has to
 * register the observer with a content resolver for onChange to be called.
 */
package com.prirono.saas.web.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * 截屏监听：图库有变化时取最新的一张图片，若是刚刚生成的截屏（路径或文件名含 screenshot），回调 {@link Callback#screenshot()}。
 */
public class MediaContentObserver extends ContentObserver {

    /** 图片加入图库后多少秒内算作刚截的屏 */
    private static final long MAX_AGE_SECONDS = 10;

    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
    };

    private final Context mContext;
    private final Callback mCallback;
    private final Uri mUri;
    /** 上次回调过的截屏，同一张图的多次变化只回调一次 */
    private String mLastShot;

    public MediaContentObserver(Context context, Callback callback, Uri uri, Handler handler) {
        super(handler);
        mContext = context;
        mCallback = callback;
        mUri = uri;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        try (Cursor cursor = mContext.getContentResolver().query(mUri, PROJECTION, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            // Columns are read by index in PROJECTION order: path, display name, date added.
            // Lower-casing lets "Screenshot" and "SCREENSHOT" both match.
            String shot = (cursor.getString(0) + "/" + cursor.getString(1)).toLowerCase(Locale.ROOT);
            // DATE_ADDED is in seconds, hence the division. abs() also accepts a timestamp up to
            // 10 s in the future, for example an image added at 100 and read at 95.
            long age = System.currentTimeMillis() / 1000 - cursor.getLong(2);
            if (shot.contains("screenshot") && Math.abs(age) <= MAX_AGE_SECONDS && !shot.equals(mLastShot)) {
                mLastShot = shot;
                mCallback.screenshot();
            }
        } catch (SecurityException e) {
            // 没有读图库的权限时不做截屏监听
        }
    }

    public interface Callback {
        void screenshot();
    }
}
