/*
 * Drives an ImageView in MATRIX mode with three matrices: a base fit-centre matrix built by
 * update, a supplementary matrix holding the user's zoom and pan, and their product, which is set
 * on the view. Touch events go to a scale detector and a gesture detector. Pinch, drag and each
 * frame of the double-tap animation end in a scale or translate of the supplementary matrix,
 * followed by checkBoundsAndApply. checkBoundsAndApply pulls the image back inside the view and
 * records which horizontal edge is reached. onDrag reads that edge state to decide whether the
 * parent may take over the gesture.
 */
package com.prirono.saas.widget.piczoom.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给普通 ImageView 加上双指缩放、双击缩放、放大后拖动和单击回调（MATRIX 模式）。
 * 未放大或拖到左右边缘时让父 ViewPager 接管横向滑动。
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /** 单击图片的回调 */
    public interface OnClickListener {
        void onClickListener();
    }

    /**
     * The double-tap target scale, relative to the fitted size, capped by mMaxScale.
     */
    private static final float MID_SCALE = 2.5f;
    private static final long ZOOM_DURATION = 200;
    /**
     * EDGE_NONE means both sides are off-screen. EDGE_LEFT or EDGE_RIGHT means that side touches
     * the view edge. EDGE_BOTH means the image is no wider than the view.
     */
    private static final int EDGE_NONE = -1, EDGE_LEFT = 0, EDGE_RIGHT = 1, EDGE_BOTH = 2;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * A scale of 1 in this matrix means the fitted size. getScale reads it, so the zoom limits are
     * relative to fit-centre, not to the bitmap's pixels.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    /**
     * Scratch buffer that each getScale call overwrites.
     */
    private final float[] mValues = new float[9];
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private float mMaxScale = 3f;
    private int mEdge = EDGE_BOTH;
    private OnClickListener mOnClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the image with the finger.
                onDrag(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zooms in to the smaller of 2.5 and the maximum when the current scale is below
                // that, otherwise back to 1. With setMaxScale(2), a double tap at 1 goes to 2 and
                // the next one returns to 1.
                float target = getScale() < Math.min(MID_SCALE, mMaxScale) ? Math.min(MID_SCALE, mMaxScale) : 1f;
                SDK16.postOnAnimation(mImageView, new AnimatedZoom(getScale(), target, e.getX(), e.getY()));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClickListener();
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the result to [1, mMaxScale] and passes the ratio to zoomBy. For example,
                // at 2.8 with factor 1.2 the target 3.36 becomes 3, so the factor applied is 3 /
                // 2.8.
                float target = Math.max(1f, Math.min(mMaxScale, scale * detector.getScaleFactor()));
                zoomBy(target / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // If the view has no size yet, update defers itself until the first layout.
        update();
    }

    public void setOnclickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setMaxScale(float maxScale) {
        // Does not change the current zoom. Only later pinches and double taps use the new limit.
        mMaxScale = maxScale;
    }

    /**
     * 按当前图片重新居中适配（fit centre）并取消缩放；view 还没布局时等布局后再适配。
     */
    public void update() {
        int viewWidth = getViewWidth();
        int viewHeight = getViewHeight();
        if (viewWidth <= 0 || viewHeight <= 0) {
            // One-shot listener: it removes itself before calling update, so later layouts do not
            // reset the user's zoom.
            mImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    v.removeOnLayoutChangeListener(this);
                    update();
                }
            });
            return;
        }
        // The base matrix is only rebuilt here, so a drawable swapped in later keeps the previous
        // fit until update runs again.
        mBaseMatrix.reset();
        Drawable drawable = mImageView.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // For example, a 100x50 drawable in a 1000x800 view scales by 10 to 1000x500 and
            // shifts down 150 to centre it.
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        mSuppMatrix.reset();
        checkBoundsAndApply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each new gesture first forbids the parent from intercepting. onDrag allows it again once
        // the image sits at an edge.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setParentIntercept(false);
        }
        // Every event is fed to both detectors, and returning true keeps the rest of the gesture
        // coming to this listener.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private void onDrag(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        // Bounds are corrected first so mEdge reflects the position after this move.
        checkBoundsAndApply();
        // 未放大（左右都在边缘）或朝已到的边缘继续拖时，交给 ViewPager 翻页
        boolean atEdge = mEdge == EDGE_BOTH || (mEdge == EDGE_LEFT && dx >= 1f) || (mEdge == EDGE_RIGHT && dx <= -1f);
        // dx is the finger's horizontal move. At EDGE_LEFT a move of at least 1 px to the right
        // lets the pager take over, and at EDGE_RIGHT a move of at least 1 px to the left does.
        // Smaller moves keep the gesture here, and so does any move during a pinch.
        setParentIntercept(atEdge && !mScaleDetector.isInProgress());
    }

    private void setParentIntercept(boolean allow) {
        ViewParent parent = mImageView.getParent();
        if (parent != null) {
            // The flag is inverted because the platform call takes a disallow flag.
            parent.requestDisallowInterceptTouchEvent(!allow);
        }
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        checkBoundsAndApply();
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Only the x scale is read, because every zoom here applies the same factor to both axes.
        return mValues[Matrix.MSCALE_X];
    }

    /** 限制图片不露出边缘（比 view 小的方向居中），记下横向边缘状态并设到 view 上 */
    private void checkBoundsAndApply() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the supplementary matrix after the base one, so user zoom and pan
        // work in view coordinates.
        mDrawMatrix.postConcat(mSuppMatrix);
        Drawable drawable = mImageView.getDrawable();
        if (drawable != null) {
            mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mDrawMatrix.mapRect(mDisplayRect);
            int viewWidth = getViewWidth();
            int viewHeight = getViewHeight();
            float dx = 0, dy = 0;
            // 留 1px 余量，免得适配后的浮点误差被当成放大
            if (mDisplayRect.height() <= viewHeight + 1f) {
                // Content no taller than the view is centred. For example, height 500 in a view of
                // 800 with top 0 gives dy = 150.
                dy = (viewHeight - mDisplayRect.height()) / 2 - mDisplayRect.top;
            } else if (mDisplayRect.top > 0) {
                // Taller content with a gap above is pushed up. The next branch pushes it down
                // when the gap is below.
                dy = -mDisplayRect.top;
            } else if (mDisplayRect.bottom < viewHeight) {
                dy = viewHeight - mDisplayRect.bottom;
            }
            if (mDisplayRect.width() <= viewWidth + 1f) {
                dx = (viewWidth - mDisplayRect.width()) / 2 - mDisplayRect.left;
                mEdge = EDGE_BOTH;
            } else if (mDisplayRect.left >= 0) {
                // For example, with a view 1000 wide and an image 2000 wide at left 100, dx = -100
                // and the left edge is marked as reached.
                dx = -mDisplayRect.left;
                mEdge = EDGE_LEFT;
            } else if (mDisplayRect.right <= viewWidth) {
                dx = viewWidth - mDisplayRect.right;
                mEdge = EDGE_RIGHT;
            } else {
                mEdge = EDGE_NONE;
            }
            // The correction also goes into the supplementary matrix, so the next gesture starts
            // from the corrected position instead of the raw one.
            mSuppMatrix.postTranslate(dx, dy);
            mDrawMatrix.postTranslate(dx, dy);
        }
        // With no drawable, the combined matrix is set without bounds checks and mEdge keeps its
        // previous value.
        mImageView.setImageMatrix(mDrawMatrix);
    }

    private int getViewWidth() {
        // Padding is excluded, so fitting and bounds checks use the content area.
        return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
    }

    private int getViewHeight() {
        return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
    }

    /** 双击缩放的短动画，每帧按进度把缩放推向目标值 */
    private class AnimatedZoom implements Runnable {
        private final float mFrom, mTo, mFocusX, mFocusY;
        private final long mStart = SystemClock.uptimeMillis();

        AnimatedZoom(float from, float to, float focusX, float focusY) {
            mFrom = from;
            mTo = to;
            mFocusX = focusX;
            mFocusY = focusY;
        }

        @Override
        public void run() {
            // Progress t runs from 0 to 1 over 200 ms of uptime.
            float t = Math.min(1f, (SystemClock.uptimeMillis() - mStart) / (float) ZOOM_DURATION);
            // Divides the interpolated target by the current scale so zoomBy lands exactly on it.
            // For example, going from 1 to 2.5, at t = 0.5 it aims for 1.75. Bounds correction
            // between frames changes only the translation.
            zoomBy((mFrom + (mTo - mFrom) * t) / getScale(), mFocusX, mFocusY);
            // Stops posting once t reaches 1, by which time the scale equals mTo.
            if (t < 1f) {
                SDK16.postOnAnimation(mImageView, this);
            }
        }
    }
}
