/*
 * Checks the Mine tab and the screens it opens, for a fully profiled engineer (EXTENGR) and a new
 * one (ENGR). Tests open the tab with Flows.mine, wait until server-driven text appears, then
 * compare the texts shown, the URLs the WebViews loaded and the pixels of the avatar. Where a
 * screen writes data, the result is read back from the stub server and also from the local
 * ObjectIO or ObjectExtIO caches. The class runs in native graphics mode, under which the avatar's
 * real pixel colours are read; the avatar upload test alone switches to legacy mode.
 */
package com.selviro.yzout.profile;

import static com.selviro.yzout.Flows.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.FeekBackActivity;
import com.selviro.yzout.activity.GangMasterActivity;
import com.selviro.yzout.activity.HomeActivity;
import com.selviro.yzout.activity.MyInfoActivity;
import com.selviro.yzout.activity.StandardActivity;
import com.selviro.yzout.activity.learningActivity;
import com.selviro.yzout.newdto.LoginUsrInfo;
import com.selviro.yzout.newdto.UsrExtDTO;
import com.selviro.yzout.utils.ObjectExtIO;
import com.selviro.yzout.utils.ObjectIO;

import stubserver.StubServer;

/** Jobs 30, 31, 40-42: the Mine tab, the avatar, the rules, the 7-point norm and feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest {

	@Test
	public void theMineTabShowsTheEngineersProfileAndScores() {
		HomeActivity home = Flows.mine(Flows.EXTENGR);
		// The wait covers both the completion text and the name, and the other fields are only
		// compared after both have appeared.
		Flows.idleUntil(() -> "完善度100%".equals(text(home, R.id.tv_finish)) && "张伟".equals(text(home, R.id.tv_usrname)));
		assertEquals("张工", text(home, R.id.tv_nickName));
		assertEquals("1", text(home, R.id.tv_order_number));
		assertEquals("380.0", text(home, R.id.tv_month_account));
		assertEquals("7分", text(home, R.id.tv_fraction));
		assertEquals("已通过", text(home, R.id.tv_bang_score));
		assertEquals("高级工程师", text(home, R.id.tv_leve));
		// The pixel at (1, 1) of the 48-wide avatar bitmap is compared as an ARGB int with full
		// alpha.
		assertEquals(0xFFE0A030, Profile.shown(home.findViewById(R.id.civ_my_head), 48).getPixel(1, 1));
	}

	@Test
	public void aNewEngineerIsShownAsUnexaminedAssistantWithAnIncompleteProfile() {
		HomeActivity home = Flows.mine(Flows.ENGR);
		Flows.idleUntil(() -> "完善度0%".equals(text(home, R.id.tv_finish)));
		assertEquals("资料未完善", text(home, R.id.tv_imperfect));
		// The new engineer shows 0 points; the norm test below raises this fraction to 7.
		assertEquals("0分", text(home, R.id.tv_fraction));
		assertEquals("未通过", text(home, R.id.tv_bang_score));
		assertEquals("助理工程师", text(home, R.id.tv_leve));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void changingTheAvatarUploadsThePhotoAndShowsIt() throws Exception {
		MyInfoActivity info = Profile.info(Flows.EXTENGR);
		// no user cached when 个人信息 last resumed; Home caches it again before the upload
		LoginUsrInfo user = (LoginUsrInfo) ObjectIO.readObject(info, "user");
		// With the cached user removed, resuming the screen runs its resume path with no user
		// present.
		ObjectIO.removeObject(info, "user");
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(info);
		// The user is written back before the photo is taken, so the upload step finds it again.
		ObjectIO.writeObject(info, "user", user);
		info.findViewById(R.id.rl_head_photo).performClick();
		Profile.takePhoto(info, 64, 40, Color.GREEN);
		Flows.idleUntilToast("修改成功");
		String avatar = StubServer.user(Flows.EXTENGR).get("avatar").getAsString();
		assertEquals(true, avatar.startsWith("/avatar/"));
		assertEquals(avatar, ((LoginUsrInfo) ObjectIO.readObject(info, "user")).getAvatar());
		// Updating the avatar in the cached user must keep the user's token.
		assertEquals(user.getToken(), ObjectIO.getToken(info));
		// The test waits for a 40-pixel-wide bitmap, although the photo taken was 64 by 40, so the
		// image shown is not the raw size of the photo.
		Profile.shown((ImageView) info.findViewById(R.id.civ_my_head), 40);
	}

	@Test
	public void theRulesLeadAnEngineerWithoutTheExamToTheExamPage() {
		HomeActivity home = Flows.mine(Flows.ENGR);
		GangMasterActivity rules = Flows.open(home, R.id.rl_gang_master, GangMasterActivity.class);
		// The rules page is a bundled asset, not a server page.
		assertEquals("file:///android_asset/regulationindex.html", shadowOf((WebView) rules.findViewById(R.id.wv_gang_master)).getLastLoadedUrl());
		learningActivity exam = Flows.open(rules, R.id.learning_completed, learningActivity.class);
		String url = shadowOf((WebView) exam.findViewById(R.id.wv_gang_master)).getLastLoadedUrl();
		// Only the start and end of the exam URL are matched, so the host is left open while the
		// token read back from ObjectIO must be appended.
		assertEquals(true, url.startsWith("https://") && url.endsWith("examination.html?token=" + ObjectIO.getToken(exam)));
	}

	@Test
	public void anEngineerWhoPassedTheExamIsNotOfferedIt() {
		GangMasterActivity rules = Flows.open(Flows.mine(Flows.EXTENGR), R.id.rl_gang_master, GangMasterActivity.class);
		// EXTENGR has passed the exam, so the section that leads to it is hidden.
		assertEquals(View.GONE, rules.findViewById(R.id.ll_learning_complete).getVisibility());
	}

	@Test
	public void finishingTheNormStudySetsTheFractionAndHidesTheButton() {
		StandardActivity norm = Flows.open(Flows.mine(Flows.ENGR), R.id.rl_pingfen, StandardActivity.class);
		assertEquals("file:///android_asset/scoretixi.html", shadowOf((WebView) norm.findViewById(R.id.wv_gang_master)).getLastLoadedUrl());
		norm.findViewById(R.id.btn_learning_complete).performClick();
		Flows.idleUntil(() -> norm.findViewById(R.id.ll_learning_complete).getVisibility() == View.GONE);
		// The stored fraction becomes 7 both on the stub server and in the cached extvalue object.
		assertEquals(7, StubServer.user(Flows.ENGR).get("fraction").getAsInt());
		assertEquals(7, (int) ((UsrExtDTO) ObjectExtIO.readObject(norm, "extvalue")).getFraction());
		// A freshly started norm screen keeps the button section hidden as well.
		assertEquals(View.GONE, Flows.start(StandardActivity.class).findViewById(R.id.ll_learning_complete).getVisibility());
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() {
		FeekBackActivity back = Flows.open(Flows.mine(Flows.EXTENGR), R.id.rl_feedback, FeekBackActivity.class);
		back.findViewById(R.id.btn_submit).performClick();
		// Empty feedback is refused by the screen with a toast before anything is sent.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		Flows.type(back, R.id.et_content_suggest, "接单提醒的声音太小");
		back.findViewById(R.id.btn_submit).performClick();
		Flows.idleUntil(back::isFinishing);
		assertEquals("反馈成功，感谢您的意见", ShadowToast.getTextOfLatestToast());
		// The first stored feedback is expected to be this one.
		assertEquals("接单提醒的声音太小", StubServer.state().getAsJsonArray("feedbacks").get(0).getAsJsonObject().get("content").getAsString());
	}
}
