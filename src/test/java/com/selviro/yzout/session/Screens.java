package com.selviro.yzout.session;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selviro.yzout.Flows;

/** What this package's tests share: waiting out replies, finding a text on screen. */
final class Screens {

	private Screens() {
	}

	/** Lets the replies already asked for arrive, for checks that something did NOT happen. */
	static void settle() {
		// Uses wall-clock time, not looper time, because replies arrive from another thread. The
		// 1.5 seconds is the whole wait.
		long end = System.currentTimeMillis() + 1500;
		Flows.idleUntil(() -> System.currentTimeMillis() > end);
	}

	/** Runs the main looper's clock on by these seconds. */
	static void after(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Returns the class name of the next activity started from this one, or null. Each call takes
	 * one intent off Robolectric's queue.
	 */
	static String next(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The latest dialog shown that holds this text, or null. */
	static Dialog dialog(String part) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searches newest first, so a dialog shown again is found before an older one with the
		// same text.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (text(shown.get(i).getWindow().getDecorView(), part) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The view under root whose text contains part, or null. */
	static TextView text(View root, String part) {
		// Depth-first: a view's own text is checked before its children, and the first child that
		// matches wins.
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
}
