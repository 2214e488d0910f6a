package com.selviro.yzout.adapter.base;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * ListView adapter over an ArrayList; subclasses only build the row in getView.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
	protected Activity mContext;
	protected ArrayList<T> mList;

	public ArrayListAdapter(Activity context) {
		mContext = context;
	}

	/**
	 * The list is kept by reference and the rows are redrawn at once.
	 */
	public void setList(ArrayList<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public ArrayList<T> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty. getItem still needs setList to have been
		// called.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		// No bounds check: the position must be below getCount.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
