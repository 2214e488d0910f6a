// Stands in for the PullToRefresh library's base view: wraps a scrolling view; a drag past its top or bottom edge fires the refresh listener per mode.
package library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
	public enum Mode { PULL_FROM_START, PULL_FROM_END, BOTH }

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private boolean refreshing;
	/** Where the current drag started; NaN once it has fired. */
	private float downY = Float.NaN;

	protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		this.refreshableView = refreshableView;
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		listener2 = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
			float pull = event.getY() - downY;
			float distance = 48 * getResources().getDisplayMetrics().density;
			// Fires mid-drag once past 48dp; the library refreshes only on release.
			if (pull > distance && mode != Mode.PULL_FROM_END && !refreshableView.canScrollVertically(-1)) {
				refresh(true);
			} else if (pull < -distance && mode != Mode.PULL_FROM_START && !refreshableView.canScrollVertically(1)) {
				refresh(false);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	private void refresh(boolean fromStart) {
		downY = Float.NaN;
		// Prefers listener2 and keeps both; the library's setters each clear the other listener.
		if (listener2 != null) {
			refreshing = true;
			if (fromStart) listener2.onPullDownToRefresh(this);
			else listener2.onPullUpToRefresh(this);
		} else if (listener != null) {
			refreshing = true;
			listener.onRefresh(this);
		}
	}
}
