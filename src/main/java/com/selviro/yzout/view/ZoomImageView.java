/*
 * Drives the image matrix from two gesture detectors. Pinches and double taps go through zoom,
 * which clamps the scale to 1 to 4 relative to the fitted size; drags translate the matrix only
 * while it is zoomed. mScale mirrors the matrix's zoom, and fit resets both whenever the drawable
 * or the view size changes.
 */
package com.selviro.yzout.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片: fitted to the view, zoomed 1x to 4x by pinching, 2x / back by double tap, and
 * dragged while zoomed.
 */
public class ZoomImageView extends ImageView {
    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;// 相对于适配大小的倍数
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed image gets the factor 1/mScale, which zoom turns into scale 1 and so a
                // fit; at 1x the factor 2 doubles the size.
                zoom(mScale > 1f ? 1f / mScale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScale > 1f) {
                    // Scroll distances are the finger's travel reversed, so they are negated to
                    // move the image with the finger.
                    mMatrix.postTranslate(-dx, -dy);
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
    }

    private void zoom(float factor, float x, float y) {
        // Example: at 3x, a pinch factor of 2 gives min(4, 6) = 4; at 1.2x, a factor of 0.5 gives
        // max(1, 0.6) = 1.
        float scale = Math.max(1f, Math.min(4f, mScale * factor));
        if (scale == 1f) {
            // Reaching 1 refits from scratch rather than scaling down, which also drops any pan
            // offset.
            fit();
        } else {
            // postScale takes the relative change around the gesture point; for example, going
            // from 2x to 4x posts 2.
            mMatrix.postScale(scale / mScale, scale / mScale, x, y);
            mScale = scale;
            setImageMatrix(mMatrix);
        }
    }

    private void fit() {
        Drawable d = getDrawable();
        mScale = 1f;
        // Before layout the width is 0, so the matrix is left alone and onSizeChanged refits
        // later.
        if (d != null && getWidth() > 0) {
            mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            setImageMatrix(mMatrix);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While zoomed, the parent is asked not to intercept, so drags pan the image instead of
        // scrolling a parent such as a pager.
        getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
