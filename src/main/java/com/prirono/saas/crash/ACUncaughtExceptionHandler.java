package com.prirono.saas.crash;

import android.content.Context;
import android.os.Build;

import com.prirono.saas.BuildConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Default handler for uncaught exceptions: writes a crash report (app and device info plus the
 * stack trace) into the crash directory, then hands the exception on to the previous handler.
 */
public class ACUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final String crashDirPath;
    /**
     * Whether the crash report file is written.
     */
    private final boolean saveToFile;
    private Thread.UncaughtExceptionHandler previousHandler;

    public ACUncaughtExceptionHandler(Context context, String crashDirPath, boolean saveToFile) {
        this.context = context;
        this.crashDirPath = crashDirPath;
        this.saveToFile = saveToFile;
    }

    public void registerForExceptionHandler() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (saveToFile) {
            writeCrashFile(thread, ex);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    private void writeCrashFile(Thread thread, Throwable ex) {
        Date now = new Date();
        File dir = new File(crashDirPath);
        dir.mkdirs();
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".log";
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, name)))) {
            out.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
            out.println("package: " + context.getPackageName());
            out.println("versionName: " + BuildConfig.VERSION_NAME + ", versionCode: " + BuildConfig.VERSION_CODE);
            out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL);
            out.println("android: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")");
            out.println("thread: " + thread.getName());
            out.println();
            ex.printStackTrace(out);
        } catch (IOException ignored) {
            // nothing more can be done while crashing
        }
    }
}
