/*
 * Tests the way in: the splash choosing login or home, sending and using a verification code, and
 * the toasts that reject bad input. Screens.next pops the next started activity from the shadow's
 * queue, so each start is seen once, and null comes back once nothing more was started.
 */
package com.selviro.yzout.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.Button;
import android.widget.EditText;

import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.Servers;
import com.selviro.yzout.activity.HomeActivity;
import com.selviro.yzout.activity.LoginActivity;
import com.selviro.yzout.activity.WelcomeActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	@Test
	public void theSplashOpensLoginAndOnceLoggedInOpensHome() {
		Servers.start();
		WelcomeActivity splash = Flows.start(WelcomeActivity.class);
		// Nothing has started after 2 s but login has after 3 s, so the splash delay lies between
		// two and three seconds.
		Screens.after(2);
		assertNull(Screens.next(splash));
		Screens.after(1);
		assertEquals(LoginActivity.class.getName(), Screens.next(splash));
		assertTrue(splash.isFinishing());

		Flows.login(Flows.EXTENGR);
		splash = Flows.start(WelcomeActivity.class);
		Screens.after(3);
		assertEquals(HomeActivity.class.getName(), Screens.next(splash));
	}

	@Test
	public void theCodeCountsDownOnceSentAndLogsInToHome() {
		Servers.start();
		LoginActivity login = Flows.start(LoginActivity.class);
		Button getCode = login.findViewById(R.id.btn_get_code);
		Flows.type(login, R.id.et_username, Flows.ENGR);
		getCode.performClick();
		// The button turning disabled marks the start of the countdown, and 60 seconds is its
		// first label.
		Flows.idleUntil(() -> !getCode.isEnabled());
		assertEquals("60秒", getCode.getText().toString());
		// StubServer.lastCode returns the code the server issued for this number, so the login
		// uses a valid one.
		Flows.type(login, R.id.et_pswd, StubServer.lastCode(Flows.ENGR));
		login.findViewById(R.id.btn_login).performClick();
		Flows.idleUntil(login::isFinishing);
		assertEquals(HomeActivity.class.getName(), Screens.next(login));
		assertNotNull(StubServer.user(Flows.ENGR).get("deviceId"));
	}

	@Test
	public void aMissingOrWrongPhoneOrCodeToastsAndStays() {
		Servers.start();
		LoginActivity login = Flows.start(LoginActivity.class);
		EditText phone = login.findViewById(R.id.et_username), code = login.findViewById(R.id.et_pswd);
		login.findViewById(R.id.btn_get_code).performClick();
		Flows.idleUntilToast(login.getString(R.string.phone_input_text));
		// A seven-digit number is refused before any request, so no code is ever issued for it.
		phone.setText("1380000");
		login.findViewById(R.id.btn_login).performClick();
		Flows.idleUntilToast(login.getString(R.string.phone_right_text));
		assertNull(StubServer.lastCode("1380000"));

		phone.setText(Flows.ENGR);
		login.findViewById(R.id.btn_login).performClick();
		Flows.idleUntilToast(login.getString(R.string.input_code_err_hint_text));
		login.findViewById(R.id.btn_get_code).performClick();
		Flows.idleUntil(() -> StubServer.lastCode(Flows.ENGR) != null);
		// Picks a code that differs from the issued one: "000001" if the server issued "000000",
		// otherwise "000000".
		code.setText(StubServer.lastCode(Flows.ENGR).equals("000000") ? "000001" : "000000");
		login.findViewById(R.id.btn_login).performClick();
		Flows.idleUntilToast(login.getString(R.string.return_code_text));
		assertFalse(login.isFinishing());
		assertNull(Screens.next(login));
	}
}
