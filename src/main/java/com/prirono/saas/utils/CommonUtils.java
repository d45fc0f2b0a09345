package com.prirono.saas.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

/**
 * Common helpers: emptiness checks, files, screen size, starting activities.
 */
public class CommonUtils {

    /**
     * True for null, and for an empty CharSequence.
     */
    public static boolean isEmpty(Object o) {
        return o == null || (o instanceof CharSequence && ((CharSequence) o).length() == 0);
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    /**
     * Deletes a single file; false when it is not a file or cannot be deleted.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void changeActivity(Activity activity, Class<?> cls, Bundle bundle) {
        activity.startActivity(buildIntent(activity, cls, bundle));
    }

    public static void changeActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, cls, bundle), requestCode);
    }

    /**
     * Whether external storage is mounted.
     */
    public static boolean checkSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static Intent buildIntent(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
