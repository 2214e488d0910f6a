/*
 * Draws a rating bar: a background bitmap, then a foreground bitmap clipped from the left to the
 * fraction progressValues of its width. Both bitmaps are decoded in onDraw only when a cached copy
 * is missing, passed with the view size to BitmapUtils.resizeBitmap, and kept. setSrcDrawableId
 * clears the foreground cache so the next draw reloads both images. When clickable, a touch sets
 * progress to a step of one fifth, chosen by the x position. cancel() frees both bitmaps, and a
 * later draw decodes them again.
 */
package com.selviro.yzout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvitor.lib.utils.BitmapUtils;
import com.selviro.yzout.R;

public class EvaProgessView extends View {

    /**
     * A fraction of the foreground width to show; setProgressValues stores it without clamping.
     */
    private float progressValues = 0f;

    private Bitmap backBitmap;
    private Bitmap srcBitmap;

    private boolean isClickable = true;

    private int bgDrawableId = R.drawable.ico_not_eva_score;
    private int srcDrawableId = R.drawable.ico_eva_score;

    private int canvasH;
    private int canvasW;

    public EvaProgessView(Context context) {
        this(context, null);
    }

    public EvaProgessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaProgessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvasW = getWidth();
        canvasH = getHeight();
        // Reloading when either cache is empty decodes both images. Cached bitmaps are not
        // rescaled if the view size changes later.
        if (backBitmap == null || srcBitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bgBmp = BitmapFactory.decodeResource(getResources(), bgDrawableId, options);
            Bitmap srcBmp = BitmapFactory.decodeResource(getResources(), srcDrawableId, options);
            backBitmap = BitmapUtils.resizeBitmap(bgBmp, canvasW, canvasH);
            srcBitmap = BitmapUtils.resizeBitmap(srcBmp, canvasW, canvasH);
            if (bgBmp != null) {
                bgBmp.recycle();
                System.gc();
            }
            if (srcBmp != null) {
                srcBmp.recycle();
                System.gc();
            }
        }
        drawBg(canvas);
        drawSrc(canvas);
    }

    private void drawBg(Canvas canvas) {
        if (backBitmap != null) {
            canvas.drawBitmap(backBitmap, 0, 0, null);
        }
    }

    private void drawSrc(Canvas canvas) {
        if (srcBitmap != null) {
            canvas.save();
            // For example, a 200 px wide bitmap at progress 0.6 is clipped to its left 120 px.
            float cx = srcBitmap.getWidth() * progressValues;
            canvas.clipRect(0, 0, cx, srcBitmap.getHeight());
            canvas.drawBitmap(srcBitmap, 0, 0, null);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClickable) {
            int x = (int) event.getX();
            // Integer division picks a segment from 0 up, then 1 is added and the result is
            // divided by 5. For example, with canvasW 250 and x 120, 600/250 is 2, which gives 3/5
            // = 0.6.
            setProgressValues((float) ((x * 5 / canvasW + 1) / 5.0));
        }
        // Consumes every touch event, even when clicks are disabled.
        return true;
    }

    /**
     * After this call, onDraw decodes fresh bitmaps if the view is drawn again.
     */
    public void cancel() {
        if (backBitmap != null) {
            backBitmap.recycle();
            backBitmap = null;
        }
        if (srcBitmap != null) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
        System.gc();
    }

    @Override
    public boolean isClickable() {
        return isClickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public float getProgressValues() {
        return progressValues;
    }

    public void setProgressValues(float progressValues) {
        this.progressValues = progressValues;
        invalidate();
    }

    public int getBgDrawableId() {
        return bgDrawableId;
    }

    /**
     * Neither clears the cache nor invalidates, so a new background appears only after the cached
     * bitmaps are dropped by cancel or setSrcDrawableId.
     */
    public void setBgDrawableId(int bgDrawableId) {
        this.bgDrawableId = bgDrawableId;
    }

    public int getSrcDrawableId() {
        return srcDrawableId;
    }

    public void setSrcDrawableId(int srcDrawableId) {
        this.srcDrawableId = srcDrawableId;
        srcBitmap = null;
        invalidate();
    }
}
