/*
 * Runs the launcher start of MainActivity under Robolectric and writes the resulting view tree,
 * the topmost dialog and the next started activity to standard output. It asserts nothing, so it
 * only fails if start-up throws.
 */
package com.prirono.saas;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirono.saas.preference.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start on this machine: Robolectric plays the Android host. It starts MainApplication and
 * MainActivity with the launcher intent, pointed at the backend replacement through the app's own
 * base-URL setting (-Dsaas.baseUrl, default http://127.0.0.1:8080/), and prints what the screen shows.
 * Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        String baseUrl = System.getProperty("saas.baseUrl", "http://127.0.0.1:8080/");
        // Both stored URLs are set before the activity is built, so requests made during onCreate
        // already use them.
        PreferencesHelper.getInstance().setMerchantBaseUrl(baseUrl);
        PreferencesHelper.getInstance().setBaseUrl(baseUrl);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives create, start and resume and makes the window visible.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Pumps the paused main looper about 100 times with 30 ms sleeps, roughly 3 s in all, so
        // background work can post its results before the screen is read.
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        // Reports only the first activity this screen asked to start, if any. Robolectric records
        // it without launching it.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("Next screen: " + (next == null ? "none" : next.getComponent().getClassName()));
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only IDs whose top byte is 0x7f, the app package's resource range, are printed by name.
        // NO_ID, framework IDs and generated IDs print without a name.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String hidden = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + hidden);
        if (view instanceof ViewGroup) {
            // Recurses depth first, adding two spaces of indent per level.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
