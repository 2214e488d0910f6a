package com.selviro.yzout.session;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selviro.yzout.Flows;
import com.selviro.yzout.activity.HomeActivity;

/** What this package's tests share: Home after a login, waiting out replies, finding a text on screen. */
final class Screens {

	private Screens() {
	}

	static HomeActivity home(String mobile) {
		return Flows.start(HomeActivity.class, Flows.login(mobile));
	}

	/** Lets the replies already asked for arrive, for checks that something did NOT happen. */
	static void settle() {
		long end = System.currentTimeMillis() + 1500;
		Flows.idleUntil(() -> System.currentTimeMillis() > end);
	}

	/** Runs the main looper's clock on by these seconds. */
	static void after(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static String next(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The latest dialog shown that holds this text, or null. */
	static Dialog dialog(String part) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (text(shown.get(i).getWindow().getDecorView(), part) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The view under root whose text contains part, or null. */
	static TextView text(View root, String part) {
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = text(((ViewGroup) root).getChildAt(i), part);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The host's media store: at target 22 Android hands it the camera's output file (scan_file) first; it names the file back. */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
