package com.selviro.yzout.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the ListView adapters that keep their own list; the row id is the position.
 */
public abstract class SelviroAdapter<T> extends BaseAdapter {

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when the list changes.
        return position;
    }
}
