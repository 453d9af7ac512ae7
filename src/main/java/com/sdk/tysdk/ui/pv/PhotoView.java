/*
 * An ImageView that places its image with its own Matrix. resetMatrix fits and centers the
 * drawable whenever the image or view size changes, and sets mScale back to 1. Pinch and
 * double-tap go through zoom, which keeps mScale between 1 and MAX_SCALE and scales around the
 * gesture point; dragging pans only while zoomed in. Every change ends in applyMatrix, which
 * shifts the image back so it stays centered or edge-aligned. onTouchEvent feeds both detectors
 * and stops the parent from intercepting while zoomed in or using two fingers.
 */
package com.sdk.tysdk.ui.pv;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、双击放大/还原、放大后拖动，单击走OnClickListener
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Holds the fit-to-view scale multiplied by the zoom, while mScale tracks only the zoom part.
     */
    private Matrix mMatrix;
    // 相对于适应屏幕大小的缩放倍数
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMatrix = new Matrix();
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is per event, so it multiplies the current zoom, and zoom
                // clamps the product.
                zoom(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed for the detector to report later taps, double
                // taps and scrolls.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is confirmed only after the double-tap timeout, so a double tap
                // never also triggers the click listener.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to the fitted size; at 1 it zooms to 2x around the
                // tap point.
                zoom(mScale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // The distances are the previous position minus the current one, so negating
                    // them makes the image follow the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // The gesture detector is skipped during a pinch so the finger movement is not also taken
        // as a drag.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // 放大或双指操作时不让ViewPager翻页
        if (getParent() != null) {
            // At 1x with one finger, the parent is allowed to take the swipe.
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    /**
     * 图片适应控件大小并居中
     */
    private void resetMatrix() {
        // 父类构造方法里可能先调用setImageDrawable
        if (mMatrix == null) {
            return;
        }
        mScale = 1f;
        Drawable d = getDrawable();
        // Before layout (width 0), or with no sized drawable, the matrix is identity.
        // onSizeChanged calls this again once the size is known.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0) {
            mMatrix.reset();
        } else {
            // CENTER fits the whole image and centers it: a 200x100 drawable in a 400x400 view
            // scales by 2 to 400x200 with a top offset of 100 px.
            mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(mMatrix);
    }

    private void zoom(float scale, float focusX, float focusY) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        // factor is relative to the current zoom. Going from 2 to a requested 6, the scale clamps
        // to 4 and factor is 2.
        float factor = scale / mScale;
        mScale = scale;
        mMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * 不留出多余的空白：图片比控件小的方向居中，比控件大的方向边缘不进入控件内
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // mapRect gives the image's current bounds in view coordinates, from which both
            // corrections are computed.
            mMatrix.mapRect(rect);
            mMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        }
        setImageMatrix(mMatrix);
    }

    private static float offset(float start, float end, int size) {
        // When the image is no larger than the view on this axis, it is centered. For example,
        // start 10, end 110 and size 300 give (300-100)/2 - 10 = 90.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // When the image is larger than the view, a gap at the start edge is closed by shifting
        // back by start, and a gap at the end edge by size - end; otherwise there is no shift.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
