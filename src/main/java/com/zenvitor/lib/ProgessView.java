/*
 * Draws a horizontal bar as a background bitmap with a foreground bitmap clipped to a fraction of
 * its width. Both bitmaps are decoded and scaled to the view size lazily in onDraw. cancel()
 * recycles them, and the next draw rebuilds them. Touches, while enabled, snap the fraction to
 * tenths and redraw.
 */
package com.zenvitor.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvitor.lib.utils.BitmapUtils;

public class ProgessView extends View {
	private Bitmap backBitmap;// 背景
	private Bitmap srcBitmap; // 拦心带

	/**
	 * Fraction of the foreground width shown; 1 shows the full bar. Nothing here clamps it to
	 * 0..1.
	 */
	private float progressValues = 1;
	private int canvasW;
	private int canvasH;

	/**
	 * 设置view是否可以触摸点击
	 */
	private boolean isClickable = true;

	public ProgessView(Context context) {
		super(context);

	}

	public ProgessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public ProgessView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvasW = getWidth();
		canvasH = getHeight();
		// Rebuilt only when a field is null, such as on the first draw or after cancel(). The
		// bitmaps keep the size the view had at that draw.
		if (backBitmap == null || srcBitmap == null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			Bitmap back = BitmapFactory.decodeResource(getResources(),
					R.drawable.white_bar_small, opts);
			Bitmap src = BitmapFactory.decodeResource(getResources(),
					R.drawable.white_bar_green, opts);
			backBitmap = BitmapUtils.resizeBitmap(back, canvasW, canvasH);
			srcBitmap = BitmapUtils.resizeBitmap(src, canvasW, canvasH);
			if (back != null) {
				back.recycle();
				back = null;
				System.gc();
			}
			if (src != null) {
				src.recycle();
				src = null;
				System.gc();
			}
		}
		drawBg(canvas);
		drawSrc(canvas);
	}

	/**
	 * 绘制背景
	 */
	private void drawBg(Canvas canvas) {
		if (backBitmap != null) {
			canvas.drawBitmap(backBitmap, 0, 0, null);
		}
	}


	/**
	 * 绘制变化的拦心带
	 */
	private void drawSrc(Canvas canvas) {
		if (srcBitmap != null) {
			canvas.save();
			// Example: a 300 px wide foreground at progress 0.4 is clipped to its left 120 px.
			float left = srcBitmap.getWidth() * progressValues;
			canvas.clipRect(0, 0, left, srcBitmap.getHeight());
			canvas.drawBitmap(srcBitmap, 0, 0, null);
			canvas.restore();
		}
	}


    /**
     * 手指按动屏幕，获得滑动的数值，更新拦心带的长度显示
     * (说明: 获得手指在view中的坐标x,然后计算手指在那个位置，以保留10为基准)
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (isClickable) {
            int x = (int) event.getX();
            // Integer division truncates before the step is added. With canvasW 200 and x 57:
            // 570/200 = 2, +1 = 3, /10.0 = 0.3. Inside the view this yields 0.1 to 1.0. canvasW is
            // set only in onDraw.
            setProgressValues((float)((x * 10 / canvasW + 1) / 10.0));
        }
        // Returning true keeps delivering the rest of the gesture to this view, even while touches
        // are disabled.
        return true;
    }
    
    /**
     * Frees both bitmaps; because the fields become null, the next onDraw decodes and scales them
     * again.
     */
    public void cancel(){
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
    
    
    public boolean isClickable() {
		return isClickable;
	}

	/**
	 * Overrides View.setClickable without calling super. It only gates progress updates in
	 * onTouchEvent and leaves the framework's own clickable flag unchanged.
	 */
	public void setClickable(boolean isClickable) {
		this.isClickable = isClickable;
	}
    
    
    
	public float getProgressValues() {
		return progressValues;
	}

	public void setProgressValues(float progressValues) {
		this.progressValues = progressValues;
		invalidate();  //相当于重新绘制View,会再次调用onDraw()
	}

	

}
