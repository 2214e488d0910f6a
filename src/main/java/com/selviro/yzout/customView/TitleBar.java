/*
 * Lays out its labels in code even when inflated from XML. newText adds each label to this
 * RelativeLayout with one placement rule plus vertical centring. The constructor keeps the title
 * and right labels for the setters.
 */
package com.selviro.yzout.customView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selviro.yzout.R;

/**
 * 标题栏: back button (left), title (centre) and one right button, which shows either text
 * (setRightBtnText) or an image (setRightImage), with id R.id.right_btn, hidden until one is set.
 */
public class TitleBar extends RelativeLayout {

    /** Replaces the back button's default action (finishing the activity). */
    public interface Callback {
        void buttonClick(View v);
    }

    private TextView mTitle;
    private TextView mRight;
    private Callback mCallback;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super has already applied the XML attributes, so a background set there is found here
        // and kept.
        if (getBackground() == null) {
            setBackgroundColor(Color.rgb(0x2E, 0x8B, 0xEF));
        }
        TextView back = newText("< 返回", ALIGN_PARENT_LEFT);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set callback replaces the default entirely. Without one, the back tap does
                // nothing when the context is not an Activity.
                if (mCallback != null) {
                    mCallback.buttonClick(v);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        mTitle = newText(null, CENTER_IN_PARENT);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mRight = newText(null, ALIGN_PARENT_RIGHT);
        // A fixed id lets other code find the right button or lay views out against it.
        mRight.setId(R.id.right_btn);
        // GONE rather than INVISIBLE, so the button takes no space until a setter shows it.
        mRight.setVisibility(GONE);
    }

    private TextView newText(String text, int rule) {
        TextView tv = new TextView(getContext());
        // 12 dp converted to pixels; a density of 3.0 gives 36 px on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setText(text);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        lp.addRule(CENTER_VERTICAL);
        addView(tv, lp);
        return tv;
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setRightBtnText(int resId) {
        mRight.setText(resId);
        mRight.setVisibility(VISIBLE);
    }

    public void setRightImage(int resId) {
        // The drawable goes left of any text, so calling both setters shows both.
        mRight.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        mRight.setVisibility(VISIBLE);
    }

    public void setCallback(Callback callback) {
        // Passing null restores the default of finishing the activity.
        mCallback = callback;
    }
}
