package com.prirono.saas.common;

import android.content.Context;

import com.prirono.saas.files.DirType;

import java.io.File;

/**
 * Holds the application context and maps each {@link DirType} to the app's own directory.
 */
public class GlobeContext {

    private static Context sContext;

    public static void initInstance(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context get() {
        return sContext;
    }

    /**
     * App-specific storage, writable without a runtime permission:
     * {@code <getExternalFilesDir(null) or getFilesDir()>/<type>}, created when missing, no trailing slash.
     */
    public static String getDirectoryPath(DirType type) {
        File root = sContext.getExternalFilesDir(null);
        if (root == null) {
            root = sContext.getFilesDir();
        }
        File dir = new File(root, type.name());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
