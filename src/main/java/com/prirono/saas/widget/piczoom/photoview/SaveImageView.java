/*
 * An ImageView that can render its current look into a new Bitmap sized to its on-screen bounds.
 */
package com.prirono.saas.widget.piczoom.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SaveImageView  extends ImageView {

	public SaveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public SaveImageView(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	public SaveImageView(Context context) {
		super(context);
	}
	
	/**
	 * Width and height come from the current layout bounds; for example, left 10 and right 110
	 * give a width of 100. Before layout both are 0, and Bitmap.createBitmap then throws
	 * IllegalArgumentException.
	 */
	public Bitmap getBitmap() {
	    Bitmap bitmap;
	    final int left = getLeft();
        final int right = getRight();
        final int top = getTop();
        final int bottom = getBottom();
        int width = right - left;
        int height = bottom - top;
        
        final int color = getDrawingCacheBackgroundColor();
        // An opaque view, meaning one with a non-zero drawing-cache background color or one that
        // reports isOpaque, gets RGB_565 with no alpha; any other view gets ARGB_8888.
        final boolean opaque = color != 0 || isOpaque();
        Bitmap.Config quality = Bitmap.Config.ARGB_8888;
        if (!opaque) {
            quality = Bitmap.Config.ARGB_8888;
        } else {
            quality = Bitmap.Config.RGB_565;
        }
        bitmap = Bitmap.createBitmap(getResources().getDisplayMetrics(), width, height,
                quality);
        bitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
        // The bitmap is pre-filled with the background color only when that color is set, and
        // draw() then paints over it.
        final boolean clear = opaque && getDrawingCacheBackgroundColor() != 0;
        Canvas canvas = new Canvas(bitmap);
        if (clear) {
            bitmap.eraseColor(getDrawingCacheBackgroundColor());
        }

        // The scroll is brought up to date and the canvas is shifted by the negative scroll
        // offset, so the drawn content matches what is visible. The saved canvas state is then
        // restored and the bitmap detached from the canvas.
        computeScroll();
        final int restoreCount = canvas.save();
        canvas.translate(-getScrollX(), -getScrollY());
        draw(canvas);
        canvas.restoreToCount(restoreCount);
        canvas.setBitmap(null);
	    return bitmap;
	}
	

}
