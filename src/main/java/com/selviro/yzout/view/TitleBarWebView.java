package com.selviro.yzout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

/**
 * WebView with a header view above the page that scrolls away with it: the header is a child at
 * the top, and the page is drawn and touched shifted down by the header's height.
 */
public class TitleBarWebView extends WebView {
    private View mTitleBar;

    public TitleBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmbeddedTitleBar(View header) {
        // The previous header is removed before the new one is added, so at most one is attached.
        if (mTitleBar != null) {
            removeView(mTitleBar);
        }
        mTitleBar = header;
        if (header != null) {
            addView(header, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
        }
    }

    private int titleHeight() {
        return mTitleBar == null ? 0 : mTitleBar.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Only the page is shifted; the header, being a child view, is drawn separately at the
        // top.
        canvas.translate(0, titleHeight());
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are moved up into page coordinates for the WebView, then moved back so the event
        // stays intact for later handlers.
        event.offsetLocation(0, -titleHeight());
        boolean handled = super.onTouchEvent(event);
        event.offsetLocation(0, titleHeight());
        return handled;
    }
}
