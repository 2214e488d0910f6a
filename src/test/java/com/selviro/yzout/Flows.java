package com.selviro.yzout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.selviro.yzout.activity.HomeActivity;
import com.selviro.yzout.activity.LoginActivity;
import com.selviro.yzout.dialog.LoadingDialog;
import com.selviro.yzout.utils.ObjectExtIO;

import stubserver.StubServer;

/** What the tests share: waiting for the server's reply on the main thread, logging in as a user does, moving between screens, the host's camera and place, and reading what a screen shows. */
public final class Flows {

	/** The EXTENGR engineer of the stub server's data, and one without that role. */
	public static final String EXTENGR = "13800000001", ENGR = "13800000002";

	private Flows() {
	}

	/** Runs the main looper until the condition holds (an HTTP reply arrives on a background thread). */
	public static void idleUntil(BooleanSupplier condition) {
		// Ten-second limit. Each round idles the looper, checks the condition, then sleeps, so a
		// background reply has time to post.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws, which is the only way out of the loop besides the condition.
				fail("timed out waiting on the main looper");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits until a toast with this text shows. */
	public static void idleUntilToast(String text) {
		// Calling equals on the expected text means a null latest toast simply keeps the wait
		// going.
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Logs in through the login screen with the SMS code the server printed; gives the Home intent it opens. */
	public static Intent login(String mobile) {
		Servers.start();
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_username, mobile);
		login.findViewById(R.id.btn_get_code).performClick();
		// Waits until the server has issued a code for this number, and only then types it.
		idleUntil(() -> StubServer.lastCode(mobile) != null);
		type(login, R.id.et_pswd, StubServer.lastCode(mobile));
		login.findViewById(R.id.btn_login).performClick();
		// The login screen finishes itself only after the server accepts, so the Home intent is
		// read after that.
		idleUntil(() -> login.isFinishing());
		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		return home;
	}

	/** Logs in and opens Home; its first replies have arrived when this returns. */
	public static HomeActivity home(String mobile) {
		HomeActivity home = start(HomeActivity.class, login(mobile));
		settle();
		return home;
	}

	/** Runs the main looper until the server has answered everything asked, so no reply outlives the test. */
	public static void settle() {
		idleUntil(() -> StubServer.quiet(300));
	}

	/** Logs in and opens Home on tab 3 (Mine) once the user's details are cached. */
	public static HomeActivity mine(String mobile) {
		HomeActivity home = home(mobile);
		// Tab 3 reads the cached "extvalue" object, so the switch waits until it is written.
		idleUntil(() -> ObjectExtIO.readObject(home, "extvalue") != null);
		tab(home, 3);
		idleUntil(() -> home.findViewById(R.id.rl_myinfo) != null);
		return home;
	}

	/** Chooses Home's tab (Robolectric's TabHost keeps no indicator views to tap); gives the view its fragment shows. */
	public static View tab(HomeActivity home, int index) {
		((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		// Idles once so the tab's fragment is attached before its view is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return home.findViewById(R.id.realtabcontent);
	}

	/** The activity that this one started last, started as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Taps a view of the screen and opens the screen it starts. */
	public static <T extends Activity> T open(Activity from, int view, Class<T> type) {
		from.findViewById(view).performClick();
		return next(from, type);
	}

	/** Starts the order screen this one started for a result, and waits until it shows that order. */
	public static <T extends Activity> T detail(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
		// Robolectric keeps it among the plain started ones too, where a later wait would take it for a new start
		shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		T detail = start(type, next);
		// Waits until the on-screen order id equals the "value" extra. A missing extra gives null
		// and throws here.
		idleUntil(() -> next.getStringExtra("value").equals(text(detail, R.id.tv_esc_orderid)));
		return detail;
	}

	/** Gives the caller the result a finished screen set, as Android does. */
	public static void returnTo(Activity caller, Activity done) {
		// Passes the finished screen's own start intent, which Robolectric uses to match the
		// caller's pending request.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** Waits until n requests of the screen have shown their loading dialog and all have closed it. */
	public static <T extends Activity> T settled(T a, int n) {
		// Counts only loading dialogs that are closed and whose wrapped context is this activity.
		// Dialogs from other screens in the same test are left out.
		idleUntil(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog && !d.isShowing()
				&& ((ContextWrapper) d.getContext()).getBaseContext() == a).count() >= n);
		return a;
	}

	/** Taps the date row, sets the date in the picker and confirms. */
	public static void pickDate(Activity a, int row, int year, int month, int day) {
		a.findViewById(row).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) d.findViewById(R.id.datepicker)).updateDate(year, month - 1, day);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The wait holds until the picker closes, so its result has been applied.
		idleUntil(() -> !d.isShowing());
	}

	/** The address the host's geocoder gives for every place. */
	public static final String ADDRESS = "广州市天河区体育西路104号";

	/** The host's geocoder service (Robolectric's has no data). */
	@Implements(Geocoder.class)
	public static class Geo {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			// Coordinates and max are ignored; every call gives this one address.
			Address a = new Address(Locale.CHINA);
			a.setAddressLine(0, ADDRESS);
			return Collections.singletonList(a);
		}
	}

	/** The device knows where it is: fine location granted, a GPS fix here. */
	public static void locate(double lat, double lng) {
		Application app = RuntimeEnvironment.getApplication();
		// The grant comes before the fix so the app's permission check passes when the location
		// arrives.
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		Location at = new Location(LocationManager.GPS_PROVIDER);
		at.setLatitude(lat);
		at.setLongitude(lng);
		at.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
	}

	/** Gives the host its media store, which the camera intent needs. */
	public static void mediaStore() {
		// Registered under "media", the authority MediaStore uses.
		Robolectric.setupContentProvider(Media.class, "media");
	}

	/** The host's media store: at target 22 Android has it scan the camera's output file (scan_file) before the camera starts; it names the file back. */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Method and extras are ignored; arg is the file's path, returned as a file: uri under
			// EXTRA_STREAM.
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
			// Holds no data: queries and writes answer null or 0.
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

	/** Answers the camera intent the screen started last: the photo is written where the intent asks. */
	public static void takePhoto(Activity a, byte[] photo) throws Exception {
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		// Fails unless the latest for-result start is an image capture.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output uri must be a file: uri, because its path is written to directly.
		Files.write(Paths.get(out.getPath()), photo);
		// Empty result intent: the app has to read the photo from the output file.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
	}

	/** A PNG picture of w x h px in one colour. */
	public static byte[] png(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** The item views of a recycler list (its first child holds them). */
	public static List<View> items(View list) {
		// The recycler's item container must be child 0 of list and a ViewGroup, or the cast
		// fails.
		ViewGroup items = (ViewGroup) ((ViewGroup) list).getChildAt(0);
		List<View> l = new ArrayList<>();
		for (int i = 0; i < items.getChildCount(); i++) {
			l.add(items.getChildAt(i));
		}
		return l;
	}

	/** The item views of the list rlv_order under root. */
	public static List<View> rows(View root) {
		return items(root.findViewById(R.id.rlv_order));
	}

	/** Scrolls the list rlv_order under root to its top (down) or its end, then drags swipe_ly down (reload) or up (next page). */
	public static void pull(View root, boolean down) {
		// 1 << 20 is 1,048,576 px, beyond any list's end, so the list scrolls as far as it goes.
		root.findViewById(R.id.rlv_order).scrollTo(0, down ? 0 : 1 << 20);
		// x stays at 100. Down drags y from 100 to 400; up drags y from 400 to 100.
		drag(root.findViewById(R.id.swipe_ly), 100, down ? 100 : 400, 100, down ? 400 : 100);
	}

	/** A finger put down, moved in steps and lifted. */
	public static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		// Six events 10 ms apart: DOWN at i=0, MOVE at 1–4, UP at 5. At i=2, f=0.4, so y 100→400
		// gives 220.
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float f = i / 5f;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0));
		}
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The visible texts under a view. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		// Invisible and gone views are skipped along with everything under them.
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		// Depth-first, with a view's own text before its children's.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	/** The view under v whose text is this one, or null. */
	public static View find(View v, String text) {
		// Gives the first match depth-first; unlike texts, hidden views are searched too.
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
