package com.selviro.yzout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.selviro.yzout.activity.HomeActivity;
import com.selviro.yzout.activity.LoginActivity;

import stubserver.StubServer;

/** What the tests share: waiting for the server's reply on the main thread, and logging in as a user does. */
public final class Flows {

	/** The EXTENGR engineer of the stub server's data, and one without that role. */
	public static final String EXTENGR = "13800000001", ENGR = "13800000002";

	private Flows() {
	}

	/** Runs the main looper until the condition holds (an HTTP reply arrives on a background thread). */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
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
		((EditText) login.findViewById(R.id.et_username)).setText(mobile);
		login.findViewById(R.id.btn_get_code).performClick();
		idleUntil(() -> StubServer.lastCode(mobile) != null);
		((EditText) login.findViewById(R.id.et_pswd)).setText(StubServer.lastCode(mobile));
		login.findViewById(R.id.btn_login).performClick();
		idleUntil(() -> login.isFinishing());
		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		return home;
	}
}
