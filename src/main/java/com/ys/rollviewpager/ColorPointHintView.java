/*
 * Renders a row of equal round dots that initView rebuilds for a page count and setCurrent
 * recolours for the shown page.
 */
package com.ys.rollviewpager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of round dots, one per page; the current page's dot has the focus colour.
 */
public class ColorPointHintView extends LinearLayout implements HintView {
    private int focusColor;
    private int normalColor;
    private int size;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        // The dot size is 8 dp in pixels, for example 16 px at density 2; it also sets the
        // vertical padding, and half of it is each side margin.
        size = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(0, size, 0, size);
    }

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        setGravity(gravity);
        for (int i = 0; i < length; i++) {
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), lp);
        }
        // Marks the first page straight after building, so no dot is left without a background.
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each call makes new drawables for every dot; a current index out of range leaves all
            // dots in the normal colour.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? focusColor : normalColor);
            getChildAt(i).setBackgroundDrawable(dot);
        }
    }
}
