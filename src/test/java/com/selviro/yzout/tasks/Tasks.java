package com.selviro.yzout.tasks;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selviro.yzout.Flows;
import com.selviro.yzout.activity.AboutUsActivity;
import com.selviro.yzout.dto.CountDTO;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;

import library.PullToRefreshBase;

/** What the task tests share: the counts a caller carries in, the rows a list shows, a pull on a list. */
final class Tasks {

	/** The counts the callers of the task lists carry in: indexTaskCount, asked from a screen with the user's token. */
	static CountDTO counts() {
		// A one-slot array lets the anonymous listener hand the response back to this method.
		CountDTO[] c = new CountDTO[1];
		Flows.start(AboutUsActivity.class).getHttp().indexTaskCount(new RequestListener<CountDTO>() {
			@Override
			public void onSuccess(MessageDTO data) {
				c[0] = (CountDTO) data;
			}
		});
		// Only onSuccess fills the slot, so a failed request leaves it null.
		Flows.idleUntil(() -> c[0] != null);
		return c[0];
	}

	/** The texts of the view with this id in every row the list shows. */
	static List<String> rows(ListView list, int id) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView has the adapter build a fresh row for every position, shown or
			// not.
			View row = list.getAdapter().getView(i, null, list);
			// An id of 0 means the row itself is the TextView.
			l.add(((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString());
		}
		return l;
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshBase<ListView>) a.findViewById(id)).getRefreshableView();
	}

	/** Drags the list at its end a long way up (or at its start down), as a finger does. */
	static void pull(Activity a, int id, boolean up) {
		View v = a.findViewById(id);
		// Scrolls to the last (or first) row and lays out, so the drag starts at the list's edge.
		list(a, id).setSelection(up ? list(a, id).getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// A 400-pixel move from mid-height, upward when up is true.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + (up ? -400 : 400), 0));
	}

	/** Taps a row of the list, and starts the screen that the tap opens. */
	static <T extends Activity> T open(Activity from, ListView list, int position, Class<T> type) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return Flows.next(from, type);
	}
}
