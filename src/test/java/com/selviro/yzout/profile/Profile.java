package com.selviro.yzout.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.HomeActivity;
import com.selviro.yzout.activity.MyInfoActivity;
import com.selviro.yzout.dialog.LoadingDialog;
import com.selviro.yzout.utils.ObjectExtIO;

/** The ways a user takes in the personal centre: Home tab 3, its rows, the camera, the swipe menu and the confirm dialog. */
final class Profile {

	private Profile() {
	}

	/** Logs in and opens Home on tab 3 (Robolectric's TabHost keeps the tab views out of the TabWidget, so no view to tap). */
	static HomeActivity mine(String mobile) {
		HomeActivity home = Flows.start(HomeActivity.class, Flows.login(mobile));
		Flows.idleUntil(() -> ObjectExtIO.readObject(home, "extvalue") != null);
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		Flows.idleUntil(() -> home.findViewById(R.id.rl_myinfo) != null);
		return home;
	}

	/** Tab 3 → 个人信息, once its two replies have arrived. */
	static MyInfoActivity info(String mobile) {
		HomeActivity home = mine(mobile);
		home.findViewById(R.id.rl_myinfo).performClick();
		return settled(next(home, MyInfoActivity.class), 2);
	}

	/** Waits until n requests of the screen have shown their loading dialog and all have closed it. */
	static <T extends Activity> T settled(T a, int n) {
		Flows.idleUntil(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog && !d.isShowing()
				&& ((ContextWrapper) d.getContext()).getBaseContext() == a).count() >= n);
		return a;
	}

	/** Taps a row of the screen and opens the screen it starts. */
	static <T extends Activity> T open(Activity from, int row, Class<T> type) {
		from.findViewById(row).performClick();
		return next(from, type);
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Flows.start(type, intent);
	}

	/** Gives the caller the result a finished screen set, as Android does. */
	static void returnTo(Activity caller, Activity done) {
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** In the picker dialog the screen opened: 拍照, then the camera writes a w x h picture of one colour. */
	static void takePhoto(Activity a, int w, int h, int color) throws Exception {
		Robolectric.setupContentProvider(MediaStore.class, "media");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		Uri out = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			b.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/** The host's media store: at target 22 Android has it scan a camera's output file before the camera starts; it answers the file. */
	public static class MediaStore extends SearchRecentSuggestionsProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}
	}

	/** The picture an image view shows once it has loaded one of this width. */
	static Bitmap shown(ImageView v, int width) {
		Flows.idleUntil(() -> v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == width);
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	/** Swipe menu "删除" of a row, then "确定" in the dialog that asks; gives the dialog's texts. */
	static String delete(ListView list, int position) {
		ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		String asked = texts(dialog);
		find(dialog, "确定").performClick();
		return asked;
	}

	/** The texts of a list row as the adapter draws it. */
	static String row(ListView list, int position) {
		return texts(((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The visible texts under a view, joined by "|". */
	static String texts(View v) {
		StringBuilder s = new StringBuilder();
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			s.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && i < ((ViewGroup) v).getChildCount(); i++) {
			s.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return s.toString();
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}
}
