/*
 * start() asks the package manager for the launch intent and builds that activity, advances the
 * main looper, and builds at most one activity the first screen started. show() prints each
 * screen's texts through printTexts() and draws its window into a PNG.
 */
package com.selviro.yzout;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

/**
 * The start: does the host's part and no more. Starts the stand-in servers, lets Robolectric create MyApp and
 * the launcher activity from the manifest, idles past the splash, prints the screen it lands on and saves it
 * as target/screens/<activity>.png. Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Servers.start();
		Intent launcher = MyApp.getInstance().getPackageManager().getLaunchIntentForPackage("com.selviro.yzout");
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, launcher).setup().get();
		show(screen);
		// Moving the looper clock on four seconds runs messages posted with delays up to then; a
		// successor started later than that leaves next null, and only the first screen is saved.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = shadowOf(screen).getNextStartedActivity();
		// Only one hop is followed, so a chain of screens stops at the second.
		if (next != null) {
			Class<? extends Activity> nextType = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(nextType, next).setup().get();
			// Runs what the new screen posted while it was set up, so the drawing shows it after
			// that work.
			shadowOf(Looper.getMainLooper()).idle();
			show(screen);
		}
	}

	private static void show(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getName());
		printTexts(root);
		// With EXACTLY specs the decor view fills the fixed 480x800 size; without measure and
		// layout its views keep zero size and draw nothing on the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", screen.getClass().getSimpleName() + ".png");
		// Creates target/screens on the first run; an existing folder is left as it is, and a
		// later run overwrites the file of the same activity.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file);
	}

	private static void printTexts(View view) {
		// A GONE or INVISIBLE view hides its whole subtree, so the recursion stops here.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Text views with empty text are skipped; other views print nothing themselves but are
		// still walked if they are groups.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
