/*
 * Tests the settings screen: logout, the cache size and its clearing, and the update check. An
 * update is offered by raising the versionCode of the first entry in the stub server's "apps" list
 * to 2 before a screen starts. The test then follows the notice dialog, the download dialog and
 * the toast that ends the download.
 */
package com.selviro.yzout.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selviro.yzout.Flows;
import com.selviro.yzout.MyApp;
import com.selviro.yzout.R;
import com.selviro.yzout.Servers;
import com.selviro.yzout.activity.HomeActivity;
import com.selviro.yzout.activity.LoginActivity;
import com.selviro.yzout.activity.SettingActivity;
import com.selviro.yzout.utils.ObjectIO;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void loggingOutClosesEveryScreenAndOpensAnEmptyLogin() {
		HomeActivity home = Flows.home(Flows.EXTENGR);
		Flows.tab(home, 3);
		Flows.idleUntil(() -> home.findViewById(R.id.rl_setting) != null);
		SettingActivity settings = Flows.open(home, R.id.rl_setting, SettingActivity.class);
		settings.findViewById(R.id.mbtn_logout).performClick();
		// Logout finishes every screen still open, here both home and settings, and removes the
		// saved "user" object.
		assertTrue(home.isFinishing() && settings.isFinishing());
		assertNull(ObjectIO.readObject(settings, "user"));
		LoginActivity login = Flows.next(settings, LoginActivity.class);
		assertEquals("", Flows.text(login, R.id.et_username));
	}

	@Test
	public void clearingTheCacheLowersTheSizeShown() throws Exception {
		Servers.start();
		// 3072 zero bytes in the cache dir show as 3072 / 1024 = 3.00KB, and as 0B once cleared.
		try (FileOutputStream out = new FileOutputStream(new File(MyApp.getInstance().getCacheDir(), "pictures.tmp"))) {
			out.write(new byte[3072]);
		}
		SettingActivity settings = Flows.start(SettingActivity.class);
		TextView size = settings.findViewById(R.id.tv_cache);
		assertEquals("3.00KB", size.getText().toString());
		settings.findViewById(R.id.ll_clear_cache).performClick();
		assertEquals("0B", size.getText().toString());
	}

	@Test
	public void aNewerVersionOnTheServerIsOfferedDownloadedAndItsSignatureChecked() {
		Intent intent = Flows.login(Flows.EXTENGR);
		StubServer.state().getAsJsonArray("apps").get(0).getAsJsonObject().addProperty("versionCode", 2);
		HomeActivity home = Flows.start(HomeActivity.class, intent);
		Flows.idleUntil(() -> Screens.dialog("修复已知问题") != null);
		AlertDialog notice = (AlertDialog) Screens.dialog("修复已知问题");
		assertNotNull(Screens.text(notice.getWindow().getDecorView(), "优化抢单流程\n修复已知问题"));
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Flows.idleUntil(() -> Screens.dialog("下载进度") != null);
		// The download runs to 100% and then ends with the signature-mismatch toast; afterwards no
		// update.apk is left and no further screen has started.
		Flows.idleUntilToast("安装包签名不一致");
		TextView progress = (TextView) Screens.dialog("下载进度").findViewById(R.id.tv_progress_show);
		assertEquals("下载进度:100%", progress.getText().toString());
		assertFalse(home.getFileStreamPath("update.apk").exists());
		assertNull(Screens.next(home));

		SettingActivity settings = Flows.start(SettingActivity.class);
		settings.findViewById(R.id.ll_vision_update).performClick();
		// The manual check from settings must show a new notice dialog, not the one already found.
		Flows.idleUntil(() -> Screens.dialog("修复已知问题") != notice);
	}

	@Test
	public void anUpdateTheFtpServerCannotGiveEndsWithAMessage() {
		Flows.login(Flows.EXTENGR);
		JsonObject app = StubServer.state().getAsJsonArray("apps").get(0).getAsJsonObject();
		app.addProperty("versionCode", 2);
		new File(Servers.FTP_ROOT, "apks/folder.apk").mkdirs(); // a folder where the package should be: the transfer is refused
		SettingActivity settings = Flows.start(SettingActivity.class);
		// Each case is a url and its expected toast: a file that is absent, and a folder in the
		// file's place.
		String[][] cases = {{"apks/gone.apk", "下载文件不存在!"}, {"apks/folder.apk", "Apk File not find"}};
		for (String[] c : cases) {
			app.addProperty("url", c[0]);
			// The previous round's notice is kept so that the wait below can tell when this
			// round's new one appears.
			Dialog before = Screens.dialog("修复已知问题");
			settings.findViewById(R.id.ll_vision_update).performClick();
			Flows.idleUntil(() -> Screens.dialog("修复已知问题") != before);
			((AlertDialog) Screens.dialog("修复已知问题")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Flows.idleUntilToast(c[1]);
			// With nothing transferred, the progress label stays at its loading text.
			assertEquals("加载中...", ((TextView) Screens.dialog("下载中").findViewById(R.id.tv_progress_show)).getText().toString());
		}
	}

	@Test
	public void withNothingNewerOnlyTheManualCheckSaysSo() {
		Flows.home(Flows.EXTENGR);
		SettingActivity settings = Flows.start(SettingActivity.class);
		settings.findViewById(R.id.ll_vision_update).performClick();
		Flows.idleUntilToast("已是最新版本");
		// Waits 1.5 s for late replies; after that no update dialog may be showing, and the
		// up-to-date toast must be the only toast shown.
		Screens.settle();
		assertNull(Screens.dialog(settings.getString(R.string.version_update)));
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
