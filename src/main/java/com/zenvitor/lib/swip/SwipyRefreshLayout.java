package com.zenvitor.lib.swip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling child. Pulling it down while it is at its top fires onRefresh(TOP),
 * pulling it up while it is at its bottom fires onRefresh(BOTTOM), as far as the direction
 * (BOTH unless set) allows. A spinner shows in the gap until setRefreshing(false).
 */
public class SwipyRefreshLayout extends ViewGroup {

	public interface OnRefreshListener {
		void onRefresh(SwipyRefreshLayoutDirection direction);
	}

	/**
	 * The child moves half as far as the finger: a 200 px drag shifts it 100 px.
	 */
	private static final float DRAG_RATE = 0.5f;

	private SwipyRefreshLayoutDirection mDirection = SwipyRefreshLayoutDirection.BOTH;
	private SwipyRefreshLayoutDirection mPull;
	private OnRefreshListener mListener;
	private boolean mRefreshing;
	private ProgressBar mSpinner;
	private int mTouchSlop, mSpinnerSize, mThreshold;
	private float mDownY;

	public SwipyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mSpinnerSize = (int) (40 * density);
		// A release needs 64 dp of damped offset, so 128 dp of finger travel, to start a refresh.
		mThreshold = (int) (64 * density);
		mSpinner = new ProgressBar(context);
		mSpinner.setVisibility(GONE);
		// Added before any XML child. The addView override puts those children at index 0, so the
		// spinner stays last and is drawn above them.
		addView(mSpinner);
	}

	public void setDirection(SwipyRefreshLayoutDirection direction) {
		mDirection = direction;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * true holds the spinner at the side last pulled (the top at first); false ends the refresh
	 * and puts the child back.
	 */
	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		if (refreshing) {
			if (mPull == null) {
				// A refresh started from code with no pull shows at the top, unless the direction
				// is BOTTOM only.
				mPull = mDirection == SwipyRefreshLayoutDirection.BOTTOM ? mDirection : SwipyRefreshLayoutDirection.TOP;
			}
			// The spinner size also serves as the offset the child is held at.
			moveTarget(mPull == SwipyRefreshLayoutDirection.TOP ? mSpinnerSize : -mSpinnerSize);
		} else {
			mPull = null;
			moveTarget(0);
		}
	}

	private View getTarget() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != mSpinner) {
				return getChildAt(i);
			}
		}
		return null;
	}

	/** Shifts the child by offset px (down > 0) and shows the spinner in the gap it leaves. */
	private void moveTarget(float offset) {
		View target = getTarget();
		if (target != null) {
			target.setTranslationY(offset);
		}
		mSpinner.setVisibility(offset == 0 ? GONE : VISIBLE);
		// Centres the spinner in the gap. With size 40 and offset 64 it sits at 12 from the top.
		// With offset -64 it sits at height - 52, inside the bottom gap.
		float y = offset > 0 ? (offset - mSpinnerSize) / 2 : getHeight() + (offset - mSpinnerSize) / 2;
		mSpinner.setTranslationY(y);
		// The spinner turns two degrees per pixel of pull.
		mSpinner.setRotation(offset * 2);
	}

	/** The direction a move from the down point starts a pull in, or null. */
	private SwipyRefreshLayoutDirection pullOf(float y) {
		View target = getTarget();
		// No pull starts while disabled or refreshing, without a child, or with no listener to
		// tell.
		if (!isEnabled() || mRefreshing || target == null || mListener == null) {
			return null;
		}
		float dy = y - mDownY;
		// canScrollVertically(-1) false means the child is at its top.
		if (dy > mTouchSlop && mDirection != SwipyRefreshLayoutDirection.BOTTOM && !target.canScrollVertically(-1)) {
			return SwipyRefreshLayoutDirection.TOP;
		}
		if (dy < -mTouchSlop && mDirection != SwipyRefreshLayoutDirection.TOP && !target.canScrollVertically(1)) {
			return SwipyRefreshLayoutDirection.BOTTOM;
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// During a refresh mPull holds the side the spinner is on, so a new touch must not
			// clear it.
			mDownY = ev.getY();
			if (!mRefreshing) {
				mPull = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPull == null) {
				mPull = pullOf(ev.getY());
			}
			// Takes over the gesture once a pull starts. The down recorded here stays the origin,
			// since onTouchEvent then gets only the following events.
			return mPull != null && !mRefreshing;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches are refused during a refresh, so the held offset stays put.
		if (mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down arrives here only when no child took it.
			mDownY = ev.getY();
			mPull = null;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPull == null) {
				mPull = pullOf(ev.getY());
			}
			if (mPull != null) {
				moveTarget(offset(ev.getY()));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel never refreshes; short pulls and cancels spring back. setRefreshing runs
			// before onRefresh, so isRefreshing is already true in the listener.
			if (mPull != null && Math.abs(offset(ev.getY())) >= mThreshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				setRefreshing(true);
				mListener.onRefresh(mPull);
			} else {
				mPull = null;
				moveTarget(0);
			}
			return true;
		}
		return true;
	}

	/** The damped pull distance, kept on the side being pulled. */
	private float offset(float y) {
		float d = (y - mDownY) * DRAG_RATE;
		// Clamped so that dragging back past the down point leaves the child at rest instead of
		// pulling the other way.
		return mPull == SwipyRefreshLayoutDirection.TOP ? Math.max(0, d) : Math.min(0, d);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		View target = getTarget();
		if (target != null) {
			// Padding applies to the child only, here and in onLayout. The child gets exactly the
			// inner size.
			target.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
		}
		int size = MeasureSpec.makeMeasureSpec(mSpinnerSize, MeasureSpec.EXACTLY);
		mSpinner.measure(size, size);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View target = getTarget();
		if (target != null) {
			target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
					getPaddingTop() + target.getMeasuredHeight());
		}
		int left = (getWidth() - mSpinnerSize) / 2;
		// The spinner is laid out at the top edge, and moveTarget places it by translation.
		mSpinner.layout(left, 0, left + mSpinnerSize, mSpinnerSize);
	}

	/** The child from XML goes below the spinner. */
	@Override
	public void addView(View child, int index, LayoutParams params) {
		super.addView(child, child == mSpinner ? index : 0, params);
	}
}
