/*
 * Exercises the three certification screens reached from the personal-info screen against the stub
 * server: real-name verification, binding a phone by SMS code, and certificates. Each test opens
 * its screen through the Flows and Profile helpers and drives it with clicks, typed text and
 * camera photos. It checks each validation toast in the order the screen reports missing input,
 * then reads the stub server's user record to see what was stored. The real-name test also changes
 * the stored review state and reopens the screen to see how the form reacts. Both certificate
 * tests read and change the EXTENGR user's certs array through certs().
 */
package com.selviro.yzout.profile;

import static com.selviro.yzout.Flows.text;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.MyCertificateActivity;
import com.selviro.yzout.activity.MyInfoActivity;
import com.selviro.yzout.activity.RealNameActivity;
import com.selviro.yzout.activity.SelAuthActivity;
import com.selviro.yzout.activity.TelCertificationActivity;
import com.selviro.yzout.newdto.LoginUsrInfo;
import com.selviro.yzout.utils.ObjectIO;

import stubserver.StubServer;

/** Jobs 32, 33, 39: real-name verification, binding the phone and certificates, from 个人信息. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CertificationTest {

	@Test
	public void realNameAsksForEachFieldInTurnThenGoesIntoReview() throws Exception {
		// Each submit shows a toast for only the first missing input, so the test fills one input
		// at a time: front photo, back photo, name, then ID number.
		RealNameActivity real = Flows.open(Profile.info(Flows.ENGR), R.id.rl_real_name_auth, RealNameActivity.class);
		submitAndExpect(real, "请上传身份证正面照");
		real.findViewById(R.id.ll_iv_positive).performClick();
		Profile.takePhoto(real, 32, 20, Color.BLUE);
		// After each photo the screen is settled with a count, 1 and then 2, before the next
		// submit is tried and its toast read.
		submitAndExpect(Flows.settled(real, 1), "请上传身份证反面照");
		real.findViewById(R.id.ll_iv_reverse).performClick();
		Profile.takePhoto(real, 32, 20, Color.RED);
		submitAndExpect(Flows.settled(real, 2), "请输入真实姓名");
		Flows.type(real, R.id.et_config_name, "李娜");
		submitAndExpect(real, "请输入身份证号码");
		Flows.type(real, R.id.et_idcard, "110105198506120027");
		// This ID differs from the accepted one below only in its last character, yet the screen
		// rejects it as malformed without submitting.
		submitAndExpect(real, "身份证号码格式不正确");
		Flows.type(real, R.id.et_idcard, "110105198506120026");
		// Gender is chosen only by this click, and the stored record shows GIRL for it.
		real.findViewById(R.id.ll_woman).performClick();
		real.findViewById(R.id.btn_submit_certification).performClick();
		Flows.idleUntil(real::isFinishing);
		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
		JsonObject u = StubServer.user(Flows.ENGR);
		// idreal is appended as a raw JsonElement, so the review state 0 prints bare, while the
		// other fields are read with getAsString.
		assertEquals("[0, 李娜, 110105198506120026, GIRL]", "[" + u.get("idreal") + ", " + u.get("realName").getAsString() + ", "
				+ u.get("idCard").getAsString() + ", " + u.get("gender").getAsString() + "]");
		assertEquals(true, u.get("idFront").getAsString().startsWith("/user/") && u.get("idBack").getAsString().startsWith("/user/"));
		// A fresh start of the screen after submitting shows the in-review state: the submit
		// button is hidden, a reminder is shown and the name field is disabled.
		RealNameActivity again = Flows.start(RealNameActivity.class);
		assertEquals(View.GONE, again.findViewById(R.id.btn_submit_certification).getVisibility());
		assertEquals("审核中：审核需要1-3个工作日", text(again, R.id.tv_run_reminder));
		assertEquals(false, again.findViewById(R.id.et_config_name).isEnabled());
		u.addProperty("idreal", 2); // rejected: 个人信息 caches that, and the name and ID can be corrected
		// The info screen is settled with a count of 2 so that it reads the changed state before
		// the real-name screen starts again.
		Flows.settled(Flows.start(MyInfoActivity.class), 2);
		RealNameActivity rejected = Flows.start(RealNameActivity.class);
		assertEquals("审核未通过：请填写正确的个人信息", text(rejected, R.id.tv_run_reminder));
		// In the rejected state both the name and the ID fields are enabled again.
		assertEquals("[true, true]", "[" + rejected.findViewById(R.id.et_config_name).isEnabled() + ", " + rejected.findViewById(R.id.et_idcard).isEnabled() + "]");
	}

	@Test
	public void thePhoneIsBoundWithTheSmsCodeAfterAWrongOne() {
		// The phone field starts with the logged-in mobile, which is the ENGR constant itself.
		TelCertificationActivity tel = Flows.open(Profile.info(Flows.ENGR), R.id.rl_tel_certification, TelCertificationActivity.class);
		assertEquals(Flows.ENGR, text(tel, R.id.et_tel));
		Flows.type(tel, R.id.et_tel, "13900000009");
		Button code = tel.findViewById(R.id.btn_get_code);
		code.performClick();
		// Once the code is requested the button disables itself and counts down from 60 seconds.
		Flows.idleUntil(() -> !code.isEnabled());
		assertEquals("60秒", code.getText().toString());
		// Putting "x" before the code the stub server last sent to this number gives a wrong code,
		// which the server rejects.
		Flows.type(tel, R.id.et_code, "x" + StubServer.lastCode("13900000009"));
		tel.findViewById(R.id.btn_submit).performClick();
		Flows.idleUntilToast("验证码错误");
		Flows.type(tel, R.id.et_code, StubServer.lastCode("13900000009"));
		tel.findViewById(R.id.btn_submit).performClick();
		Flows.idleUntil(tel::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The record under the new number still has usrid 2, so the same user was rebound; the
		// locally cached user carries the new mobile too.
		assertEquals(2, StubServer.user("13900000009").get("usrid").getAsInt());
		assertEquals("13900000009", ((LoginUsrInfo) ObjectIO.readObject(tel, "user")).getMobile());
	}

	@Test
	public void aCertificateIsAddedWithItsPhotoAndTheChosenIssuer() throws Exception {
		// EXTENGR already has one certificate, so the new one is read back at index 1 further
		// down.
		MyCertificateActivity certs = Flows.settled(Flows.open(Profile.info(Flows.EXTENGR), R.id.rl_my_certificate, MyCertificateActivity.class), 1);
		certs.findViewById(R.id.btn_sure).performClick();
		assertEquals("请上传证书照片", ShadowToast.getTextOfLatestToast());
		certs.findViewById(R.id.rl_attachment).performClick();
		Profile.takePhoto(certs, 30, 20, Color.GRAY);
		// Submit checks the photo first and the certificate name second, as the two toasts show.
		Flows.settled(certs, 2).findViewById(R.id.btn_sure).performClick();
		assertEquals("请选择证书名称", ShadowToast.getTextOfLatestToast());
		SelAuthActivity sel = Flows.open(certs, R.id.rl_for_leader, SelAuthActivity.class);
		ListView issuers = sel.findViewById(R.id.lv_one), names = sel.findViewById(R.id.lv_two);
		// The names list starts with one entry; the test waits for it before clicking the issuer
		// at position 2, which swaps the names so the first row reads HCIA.
		Flows.idleUntil(() -> names.getCount() == 1);
		issuers.performItemClick(null, 2, 2);
		assertEquals("华为HCIA|", Profile.texts(names.getAdapter().getView(0, null, names)));
		names.performItemClick(null, 1, 1);
		// The name picked at position 1, HCIP, only appears on the certificate screen after the
		// selector returns its result to it.
		Flows.returnTo(certs, sel);
		assertEquals("华为HCIP", text(certs, R.id.tv_name));
		certs.findViewById(R.id.btn_sure).performClick();
		Flows.idleUntil(certs::isFinishing);
		assertEquals("证书上传成功", ShadowToast.getTextOfLatestToast());
		JsonObject added = certs().get(1).getAsJsonObject();
		// authFlag 0 is the state the list shows as under review in the next test.
		assertEquals("华为HCIP 0", added.get("name").getAsString() + " " + added.get("authFlag"));
		assertEquals(true, added.get("imgUrl").getAsString().startsWith("/attach/"));
	}

	@Test
	public void theCertificateListShowsEachReviewStateAndDeletesAfterConfirming() {
		MyInfoActivity info = Profile.info(Flows.EXTENGR);
		// Together with the certificate EXTENGR already has, these two added entries give the list
		// one row for each review state.
		certs().add(JsonParser.parseString("{id: 7, name: '佳能维修认证', imgUrl: '/img/cert-hp.png', authFlag: 0}"));
		certs().add(JsonParser.parseString("{id: 8, name: '华为HCIA', imgUrl: '/img/cert-hp.png', authFlag: 2, authRemark: '照片模糊'}"));
		MyCertificateActivity certs = Flows.open(info, R.id.rl_my_certificate, MyCertificateActivity.class);
		ListView list = certs.findViewById(R.id.lsv_bank);
		Flows.idleUntil(() -> list.getCount() == 3);
		assertEquals("惠普认证工程师|已通过||", Profile.row(list, 0));
		assertEquals("佳能维修认证|审核中||", Profile.row(list, 1));
		// A rejected row also shows its authRemark in parentheses.
		assertEquals("华为HCIA|未通过|(照片模糊)|", Profile.row(list, 2));
		// Deleting row 0 goes through the swipe menu and the confirm dialog; afterwards only ids 7
		// and 8 remain, in order.
		assertEquals(true, Profile.delete(list, 0).contains("确定要删除惠普认证工程师嘛?"));
		Flows.idleUntil(() -> list.getCount() == 2);
		assertEquals("[7, 8]", "[" + certs().get(0).getAsJsonObject().get("id") + ", " + certs().get(1).getAsJsonObject().get("id") + "]");
	}

	private static void submitAndExpect(RealNameActivity real, String toast) {
		real.findViewById(R.id.btn_submit_certification).performClick();
		// The toast is read at once, so this helper only fits checks that need no server reply.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private static JsonArray certs() {
		// Returns the live array of the stub record, so it shows both the test's own additions and
		// the changes the screen makes.
		return StubServer.user(Flows.EXTENGR).getAsJsonArray("certs");
	}
}
