/*
 * Wraps a ViewPager and serves both as its page listener and as the Runnable posted for
 * auto-advance. play always removes any pending post before posting again, so at most one advance
 * is queued. Adapter and hint changes (through dataChanged), delay changes, attach and touch
 * release all restart the timer through play.
 */
package com.ys.rollviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves to the next page every play delay (back to the first after the last),
 * with a hint view along its bottom edge. A touch holds the play until it is released.
 */
public class RollPagerView extends RelativeLayout implements ViewPager.OnPageChangeListener, Runnable {
    private ViewPager mViewPager;
    private StaticPagerAdapter mAdapter;
    private HintView mHintView;
    /**
     * Defaults to 3000 ms; a value of 0 or less stops auto-play in play.
     */
    private int mDelay = 3000;

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setOnPageChangeListener(this);
    }

    /** Milliseconds between two pages. */
    public void setPlayDelay(int delay) {
        mDelay = delay;
        // Restarts the timer, so the new delay applies to the next page.
        play();
    }

    /** Milliseconds the slide from one page to the next takes. */
    public void setAnimationDurtion(final int duration) {
        try {
            // ViewPager has no setter for its slide time, so its scroller is replaced.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // The replacement scroller ignores the duration that ViewPager asks for and always
            // uses the given one; a reflection failure is only printed, which leaves the default
            // scroller.
            field.set(mViewPager, new Scroller(getContext()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int d) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAdapter(StaticPagerAdapter adapter) {
        mAdapter = adapter;
        // Routes the adapter's notifyDataSetChanged back to this view, so the dots and play follow
        // changes in the page count.
        adapter.mOnChanged = new Runnable() {
            @Override
            public void run() {
                dataChanged();
            }
        };
        mViewPager.setAdapter(adapter);
        dataChanged();
    }

    public void setHintView(HintView hintView) {
        if (mHintView instanceof View) {
            removeView((View) mHintView);
        }
        mHintView = hintView;
        if (hintView instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            addView((View) hintView, lp);
        }
        dataChanged();
    }

    private void dataChanged() {
        if (mHintView != null && mAdapter != null) {
            // Rebuilds the dots for the new count, then marks the page the pager is on.
            mHintView.initView(mAdapter.getCount(), Gravity.CENTER);
            mHintView.setCurrent(mViewPager.getCurrentItem());
        }
        play();
    }

    private void play() {
        removeCallbacks(this);
        // Needs more than one page: with 0 pages the modulo in run would divide by zero, and with
        // 1 page there is nowhere to go.
        if (mAdapter != null && mAdapter.getCount() > 1 && mDelay > 0) {
            postDelayed(this, mDelay);
        }
    }

    @Override
    public void run() {
        // Wraps around; for example, with 3 pages, item 2 goes to 0.
        mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mAdapter.getCount());
        play();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // The pending advance is dropped while a finger is down and posted again on up or
            // cancel, so the page does not move under the user.
            removeCallbacks(this);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            play();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detach, so the posted runnable neither holds the view nor fires after it
        // is gone.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dot in step with page changes from both swipes and run.
        if (mHintView != null) {
            mHintView.setCurrent(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
