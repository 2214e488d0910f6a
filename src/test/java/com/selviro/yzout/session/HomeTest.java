/*
 * Robolectric tests that drive the home screen through Flows helpers and check the result on
 * screen or in StubServer state. They cover a profile prompt shown to one account but not to
 * another, a token the server rejects sending the user back to login, the double-press back exit,
 * and the dashboard figures with pull-to-refresh. Whatever depends on a reply is awaited with
 * Flows.idleUntil before it is asserted.
 */
package com.selviro.yzout.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.HomeActivity;
import com.selviro.yzout.activity.LoginActivity;
import com.selviro.yzout.view.MarqueeView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void anEngineerWithoutTheRoleIsAskedToCompleteTheProfileAndGoesToMine() {
		HomeActivity home = Flows.home(Flows.ENGR);
		// Screens.dialog scans shown dialogs newest first, so the lookup on the next line returns
		// the same dialog the wait found.
		Flows.idleUntil(() -> Screens.dialog("完善资料") != null);
		Dialog dialog = Screens.dialog("完善资料");
		View prompt = dialog.getWindow().getDecorView();
		String msg = Screens.text(prompt, "完善资料").getText().toString();
		assertTrue(msg, msg.contains("实名认证、擅长领域、") && msg.contains("接单区域、"));
		Screens.text(prompt, "前去完善").performClick();
		assertEquals(3, ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void anExtengrEngineerGetsNoProfilePrompt() {
		Flows.home(Flows.EXTENGR);
		// Screens.settle idles for about 1.5 s of real time, so a null dialog afterwards means the
		// prompt never came, not that it had not come yet.
		Screens.settle();
		assertNull(Screens.dialog("完善资料"));
	}

	@Test
	public void aTokenTheServerNoLongerKnowsSendsBackToLogin() {
		Intent intent = Flows.login(Flows.EXTENGR);
		// Resetting the stub server after login but before HomeActivity starts leaves the intent
		// carrying a token the server no longer holds.
		StubServer.reset();
		HomeActivity home = Flows.start(HomeActivity.class, intent);
		Flows.idleUntilToast(home.getString(R.string.login_token_past));
		Flows.settle();
		assertTrue(home.isFinishing());
		assertEquals(LoginActivity.class.getName(), Screens.next(home));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		HomeActivity home = Flows.home(Flows.EXTENGR);
		back(home);
		assertEquals(home.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
		// Moving the looper clock on 2 s puts the next press outside the window, so it counts as a
		// first press again and the app stays open.
		Screens.after(2);
		back(home);
		assertFalse(home.isFinishing());
		SecurityManager before = System.getSecurityManager();
		// System.exit(0) would end the test JVM; this manager turns the exit into a
		// SecurityException carrying the status. Its empty checkPermission lets both installing it
		// and restoring the old one go through.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The clock has not moved since the last press, so this press falls inside the two
			// seconds and exits.
			back(home);
			fail("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(home.isFinishing());
	}

	@Test
	public void theDashboardShowsTheEarningsAndRecentOrdersAndPullingDownReloads() {
		HomeActivity home = Flows.home(Flows.EXTENGR);
		TextView balance = home.findViewById(R.id.tv_account_balance);
		MarqueeView marquee = home.findViewById(R.id.marqueeView);
		Flows.idleUntil(() -> "¥ 1280.5".equals(balance.getText().toString()) && marquee.getChildCount() > 0);
		assertEquals("1单", Flows.text(home, R.id.tv_total_order));
		assertEquals("380.0元", Flows.text(home, R.id.tv_total_amount));
		assertEquals(10, marquee.getChildCount());
		assertEquals("张伟 接单 120.0元", ((TextView) marquee.getChildAt(0)).getText().toString());

		// The balance 99.5 is set on the server user, and a drag on swipe_ly from y=10 to y=400 at
		// x=100 pulls down to reload it.
		StubServer.user(Flows.EXTENGR).addProperty("balance", 99.5);
		Flows.drag(home.findViewById(R.id.swipe_ly), 100, 10, 100, 400);
		Flows.idleUntil(() -> "¥ 99.5".equals(balance.getText().toString()));
	}

	private static void back(HomeActivity home) {
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
