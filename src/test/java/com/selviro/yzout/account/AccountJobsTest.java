/*
 * Drives account screens against the stub server: each test starts a screen with its intent, logs
 * in first when the screen needs a session, types into fields, taps, and runs the main looper
 * until a toast or finish shows. Checks that are made on the device are asserted right after the
 * tap; server replies are waited for. The outcome is then read from the user record the stub
 * server holds, or from the locally cached user. Servers.start() puts the server data back, so
 * every test begins from the same records.
 */
package com.selviro.yzout.account;

import static com.selviro.yzout.Flows.text;
import static com.selviro.yzout.Flows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selviro.yzout.Config;
import com.selviro.yzout.Flows;
import com.selviro.yzout.MyApp;
import com.selviro.yzout.R;
import com.selviro.yzout.Servers;
import com.selviro.yzout.activity.AboutUsActivity;
import com.selviro.yzout.activity.AlterEmailActivity;
import com.selviro.yzout.activity.AlterPhoneActivity;
import com.selviro.yzout.activity.AlterPswdActivity;
import com.selviro.yzout.activity.ForgetPswdActivity;
import com.selviro.yzout.activity.ImageShowForStringActivity;
import com.selviro.yzout.activity.InstructionsActivity;
import com.selviro.yzout.activity.ModeActivity;
import com.selviro.yzout.activity.PermanentActivity;
import com.selviro.yzout.activity.TechnicalCollegeActivity;
import com.selviro.yzout.newdto.LoginUsrInfo;
import com.selviro.yzout.utils.ObjectIO;

import stubserver.StubServer;

/** Jobs 50-55: the account screens that no button opens, each started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * A number the phone-change tests use as a free new mobile, unlike ENGR, which the server
	 * reports as taken.
	 */
	private static final String FREE = "13900000009";

	@Test
	public void resetAForgottenPasswordWithAnSmsCode() {
		Servers.start();
		ForgetPswdActivity a = Flows.start(ForgetPswdActivity.class);
		type(a, R.id.et_tel, Flows.EXTENGR);
		TextView getCode = a.findViewById(R.id.btn_get_code);
		getCode.performClick();
		// The wait ends once the button is disabled; its text then reads 60秒, and only after that
		// is the server's last code for the number read.
		Flows.idleUntil(() -> !getCode.isEnabled());
		assertEquals("60秒", getCode.getText().toString());
		type(a, R.id.et_code, StubServer.lastCode(Flows.EXTENGR));
		type(a, R.id.et_new_pswd, "abc888");
		type(a, R.id.et_config_pswd, "abc888");
		a.findViewById(R.id.btn_submit).performClick();
		Flows.idleUntil(a::isFinishing);
		// The server record now holds the new password, so the reset went through to the server,
		// not only to the screen.
		assertEquals("abc888", password(Flows.EXTENGR));
	}

	@Test
	public void forgottenPasswordFormNeedsEveryFieldMatchingPasswordsAPhoneAndTheSentCode() {
		Servers.start();
		ForgetPswdActivity a = Flows.start(ForgetPswdActivity.class);
		// A four-digit number fails the phone check on the tap itself, so the toast is read at
		// once without waiting.
		type(a, R.id.et_tel, "1380");
		a.findViewById(R.id.btn_get_code).performClick();
		assertToast(R.string.phone_right_text);
		// The checks come in a fixed order: empty fields first, then matching passwords, then the
		// phone number; each step below fills just enough to reach the next check.
		submit(a, R.string.input_empty_text);
		type(a, R.id.et_code, "000000");
		type(a, R.id.et_new_pswd, "abc888");
		type(a, R.id.et_config_pswd, "abc889");
		submit(a, R.string.input_equals_err_text);
		type(a, R.id.et_config_pswd, "abc888");
		// The short number is still in the phone field, so only now, with fields filled and
		// passwords equal, does the phone check speak.
		submit(a, R.string.input_phone_err_hint_text);
		type(a, R.id.et_tel, Flows.EXTENGR);
		a.findViewById(R.id.btn_submit).performClick();
		// With a valid number the server refuses the code it never sent; the screen stays open and
		// the stored password keeps the data file's 123456.
		Flows.idleUntilToast(a.getString(R.string.return_code_text));
		assertFalse(a.isFinishing());
		assertEquals("123456", password(Flows.EXTENGR));
	}

	@Test
	public void changeThePasswordGivingTheOldOne() {
		Flows.login(Flows.EXTENGR);
		AlterPswdActivity a = Flows.start(AlterPswdActivity.class);
		// 123456 is the password the server data starts with for this number.
		alterPswd(a, "123456", "new777", "new777");
		Flows.idleUntilToast(a.getString(R.string.pwd_alter_success));
		assertTrue(a.isFinishing());
		assertEquals("new777", password(Flows.EXTENGR));
	}

	@Test
	public void changePasswordRefusesEmptyFieldsAMismatchAndAWrongOldPassword() {
		Flows.login(Flows.EXTENGR);
		AlterPswdActivity a = Flows.start(AlterPswdActivity.class);
		// Same order as the reset form: empty field, then mismatch, both decided on the device.
		alterPswd(a, "", "new777", "new777");
		assertToast(R.string.input_empty_text);
		alterPswd(a, "123456", "new777", "new778");
		assertToast(R.string.input_equals_err_text);
		alterPswd(a, "654321", "new777", "new777");
		// The wrong old password is only refused by the server, so this toast needs a wait.
		Flows.idleUntilToast(a.getString(R.string.return_pswd_error_error));
		assertFalse(a.isFinishing());
		assertEquals("123456", password(Flows.EXTENGR));
	}

	@Test
	public void changeThePhoneNumberWithACodeSentToTheNewOne() {
		Flows.login(Flows.EXTENGR);
		// The screen gets the saved login user as its "value" extra, so it can update that cached
		// user after the change.
		Intent intent = new Intent(MyApp.getInstance(), AlterPhoneActivity.class)
				.putExtra("value", (LoginUsrInfo) ObjectIO.readObject(MyApp.getInstance(), "user"));
		AlterPhoneActivity a = Flows.start(AlterPhoneActivity.class, intent);
		type(a, R.id.et_tel, FREE);
		TextView getCode = a.findViewById(R.id.btn_get_code);
		getCode.performClick();
		Flows.idleUntil(() -> !getCode.isEnabled());
		type(a, R.id.et_code, StubServer.lastCode(FREE));
		a.findViewById(R.id.btn_submit).performClick();
		Flows.idleUntilToast(a.getString(R.string.phone_alt_success));
		assertTrue(a.isFinishing());
		// The server record found under the new number now has usrid 1, and the cached user's
		// mobile has become FREE.
		assertEquals("1", StubServer.user(FREE).get("usrid").getAsString());
		assertEquals(FREE, ((LoginUsrInfo) ObjectIO.readObject(a, "user")).getMobile());
	}

	@Test
	public void changePhoneRefusesABadNumberAMissingCodeAndATakenNumber() {
		Flows.login(Flows.EXTENGR);
		AlterPhoneActivity a = Flows.start(AlterPhoneActivity.class);
		type(a, R.id.et_tel, "139");
		a.findViewById(R.id.btn_get_code).performClick();
		// Compared with a literal rather than a resource string, since this message is checked as
		// the screen builds it.
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		// Order here: phone number first, then code; FREE passes the phone check, so the code
		// check speaks next.
		submit(a, R.string.input_phone_err_hint_text);
		type(a, R.id.et_tel, FREE);
		submit(a, R.string.input_code_err_hint_text);
		type(a, R.id.et_tel, Flows.ENGR);
		// Asking a code for a taken number gets return_exist_text from the server and leaves the
		// button enabled for another try.
		a.findViewById(R.id.btn_get_code).performClick();
		Flows.idleUntilToast(a.getString(R.string.return_exist_text));
		assertTrue(a.findViewById(R.id.btn_get_code).isEnabled());
	}

	@Test
	public void changeTheEmail() {
		Flows.login(Flows.EXTENGR);
		AlterEmailActivity a = Flows.start(AlterEmailActivity.class);
		type(a, R.id.et_email, "abc");
		// "abc" fails the email check locally, before any request.
		submit(a, R.string.input_email_err_hint_text);
		type(a, R.id.et_email, "zw@new.example");
		a.findViewById(R.id.btn_submit).performClick();
		Flows.idleUntilToast(a.getString(R.string.email_alter_success));
		assertTrue(a.isFinishing());
		assertEquals("zw@new.example", StubServer.user(Flows.EXTENGR).get("email").getAsString());
	}

	@Test
	public void pickThePermanentAddressFromTheServerListsAndSaveIt() {
		Flows.login(Flows.EXTENGR);
		PermanentActivity a = Flows.start(PermanentActivity.class);
		// Each list comes from the server for the choice above it, so each pick waits for its own
		// rows.
		pick(a, R.id.tv_province, "广东省");
		pick(a, R.id.tv_city, "广州市");
		pick(a, R.id.tv_area, "天河区");
		assertEquals("天河区", text(a, R.id.tv_area));
		a.findViewById(R.id.btn_submit).performClick();
		Flows.idleUntil(a::isFinishing);
		// address() joins the server's stored province, city and counties values with slashes.
		assertEquals("440000/440100/440106", address(Flows.EXTENGR));
	}

	@Test
	public void permanentAddressNamesEachMissingChoice() {
		Flows.login(Flows.EXTENGR);
		PermanentActivity a = Flows.start(PermanentActivity.class);
		submit(a, R.string.select_province);
		pick(a, R.id.tv_province, "广东省");
		submit(a, R.string.select_city);
		pick(a, R.id.tv_city, "深圳市");
		submit(a, R.string.select_area);
		// Choosing another province resets the city to please_select, so the form asks for a city
		// again and does not finish.
		pick(a, R.id.tv_province, "北京市");
		assertEquals(a.getString(R.string.please_select), text(a, R.id.tv_city));
		submit(a, R.string.select_city);
		assertFalse(a.isFinishing());
	}

	@Test
	public void readAboutUsTheInstructionsAndTheModeScreen() throws Exception {
		Servers.start();
		// Each screen's visible texts are gathered from its window's decor view.
		assertTrue(texts(Flows.start(AboutUsActivity.class)).contains("关于我们"));
		assertTrue(texts(Flows.start(ModeActivity.class)).contains("忘记密码"));
		InstructionsActivity a = Flows.start(InstructionsActivity.class);
		assertTrue(texts(a).contains(a.getString(R.string.instructions_text)));
		// The shadow WebView records the last URL loaded; the asset's own content is checked on
		// the next line.
		assertEquals("file:///android_asset/sdnotice.html", shadowOf((WebView) a.findViewById(R.id.wv_gang_master)).getLastLoadedUrl());
		assertTrue(new String(a.getAssets().open("sdnotice.html").readAllBytes(), "UTF-8").contains("服务须知"));
	}

	@Test
	public void theOlderCollegeScreenShowsTheCollegeBannersAndOpensOne() {
		Flows.login(Flows.EXTENGR);
		TechnicalCollegeActivity a = Flows.start(TechnicalCollegeActivity.class);
		assertTrue(texts(a).contains("技学院"));
		// The roll view pager holds the actual ViewPager as its first child.
		ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.roll_view_pager)).getChildAt(0);
		// Waits for both banners from the server and at least one page view attached, so there is
		// a child to tap.
		Flows.idleUntil(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();
		// Tapping a banner starts an ACTION_VIEW intent for its link rather than a screen of the
		// app.
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.portal.example/fuwu/college.html", web.getDataString());
	}

	@Test
	public void theSingleImageViewerShowsTheImageOfItsUrl() {
		Servers.start();
		Intent intent = new Intent(MyApp.getInstance(), ImageShowForStringActivity.class)
				.putExtra("value", Config.IMAGE_NEW_URL + "/img/avatar-zhang.png");
		ImageShowForStringActivity a = Flows.start(ImageShowForStringActivity.class, intent);
		ViewPager pager = a.findViewById(R.id.id_viewpager);
		assertEquals(1, pager.getAdapter().getCount());
		// The image loads asynchronously, so the wait ends only when the single page's ImageView
		// holds a decoded bitmap.
		Flows.idleUntil(() -> pager.getChildCount() == 1
				&& ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		// A width of 48 shows the bitmap is the served picture, not a placeholder drawable.
		assertEquals(48, ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap().getWidth());
	}

	/**
	 * Taps submit and reads the toast at once, so it only suits checks the screen makes without a
	 * server reply.
	 */
	private static void submit(Activity a, int toast) {
		a.findViewById(R.id.btn_submit).performClick();
		assertToast(toast);
	}

	/**
	 * The resource is resolved through the app, so it matches the text the screen shows.
	 */
	private static void assertToast(int text) {
		assertEquals(MyApp.getInstance().getString(text), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Fills the three fields and taps submit without waiting; callers wait or assert as the case
	 * needs.
	 */
	private static void alterPswd(Activity a, String old, String pswd, String again) {
		type(a, R.id.et_old_pswd, old);
		type(a, R.id.et_new_pswd, pswd);
		type(a, R.id.et_config_pswd, again);
		a.findViewById(R.id.btn_submit).performClick();
	}

	/** Opens the field's pop-up list once the server's rows are in it and taps the row with this name. */
	private static void pick(Activity a, int field, String name) {
		a.findViewById(field).performClick();
		// The list lives in the latest pop-up window the app has shown, found through the
		// application's shadow.
		ListView list = shadowOf(MyApp.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.receiverpopu_lv);
		Flows.idleUntil(() -> row(list, name) >= 0);
		// Looked up again after the wait, since the rows can change while the looper runs.
		int i = row(list, name);
		// Clicks position i with no item view and id i; the screen's listener then writes the name
		// into the field.
		list.performItemClick(null, i, i);
		assertEquals(name, text(a, field));
	}

	/**
	 * Builds each row view through the adapter with no view to reuse and compares its text; -1
	 * when absent, which keeps idleUntil looping until it times out.
	 */
	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((TextView) list.getAdapter().getView(i, null, list)).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	private static List<String> texts(Activity a) {
		return Flows.texts(a.getWindow().getDecorView());
	}

	/**
	 * Reads the password field of the record the stub server holds for this mobile.
	 */
	private static String password(String mobile) {
		return StubServer.user(mobile).get("password").getAsString();
	}

	private static String address(String mobile) {
		return String.join("/", StubServer.user(mobile).get("province").getAsString(),
				StubServer.user(mobile).get("city").getAsString(), StubServer.user(mobile).get("counties").getAsString());
	}
}
