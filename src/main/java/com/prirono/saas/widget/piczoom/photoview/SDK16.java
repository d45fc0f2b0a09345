/*
 * Runs a runnable on the view's next animation frame through View.postOnAnimation.
 */
package com.prirono.saas.widget.piczoom.photoview;

import android.view.View;

public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
