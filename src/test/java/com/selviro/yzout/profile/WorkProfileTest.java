/*
 * Tests the work-profile screens reached from personal info: work experience, years of service,
 * special experience, order-taking area and good fields. Each test opens a screen through
 * Profile.info and Flows.open, first submits with nothing entered to check the validation toast,
 * then fills the screen, submits and waits for it to finish. The stub server's user record is then
 * checked, and often the info screen or a cached DTO as well. The offline helper swaps the
 * JVM-wide default ProxySelector for one block of steps, so a failed submit can be shown before a
 * successful one, and restores the normal selector afterwards.
 */
package com.selviro.yzout.profile;

import static com.selviro.yzout.Flows.text;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.AddExperienceActivity;
import com.selviro.yzout.activity.AlterWorkYearActivity;
import com.selviro.yzout.activity.AnswerAreaActivity;
import com.selviro.yzout.activity.GoodFieldActivity;
import com.selviro.yzout.activity.MyExperienceActivity;
import com.selviro.yzout.activity.MyInfoActivity;
import com.selviro.yzout.activity.SpecialExperienceActivity;
import com.selviro.yzout.newdto.UsrAuthDTO;
import com.selviro.yzout.utils.ObjectAuthIO;
import com.zenvitor.lib.flowlayout.TagFlowLayout;

import stubserver.StubServer;

/** Jobs 34-38 from 个人信息: work experience, years of service, special experience, order-taking area and good fields. */
@RunWith(RobolectricTestRunner.class)
public class WorkProfileTest {

	@Test
	public void aWorkExperienceIsAddedWithItsDatesAndListed() {
		MyExperienceActivity works = Flows.settled(Flows.open(Profile.info(Flows.EXTENGR), R.id.rl_my_experience, MyExperienceActivity.class), 1);
		ListView list = works.findViewById(R.id.lsv_my_experience);
		// A row shows the company, the start and end dates joined by "--", and the content, each
		// followed by "|".
		assertEquals("广州某系统集成公司|2016-03-01--2021-06-30|负责打印机与服务器的售后维修|", Profile.row(list, 0));
		AddExperienceActivity add = Flows.open(works, R.id.tv_right, AddExperienceActivity.class);
		Flows.type(add, R.id.et_project_name, "深圳某运维公司");
		add.findViewById(R.id.tv_save).performClick();
		assertEquals("请输入工作内容", ShadowToast.getTextOfLatestToast());
		Flows.type(add, R.id.et_experience_content, "驻场运维");
		// pickDate takes the month as it appears in the row: 7 gives 2021-07-01.
		Flows.pickDate(add, R.id.ly_start_time, 2021, 7, 1);
		Flows.pickDate(add, R.id.ly_end_time, 2024, 12, 31);
		add.findViewById(R.id.tv_save).performClick();
		Flows.idleUntil(add::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The list only grows to two rows after control returns from the editor to the list
		// screen.
		Flows.returnTo(works, add);
		Flows.idleUntil(() -> list.getCount() == 2);
		assertEquals("深圳某运维公司|2021-07-01--2024-12-31|驻场运维|", Profile.row(list, 1));
		// The stub record stores both experiences, so the save reached the server as well as the
		// list.
		assertEquals(2, StubServer.user(Flows.EXTENGR).getAsJsonArray("works").size());
	}

	@Test
	public void aWorkExperienceIsEditedAndThenDeletedAfterConfirming() {
		MyExperienceActivity works = Flows.settled(Flows.open(Profile.info(Flows.EXTENGR), R.id.rl_my_experience, MyExperienceActivity.class), 1);
		ListView list = works.findViewById(R.id.lsv_my_experience);
		// Clicking a row opens the same editor as adding does, filled with that row's data.
		list.performItemClick(null, 0, 0);
		AddExperienceActivity edit = Flows.next(works, AddExperienceActivity.class);
		assertEquals("广州某系统集成公司", text(edit, R.id.et_project_name));
		Flows.type(edit, R.id.et_experience_content, "负责网络运维");
		edit.findViewById(R.id.tv_save).performClick();
		Flows.idleUntil(edit::isFinishing);
		Flows.returnTo(works, edit);
		// The wait is on the last text of row 0, since the list refreshes only after returning
		// from the editor.
		Flows.idleUntil(() -> Profile.row(list, 0).endsWith("|负责网络运维|"));
		assertEquals(true, Profile.delete(list, 0).contains("确定要删除该条工作记录嘛?"));
		Flows.idleUntil(() -> list.getCount() == 0);
		// The delete also empties the works array on the stub server.
		assertEquals(0, StubServer.user(Flows.EXTENGR).getAsJsonArray("works").size());
	}

	@Test
	public void yearsOfServiceAreSavedAndShownOnTheInfoScreen() {
		MyInfoActivity info = Profile.info(Flows.ENGR);
		// ENGR has no years of service yet, so the info screen shows the unverified text.
		assertEquals("未认证", text(info, R.id.tv_year));
		AlterWorkYearActivity years = Flows.open(info, R.id.rl_service_age, AlterWorkYearActivity.class);
		years.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入IT服务年限", ShadowToast.getTextOfLatestToast());
		// The years are typed into the field whose id is et_email.
		Flows.type(years, R.id.et_email, "5");
		years.findViewById(R.id.btn_submit).performClick();
		Flows.idleUntil(years::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(5, StubServer.user(Flows.ENGR).get("workLife").getAsInt());
		// A fresh info screen shows the saved value 5 with the year suffix.
		assertEquals("5年", text(Flows.start(MyInfoActivity.class), R.id.tv_year));
	}

	@Test
	public void chosenSpecialExperienceGoesIntoReview() {
		SpecialExperienceActivity spec = Flows.open(Profile.info(Flows.ENGR), R.id.rl_special_experience, SpecialExperienceActivity.class);
		TagFlowLayout all = spec.findViewById(R.id.tflv_all_exper);
		// The server supplies two special-experience tags; the test waits for both before choosing
		// the second.
		Flows.idleUntil(() -> all.getChildCount() == 2);
		spec.findViewById(R.id.right_btn).performClick();
		assertEquals("请选择需要审核的特殊经验！", ShadowToast.getTextOfLatestToast());
		all.getChildAt(1).performClick();
		spec.findViewById(R.id.right_btn).performClick();
		Flows.idleUntil(spec::isFinishing);
		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
		JsonObject u = StubServer.user(Flows.ENGR);
		// spec is 0 after the submit, and the info screen shows that value as under review.
		assertEquals("弱电施工 0", u.get("workSpec").getAsString() + " " + u.get("spec"));
		assertEquals("审核中", text(Flows.start(MyInfoActivity.class), R.id.tv_spec_state));
	}

	@Test
	public void theOrderTakingAreaIsChosenFromTheCityLists() {
		MyInfoActivity info = Profile.info(Flows.ENGR);
		AnswerAreaActivity area = Flows.open(info, R.id.rl_service_area, AnswerAreaActivity.class);
		area.findViewById(R.id.right_btn).performClick();
		assertEquals("请选择接单区域", ShadowToast.getTextOfLatestToast());
		ListView provinces = area.findViewById(R.id.lv_province), cities = area.findViewById(R.id.lv_city);
		// The province at position 2 loads its cities; clicking city 1 and then city 0 twice
		// leaves only city 1 checked, since the second click on city 0 unchecks it.
		provinces.performItemClick(null, 2, 2);
		for (int city : new int[] {1, 0, 0}) {
			cities.performItemClick(null, city, city);
		}
		assertEquals("[true, false]", "[" + checked(cities, 1) + ", " + checked(cities, 0) + "]");
		// The failed submit keeps the screen open and keeps the selection, so another city can
		// still be added afterwards.
		offline(() -> {
			area.findViewById(R.id.right_btn).performClick();
			Flows.idleUntilToast("网络连接失败，请检查网络");
		});
		cities.performItemClick(null, 0, 0); // another city after the failed submit
		area.findViewById(R.id.right_btn).performClick();
		Flows.idleUntil(area::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Both chosen cities are stored in workZone as one comma-joined string.
		assertEquals("唐山市,石家庄市", StubServer.user(Flows.ENGR).get("workZone").getAsString());
		assertEquals("唐山市|石家庄市|", Profile.texts(Flows.start(AnswerAreaActivity.class).findViewById(R.id.tflv_success_city)));
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(info); // back from the area screen
		// The info screen shows the number of chosen areas, 2, after resuming.
		assertEquals("去增加/ 2", text(info, R.id.tv_answer_area_value));
	}

	/** Runs the steps with this machine's network gone: every connection is refused. */
	private static void offline(Runnable steps) {
		// The default selector is JVM-wide, so it is saved here and put back afterwards.
		ProxySelector normal = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every URI is sent through an HTTP proxy on loopback port 1; only clients that
				// consult the default selector are affected.
				return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), 1)));
			}

			// Failures are not recorded or retried here, so they surface to the screen's own error
			// handling.
			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			steps.run();
		} finally {
			// Restoring in finally keeps a failed assertion in the steps from leaving the network
			// cut off for later tests.
			ProxySelector.setDefault(normal);
		}
	}

	@Test
	public void goodFieldsAreChosenFromTheServersTagsAndGoIntoReview() {
		GoodFieldActivity good = Flows.open(Profile.info(Flows.ENGR), R.id.rl_good_field, GoodFieldActivity.class);
		TagFlowLayout brands = good.findViewById(R.id.tflv_pro_manuf), devices = good.findViewById(R.id.tflv_pro_facility),
				skills = good.findViewById(R.id.tflv_skill);
		// The three tag layouts are read only after the brands layout has its three tags.
		Flows.idleUntil(() -> brands.getChildCount() == 3);
		assertEquals("惠普|佳能|华为|激光打印机|机架服务器|网络布线|硬件维修|", Profile.texts(brands) + Profile.texts(devices) + Profile.texts(skills));
		good.findViewById(R.id.right_btn).performClick();
		assertEquals("请选择需要审核的擅长领域！", ShadowToast.getTextOfLatestToast());
		// The clicks pick the third brand, the second device and the second skill.
		brands.getChildAt(2).performClick();
		devices.getChildAt(1).performClick();
		skills.getChildAt(1).performClick();
		good.findViewById(R.id.right_btn).performClick();
		Flows.idleUntil(good::isFinishing);
		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
		JsonObject u = StubServer.user(Flows.ENGR);
		// The stored order is brand, skill, device, which is not the order of the layouts on
		// screen.
		assertEquals("华为,硬件维修,机架服务器 0", u.get("workExpert").getAsString() + " " + u.get("expert"));
		UsrAuthDTO cached = (UsrAuthDTO) ObjectAuthIO.readObject(good, "UsrAuthDTO");
		// The cached UsrAuthDTO gets the same values, and its spec stays null.
		assertEquals("华为,硬件维修,机架服务器 0 null", cached.getWorkExpert() + " " + cached.getExpert() + " " + cached.getSpec());
	}

	private static boolean checked(ListView cities, int position) {
		// The checkbox state is read from a fresh adapter view of the row, not from a view on
		// screen.
		return ((CheckBox) cities.getAdapter().getView(position, null, cities).findViewById(R.id.ck_sel)).isChecked();
	}
}
