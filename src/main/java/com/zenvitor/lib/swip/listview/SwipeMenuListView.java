/*
 * MenuAdapter wraps every adapter view in a MenuRow, which holds the content plus a menu laid out
 * just past the right edge; scrolling a row by x px reveals x px of its menu.
 * onInterceptTouchEvent records the down point and the touched row, and consumes the whole gesture
 * when it only closes an open menu. Once a move counts as horizontal, onTouchEvent scrolls the row
 * between 0 and the menu width and snaps it open or shut on release. mOpenRow tracks the open row;
 * close() and view recycling reset it.
 */
package com.zenvitor.lib.swip.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide left to show the menu built by the SwipeMenuCreator. A tap on a
 * menu item calls the OnMenuItemClickListener; a false return closes the menu. A touch anywhere
 * else while a menu is open only closes it.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private int mTouchSlop;
	private float mDownX, mDownY;
	/**
	 * The touched row's scroll at the down event; a swipe adds the finger's travel to it, so an
	 * open menu can be dragged shut.
	 */
	private int mDownScroll;
	private MenuRow mTouchRow;
	private MenuRow mOpenRow;
	/**
	 * mSwiping: the current gesture drives mTouchRow. mSwallow: the current gesture only closed a
	 * menu and is consumed until up or cancel.
	 */
	private boolean mSwiping, mSwallow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is passed through without wrapping.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			// Off any row, pointToPosition returns -1, the computed index falls outside the
			// children and getChildAt gives null, so no row is touched.
			View v = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			// Rows built without a creator have no menuView and never swipe.
			mTouchRow = v instanceof MenuRow && ((MenuRow) v).menuView != null ? (MenuRow) v : null;
			// Swallowed when a menu is open and the touch lands on another row or left of the open
			// menu. For example, with width 1080 and a 300 px menu open, x < 780 closes it, while
			// x ≥ 780 reaches the menu buttons.
			mSwallow = mOpenRow != null && (mOpenRow != mTouchRow || mDownX < getWidth() - mOpenRow.getScrollX());
			if (mSwallow) {
				close();
				// Intercepting sends the rest of the gesture to onTouchEvent, where mSwallow
				// consumes it.
				return true;
			}
			mDownScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (startsSwipe(ev)) {
				mSwiping = true;
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
		if (mSwallow) {
			// Everything is consumed until the gesture ends; the flag clears on up or cancel.
			mSwallow = !end;
			return true;
		}
		if (!mSwiping && action == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
			mSwiping = true;
			// When the swipe starts here rather than in intercept, the list already owns the
			// touch, so it gets a cancel and drops its own press or scroll first.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!mSwiping) {
			return super.onTouchEvent(ev);
		}
		int menuWidth = mTouchRow.menuView.getWidth();
		// Moving the finger left scrolls the content left. For example, a start scroll of 0 and a
		// finger moving from 500 to 380 gives 120, clamped to 0..menuWidth.
		int x = mDownScroll + (int) (mDownX - ev.getX());
		mTouchRow.scrollTo(Math.max(0, Math.min(x, menuWidth)), 0);
		if (end) {
			// Snaps open only past half: with a 300 px menu, 160 opens to 300, while 150 closes to
			// 0.
			boolean open = mTouchRow.getScrollX() > menuWidth / 2;
			mTouchRow.scrollTo(open ? menuWidth : 0, 0);
			// Only one row is tracked as open; a swipe that ends closed clears it.
			mOpenRow = open ? mTouchRow : null;
			mSwiping = false;
		}
		return true;
	}

	/** A move wider than the slop and wider than high, before any vertical scroll. */
	private boolean startsSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX), dy = Math.abs(ev.getY() - mDownY);
		// Vertical travel past the slop, at least as large as the horizontal, drops the row for
		// the rest of the gesture, so a later sideways move cannot start a swipe.
		if (mTouchRow != null && dy > mTouchSlop && dy >= dx) {
			mTouchRow = null;
		}
		return mTouchRow != null && dx > mTouchSlop && dx > dy;
	}

	private void close() {
		if (mOpenRow != null) {
			// scrollTo jumps straight to closed, with no animation.
			mOpenRow.scrollTo(0, 0);
			mOpenRow = null;
		}
	}

	/** A row: the adapter's view, and the menu laid out to its right. */
	private class MenuRow extends ViewGroup {
		/**
		 * Set on every getView; a click on a menu button reports this position.
		 */
		int position;
		final SwipeMenu menu = new SwipeMenu();
		LinearLayout menuView;

		MenuRow(Context context, View content) {
			super(context);
			addView(content);
			// Without a creator, menuView stays null and the row behaves as plain content.
			if (mMenuCreator == null) {
				return;
			}
			// The creator runs once per new MenuRow; recycled rows keep the menu they were built
			// with.
			mMenuCreator.create(menu);
			menuView = new LinearLayout(context);
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				TextView tv = new TextView(item.context);
				tv.setText(item.title);
				tv.setTextSize(item.titleSize);
				tv.setTextColor(item.titleColor);
				tv.setGravity(Gravity.CENTER);
				tv.setBackground(item.background);
				final int index = i;
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnMenuItemClickListener == null
								|| !mOnMenuItemClickListener.onMenuItemClick(position, menu, index)) {
							// The menu closes when there is no listener or it returns false; a
							// true return leaves it open.
							close();
						}
					}
				});
				menuView.addView(tv, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
			addView(menuView);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			View content = getChildAt(0);
			int w = MeasureSpec.getSize(widthMeasureSpec);
			LayoutParams lp = content.getLayoutParams();
			// The content fills the row's width; a fixed height in its params is used exactly,
			// while match or wrap (negative values) measure unconstrained.
			content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), lp.height >= 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = content.getMeasuredHeight();
			if (menuView != null) {
				// The menu takes its width from its items and matches the content's height.
				menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			}
			// The row reports only the list's width; the menu sits outside it.
			setMeasuredDimension(w, h);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int w = getWidth(), h = getHeight();
			getChildAt(0).layout(0, 0, w, h);
			if (menuView != null) {
				// The menu is placed just past the right edge and comes into view only by
				// scrolling the row.
				menuView.layout(w, 0, w + menuView.getMeasuredWidth(), h);
			}
		}
	}

	/** Hands out the adapter's views wrapped in MenuRows; everything else is the adapter's. */
	private class MenuAdapter implements ListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Any convertView the list hands back was produced here, so it is a MenuRow.
			MenuRow row = (MenuRow) convertView;
			View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
			// A new row is built when the adapter did not reuse the old content view.
			if (row == null || row.getChildAt(0) != content) {
				row = new MenuRow(getContext(), content);
			}
			// A recycled row loses its open state and is scrolled back to 0, so an open menu does
			// not reappear at another position.
			if (row == mOpenRow) {
				mOpenRow = null;
			}
			row.scrollTo(0, 0);
			row.position = position;
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
