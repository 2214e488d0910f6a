/*
 * Shows a list of text lines one at a time: each new line slides up from below while the old one
 * slides out at the top.
 */
package com.selviro.yzout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 垂直滚动的公告栏: shows one line at a time and scrolls the next one up every 3 seconds.
 */
public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This only sets the period; nothing flips until startWithList calls startFlipping.
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(500);
        return a;
    }

    public void startWithList(List<String> lines) {
        // Stops and clears first, so a second call replaces the lines instead of adding to them.
        stopFlipping();
        removeAllViews();
        for (String line : lines) {
            TextView tv = new TextView(getContext());
            tv.setText(line);
            tv.setSingleLine();
            tv.setGravity(Gravity.CENTER_VERTICAL);
            addView(tv);
        }
        // With zero lines or one line nothing flips, and a single line simply stays shown.
        if (lines.size() > 1) {
            startFlipping();
        }
    }
}
