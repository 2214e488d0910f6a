/*
 * TextView that draws light gray lines along any of its four edges. Each edge is switched on by a
 * non-zero integer attribute from the TextLine styleable. A missing attribute reads as 0, which
 * means no line. The lines are drawn in onDraw on top of the normal text rendering, using a stroke
 * width from DIMEN_4PX.
 */
package com.selviro.yzout.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selviro.yzout.R;

/**
 * TextView控件 带有灰色分隔线，四边可选
 */
public class LineTextView extends TextView {
	public Context context;
	public int topishave;
	private int bottonishave, leftishave, rightishave;

	public LineTextView(Context context) {
		this(context, null);
	}

	public LineTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The shorter constructors pass in defaults and end here with defStyle 0. The TypedArray is
	 * recycled once all four flags are read.
	 */
	public LineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TextLine);
		topishave = mTypedArray.getInteger(R.styleable.TextLine_tl_1top, 0);
		bottonishave = mTypedArray.getInteger(R.styleable.TextLine_tl_2bottom, 0);
		leftishave = mTypedArray.getInteger(R.styleable.TextLine_tl_3left, 0);
		rightishave = mTypedArray.getInteger(R.styleable.TextLine_tl_4right, 0);
		mTypedArray.recycle();
	}

	/**
	 * These getters return the raw integers, where any non-zero value means the edge is drawn. The
	 * setters do not call invalidate, so a change shows only on the next redraw.
	 */
	public int isTopishave() {
		return topishave;
	}

	public void setTopishave(int topishave) {
		this.topishave = topishave;
	}

	public int isBottonishave() {
		return bottonishave;
	}

	public void setBottonishave(int bottonishave) {
		this.bottonishave = bottonishave;
	}

	public int isLeftishave() {
		return leftishave;
	}

	public void setLeftishave(int leftishave) {
		this.leftishave = leftishave;
	}

	public int isRightishave() {
		return rightishave;
	}

	public void setRightishave(int rightishave) {
		this.rightishave = rightishave;
	}

	//如果有分割线，在这里设置画种类型
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A new Paint is built on every draw.
		Paint paint = new Paint();
		paint.setStrokeWidth(context.getResources().getDimension(R.dimen.DIMEN_4PX)); // 定义画笔的宽度
		paint.setColor(getResources().getColor(R.color.lightgray));

		//--,--代表横纵坐标组的分割线的起始和终点坐标
		if (topishave != 0) {
			// The stroke is centred on the line, so part of the top and left lines falls outside
			// the view and is clipped.
			canvas.drawLine(0, 0, getWidth(), 0, paint);
		}
		if (bottonishave != 0) {
			// The bottom and right lines sit one pixel inside the edge. For a height of 100, the
			// bottom line is drawn at y = 99.
			canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, paint);
		}
		if (leftishave != 0) {
			canvas.drawLine(0, 0, 0, getHeight(), paint);
		}
		if (rightishave != 0) {
			canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1, paint);
		}
	}
}
