package com.ys.rollviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter whose pages are plain views: getView builds a page, onBind fills it.
 */
public abstract class StaticPagerAdapter extends PagerAdapter {
    /** Set by RollPagerView to learn of data changes. */
    Runnable mOnChanged;

    public abstract View getView(ViewGroup container, int position);

    public void onBind(View view, int position) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getView must return a view with no parent, since it is added to the container here.
        View view = getView(container, position);
        onBind(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem.
        return view == object;
    }

    /** Pages are built again after a data change, so they show the new data. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        // Runs after the base notify, so the pager already knows the new count when dots are
        // rebuilt.
        super.notifyDataSetChanged();
        if (mOnChanged != null) {
            mOnChanged.run();
        }
    }
}
