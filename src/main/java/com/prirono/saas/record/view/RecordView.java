/*
 * Custom view that draws BAR_COUNT rounded bars centred vertically. While mRecording is true, each
 * frame gives every bar a random height and schedules the next frame; while it is false, the bars
 * sit at IDLE_LEVEL. start and stop only flip the flag and redraw, so the whole animation loop
 * lives in onDraw.
 */
package com.prirono.saas.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 录音时的声波动画：一排高度不断变化的竖条。只是装饰，不读取真实音量。
 */
public class RecordView extends View {

    private static final int BAR_COUNT = 9;
    /**
     * Fraction of the content height a bar keeps at rest, and the lowest level it takes while
     * animating.
     */
    private static final float IDLE_LEVEL = 0.15f;
    /**
     * Milliseconds between frames, about ten frames a second.
     */
    private static final long FRAME_DELAY = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();
    private boolean mRecording;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF3477ED);
    }

    /** 开始动画 */
    public void start() {
        mRecording = true;
        invalidate();
    }

    /** 停止动画 */
    public void stop() {
        mRecording = false;
        invalidate();
    }

    /** 是否正在录音（动画中） */
    public boolean playStatus() {
        return mRecording;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // 竖条与间隔等宽
        float barWidth = width / (BAR_COUNT * 2f - 1);
        float centerY = getPaddingTop() + height / 2f;
        for (int i = 0; i < BAR_COUNT; i++) {
            // The level lies in [0.15, 1): for example, nextFloat 0.5 gives 0.15 + 0.5 * 0.85 =
            // 0.575 of the height.
            float level = mRecording ? IDLE_LEVEL + mRandom.nextFloat() * (1 - IDLE_LEVEL) : IDLE_LEVEL;
            float half = height * level / 2;
            float left = getPaddingLeft() + i * barWidth * 2;
            canvas.drawRoundRect(left, centerY - half, left + barWidth, centerY + half,
                    barWidth / 2, barWidth / 2, mPaint);
        }
        if (mRecording) {
            // Posting again only while recording ends the loop by itself once stop clears the
            // flag; the draw that follows shows idle bars.
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
