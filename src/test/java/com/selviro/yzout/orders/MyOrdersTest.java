/*
 * Robolectric tests for working orders in My orders (Home tab 2), with location shadowed by
 * Flows.Geo. The tab holds seven state tabs, step buttons (contact, depart, arrive, leave, refund,
 * accept), the order detail, the progress log and search. Expected values come from the stub
 * server's state: serverTitles picks the orders in the given states, label and steps(state,
 * contacted) give the label and step the app should show, and steps(View) reads the step the row
 * actually shows. myOrders logs in, sets a location fix and keeps Home's controller in the static
 * shown, which MessagesTest also uses.
 */
package com.selviro.yzout.orders;

import static com.selviro.yzout.Flows.items;
import static com.selviro.yzout.Flows.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.HomeActivity;
import com.selviro.yzout.activity.ITServiceOrderDetailsActivity;
import com.selviro.yzout.activity.ITServiceOrderRemarksActivity;
import com.selviro.yzout.activity.ITServiceOrderSeachActivity;

import stubserver.StubServer;

/** Working an order in My orders (Home tab 2). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Flows.Geo.class)
public class MyOrdersTest {

	/**
	 * TABS[i] is paired with STATES[i], the comma-separated order states that the radio tab lists.
	 * Tab 0 lists every state, and tab 2 lists the four in-progress states.
	 */
	static final int[] TABS = {R.id.rb_one, R.id.rb_two, R.id.rb_three, R.id.rb_four, R.id.rb_five, R.id.rb_six, R.id.rb_seven};
	static final String[] STATES = {"TAKE,DEPART,ARRIV,LEAVE,ACCEPT,EVAL,DONE,CLOSE,REFUND,CANCEL,HALL", "HALL", "TAKE,DEPART,ARRIV,LEAVE",
			"ACCEPT", "EVAL", "CANCEL", "CLOSE,REFUND,DONE"};

	@Test
	public void theSevenTabsShowTheServersOrdersWithTheirLabelsAndSteps() {
		HomeActivity home = myOrders(Flows.EXTENGR);
		for (int i = 0; i < TABS.length; i++) {
			List<View> rows = rows(tab(home, i));
			// Compares titles as sets, so the order of rows does not matter.
			assertEquals(serverTitles(STATES[i]), titles(rows));
			for (View row : rows) {
				JsonObject o = order(text(row, R.id.tv_order_title));
				String state = o.get("orderState").getAsString();
				assertEquals(label(state), text(row, R.id.tv_order_state));
				assertEquals(steps(state, o.get("contact").getAsBoolean()), steps(row));
			}
		}
	}

	@Test
	public void contactingTheClientRecordsItGreysTheButtonDialsAndUnlocksDepart() {
		HomeActivity home = myOrders(Flows.EXTENGR);
		// A TAKE order the client has not been contacted about keeps depart disabled.
		View row = row(tab(home, 2), "打印机硒鼓更换");
		assertFalse(row.findViewById(R.id.tv_start_point).isEnabled());
		row.findViewById(R.id.tv_contact_client).performClick();
		// The contact is recorded on the server before the dial starts, so the flag is checked
		// once an activity has started.
		Flows.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertTrue(StubServer.order("YZ1004").get("contact").getAsBoolean());
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:13900001004"), dial.getData());
		// After contact, the button turns grey and depart becomes the enabled step.
		assertEquals(home.getResources().getColor(R.color.black_three_color), ((TextView) row.findViewById(R.id.tv_contact_client)).getCurrentTextColor());
		assertEquals("depart", steps(row));
		row.findViewById(R.id.tv_contact_client).performClick();
		assertEquals(dial.getData(), shadowOf(home).getNextStartedActivity().getData());
		// A second tap dials again without a second record: the 2 seeded records plus 1 for the
		// first contact make 3.
		assertEquals(3, StubServer.order("YZ1004").getAsJsonArray("_records").size());
	}

	@Test
	public void departArriveWithAPhotoLeaveWithTheSheetAndDepartAgain() throws Exception {
		HomeActivity home = myOrders(Flows.EXTENGR);
		Fragment tab = tab(home, 2);
		View row = row(tab, "门店交换机调试");
		row.findViewById(R.id.tv_start_point).performClick();
		TextView[] dialog = dialog("您确定现在前去任务执行地吗？");
		// The depart dialog shows the current time and the address supplied by the Geo shadow.
		assertTrue(dialog[1].getText().toString().startsWith("出发时间：20"));
		assertEquals("出发地址:" + Flows.ADDRESS, dialog[2].getText().toString());
		confirm(home, R.string.depart_success_text);
		assertEquals("DEPART", state("YZ1005"));
		assertEquals("arrive", steps(row));

		row.findViewById(R.id.tv_arrive).performClick();
		dialog("请上传当前情景照片确认到达执行地!");
		// A toast of 0 makes confirm return without waiting, because arriving needs a photo first.
		confirm(home, 0);
		byte[] photo = shoot(home, R.string.arriv_success_text);
		assertEquals("leave", steps(row));
		JsonObject arrived = lastRecord("YZ1005");
		assertEquals("ARRIV", arrived.get("orderState").getAsString());
		// The arrival record's ext2 holds the upload key, and the server serves back the exact
		// photo bytes under it.
		assertArrayEquals(photo, served(arrived.get("ext2").getAsString()));

		row.findViewById(R.id.tv_leave).performClick();
		dialog("请拍照上传现场服务单确认当天任务！");
		confirm(home, 0);
		byte[] sheet = shoot(home, R.string.leave_success_text);
		// Leaving turns the order back to depart, so the same order can be departed for again.
		assertEquals("depart", steps(row));
		assertArrayEquals(sheet, served(lastRecord("YZ1005").get("ext2").getAsString()));

		row.findViewById(R.id.tv_start_point).performClick();
		dialog("您确定现在前去任务执行地吗？");
		confirm(home, R.string.depart_success_text);
		assertEquals("DEPART", state("YZ1005"));
		// The record stores the location as "longitude,latitude", which is the reverse of the
		// order given to locate.
		assertEquals("113.3225,23.1375", lastRecord("YZ1005").get("_geo").getAsString());
	}

	@Test
	public void requestingAcceptanceFromTheDetailTakesTheRowOutOfToFinish() {
		HomeActivity home = myOrders(Flows.EXTENGR);
		Fragment tab = tab(home, 2);
		ITServiceOrderDetailsActivity detail = detail(home, row(tab, "会议室无线覆盖"));
		detail.findViewById(R.id.tv_submit_accept).performClick();
		Flows.idleUntilToast(detail.getString(R.string.accept_success_text));
		assertEquals("ACCEPT", state("YZ1008"));
		// Back finishes the detail, and returnTo delivers its result to Home, which reloads the
		// tab so the accepted order drops out.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(detail.isFinishing());
		Flows.returnTo(home, detail);
		assertEquals(serverTitles(STATES[2]), titles(rows(tab)));
	}

	@Test
	public void agreeingToTheRefundOfACancelledOrder() {
		HomeActivity home = myOrders(Flows.EXTENGR);
		View row = row(tab(home, 5), "针式打印机维修");
		row.findViewById(R.id.tv_agree_refund).performClick();
		// Refund is offered only on a cancelled order. Agreeing sets REFUND, and the row's label
		// changes to closed.
		Flows.idleUntilToast(home.getString(R.string.refund_success_text));
		assertEquals("REFUND", state("YZ1012"));
		assertEquals(home.getString(R.string.already_close_text), text(row, R.id.tv_order_state));
	}

	@Test
	public void theProgressLogListsTheRecordsAndItsPhotoLinksDownloadAndOpen() {
		HomeActivity home = myOrders(Flows.EXTENGR);
		row(tab(home, 2), "会议室无线覆盖").findViewById(R.id.rl_order_progess).performClick();
		ITServiceOrderRemarksActivity log = Flows.next(home, ITServiceOrderRemarksActivity.class);
		// The log lists the order's 4 records, and the row shown first is the one stamped 15:00,
		// when the engineer left.
		Flows.idleUntil(() -> items(log.findViewById(R.id.rlv_order_remark)).size() == 4);
		List<View> rows = items(log.findViewById(R.id.rlv_order_remark));
		assertEquals("工程师已离开现场", text(rows.get(0), R.id.tv_remarks));
		assertEquals("2025-05-28 15:00:00", text(rows.get(0), R.id.tv_date));
		TextView sheet = rows.get(0).findViewById(R.id.tv_accessory);
		// The attachment link reads as the service sheet on the leave record and as the scene
		// photo on the arrival record.
		assertEquals(log.getString(R.string.site_service_text), sheet.getText().toString());
		assertEquals(log.getString(R.string.photo_shoot_text), text(rows.get(1), R.id.tv_accessory));
		// The first tap downloads the sheet into external storage; the second tap opens that file
		// with ACTION_VIEW.
		sheet.performClick();
		File file = new File(Environment.getExternalStorageDirectory(), "yzfw/file/sheet-YZ1008.png");
		Flows.idleUntil(file::exists);
		sheet.performClick();
		Intent view = shadowOf(log).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(file), view.getData());
	}

	@Test
	public void searchingMyOrdersReloadsFromTheServersSearchAndTheRowButtonsAct() {
		HomeActivity home = myOrders(Flows.EXTENGR);
		ITServiceOrderSeachActivity search = Flows.open(home, R.id.iv_seach, ITServiceOrderSeachActivity.class);
		Flows.type(search, R.id.et_search, "打印机");
		// Each keyword reloads from the server's search, and the results are compared as sets.
		Flows.idleUntil(() -> titles(items(search.findViewById(R.id.rlv_order))).equals(Set.of("打印机硒鼓更换", "打印机定影组件维修")));
		Flows.type(search, R.id.et_search, "深圳");
		Flows.idleUntil(() -> titles(items(search.findViewById(R.id.rlv_order))).equals(Set.of("门店交换机调试", "会议室无线覆盖", "多功能一体机保养", "路由器更换")));
		// A search result row offers the same step buttons as the tab rows, and depart works from
		// it.
		row(items(search.findViewById(R.id.rlv_order)), "门店交换机调试").findViewById(R.id.tv_start_point).performClick();
		Flows.idleUntilToast(search.getString(R.string.depart_success_text));
		assertEquals("DEPART", state("YZ1005"));
	}

	@Test
	public void customerServiceOnTheOrderDetailDials() {
		HomeActivity home = myOrders(Flows.EXTENGR);
		ITServiceOrderDetailsActivity detail = detail(home, row(tab(home, 2), "打印机硒鼓更换"));
		detail.findViewById(2131558611).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4000000000"), dial.getData());
	}

	// ---- rules the jobs rest on

	@Test
	public void theListsReloadAndPageByTwentyAndTheEmptyViewRetries() {
		// ENGR has a single in-progress order.
		HomeActivity home = myOrders(Flows.ENGR);
		Fragment finish = tab(home, 2);
		assertEquals(1, rows(finish).size());
		JsonObject base = StubServer.order("YZ1015");
		// 21 copies make 22 in-progress orders: a reload shows the first page of 20, and the next
		// page brings the count to 22.
		for (int i = 0; i < 21; i++) {
			JsonObject copy = base.deepCopy();
			copy.addProperty("escOrderId", "YZ2" + i);
			copy.addProperty("title", "巡检" + i);
			StubServer.state().getAsJsonArray("orders").add(copy);
		}
		Flows.pull(finish.getView(), true);
		Flows.idleUntil(() -> rows(finish).size() == 20);
		Flows.pull(finish.getView(), false);
		Flows.idleUntil(() -> rows(finish).size() == 22);
		Fragment closed = tab(home, 6);
		// The closed tab is empty, so it shows the empty view.
		assertEquals(View.VISIBLE, closed.getView().findViewById(R.id.ll_null_order).getVisibility());
		// base is the order object held in the server state, so changing its state takes effect on
		// the next request.
		base.addProperty("orderState", "CLOSE");
		// tv_click_refrsh on the empty view reloads the tab, which now finds the closed order.
		closed.getView().findViewById(R.id.tv_click_refrsh).performClick();
		Flows.idleUntil(() -> rows(closed).size() == 1);
		assertEquals(View.GONE, closed.getView().findViewById(R.id.ll_null_order).getVisibility());
	}

	@Test
	public void onTheDetailTheArrivalPhotoGoesWithTheOrderAndTheButtonsFollow() throws Exception {
		HomeActivity home = myOrders(Flows.EXTENGR);
		ITServiceOrderDetailsActivity detail = detail(home, row(tab(home, 2), "服务器内存扩容"));
		// Waits for the location fix, because the arrival dialog shows the current address.
		Flows.idleUntil(() -> detail.myLocation != null);
		// ll_sha holds the detail's step buttons, which steps(View) reads the same way it reads a
		// row.
		assertEquals("arrive", steps(detail.findViewById(R.id.ll_sha)));
		detail.findViewById(R.id.tv_arrive).performClick();
		assertEquals("到达地址:" + Flows.ADDRESS, dialog("请上传当前情景照片确认到达执行地!")[2].getText().toString());
		confirm(detail, 0);
		byte[] photo = shoot(detail, R.string.arriv_success_text);
		assertArrayEquals(photo, served(lastRecord("YZ1006").get("ext2").getAsString()));
		assertEquals("ARRIV", state("YZ1006"));
		assertEquals("leave", steps(detail.findViewById(R.id.ll_sha)));
	}

	@Test
	public void theServerRefusesAStepTheOrdersStateDoesNotAllow() {
		HomeActivity home = myOrders(Flows.EXTENGR);
		ITServiceOrderDetailsActivity detail = detail(home, row(tab(home, 2), "打印机硒鼓更换"));
		// Requesting acceptance of a TAKE order is refused. The state stays TAKE and no record is
		// added beyond the 2 seeded ones.
		detail.findViewById(R.id.tv_submit_accept).performClick();
		Flows.idleUntilToast(detail.getString(R.string.return_fail_text));
		assertEquals("TAKE", state("YZ1004"));
		assertEquals(2, StubServer.order("YZ1004").getAsJsonArray("_records").size());
	}

	@Test
	public void contactingTwoClientsBeforeTheFirstReplyMarksAndDialsEachOne() {
		HomeActivity home = myOrders(Flows.EXTENGR);
		StubServer.order("YZ1005").addProperty("contact", false);
		Fragment all = tab(home, 0);
		// Reloads tab 0 so the rows show YZ1005 as not yet contacted.
		Flows.pull(all.getView(), true);
		Flows.settle();
		View[] rows = {row(all, "打印机硒鼓更换"), row(all, "门店交换机调试")};
		synchronized (StubServer.class) { // both requests wait for the server
			// Both taps are made while the server is held, so the second tap comes before the
			// first reply.
			for (View r : rows) r.findViewById(R.id.tv_contact_client).performClick();
		}
		Flows.idleUntil(() -> StubServer.order("YZ1004").get("contact").getAsBoolean() && StubServer.order("YZ1005").get("contact").getAsBoolean());
		Flows.settle();
		Set<String> dialed = new HashSet<>();
		// Drains every started activity, so both dials are counted whatever order they came in.
		for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) dialed.add(i.getDataString());
		assertEquals(Set.of("tel:13900001004", "tel:13900001005"), dialed);
		for (View r : rows) assertEquals("depart", steps(r));
	}

	@Test
	public void anOrderThatLeftTheTabIsNotCountedWhenTheNextPageIsAsked() {
		HomeActivity home = myOrders(Flows.EXTENGR);
		// 20 copies plus the seeded in-progress orders overflow the first page of 20.
		for (int i = 0; i < 20; i++) {
			JsonObject copy = StubServer.order("YZ1008").deepCopy();
			copy.addProperty("escOrderId", "YZ3" + i);
			copy.addProperty("title", "覆盖" + i);
			StubServer.state().getAsJsonArray("orders").add(copy);
		}
		Fragment finish = tab(home, 2);
		assertEquals(20, rows(finish).size());
		String title = text(rows(finish).get(0), R.id.tv_order_title);
		// Cancelling the first order on the server moves it out of this tab.
		order(title).addProperty("orderState", "CANCEL"); // the client cancels it meanwhile
		ITServiceOrderDetailsActivity detail = detail(home, rows(finish).get(0));
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Flows.returnTo(home, detail);
		// The return from the detail removes the cancelled row, leaving 19.
		assertEquals(19, rows(finish).size());
		Flows.pull(finish.getView(), false);
		Flows.idleUntil(() -> rows(finish).size() > 19);
		Flows.settle();
		// The next page must neither repeat nor skip an order now that one has left the tab: the
		// final set equals the server's in-progress set.
		assertEquals(serverTitles(STATES[2]), titles(rows(finish)));
	}

	@Test
	public void anOrderSentWithoutItsContactFlagShowsAsNotYetContacted() {
		HomeActivity home = myOrders(Flows.EXTENGR);
		// Without a contact field, the order must read as not contacted: blue button and depart
		// disabled, both on the row and on the detail.
		StubServer.order("YZ1004").remove("contact");
		View row = row(tab(home, 2), "打印机硒鼓更换");
		int blue = home.getResources().getColor(R.color.blue_color);
		assertEquals(blue, ((TextView) row.findViewById(R.id.tv_contact_client)).getCurrentTextColor());
		ITServiceOrderDetailsActivity detail = detail(home, row);
		assertEquals(blue, ((TextView) detail.findViewById(R.id.tv_contact_client)).getCurrentTextColor());
		assertFalse(detail.findViewById(R.id.tv_start_point).isEnabled());
	}

	// ---- how the user gets there

	static ActivityController<HomeActivity> shown;

	/** Logs in with a location fix on the device, opens Home and its tab 2 (My orders). */
	static HomeActivity myOrders(String mobile) {
		// Login, media store and location fix are set before Home is built, so its screens see a
		// location from the start.
		Intent intent = Flows.login(mobile);
		Flows.mediaStore();
		Flows.locate(23.1375, 113.3225);
		// setup runs Home through create, start and resume. The controller is kept in shown so
		// that tests can pause and resume Home later.
		HomeActivity home = (shown = Robolectric.buildActivity(HomeActivity.class, intent).setup()).get();
		Flows.tab(home, 2);
		// Waits for rg_order, the radio group of the state tabs.
		Flows.idleUntil(() -> home.findViewById(R.id.rg_order) != null);
		return home;
	}

	/** Taps the i-th radio tab and waits until its page has loaded. */
	static Fragment tab(HomeActivity home, int i) {
		home.findViewById(TABS[i]).performClick();
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", which
		// finds the page for tab i.
		Fragment page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mvp_order + ":" + i);
		// A page counts as loaded once it has rows or shows its empty view; a tab with no orders
		// never gets rows.
		Flows.idleUntil(() -> page.getView() != null
				&& (!rows(page).isEmpty() || page.getView().findViewById(R.id.ll_null_order).getVisibility() == View.VISIBLE));
		return page;
	}

	static List<View> rows(Fragment page) {
		return Flows.rows(page.getView());
	}

	static View row(Fragment page, String title) {
		return row(rows(page), title);
	}

	static View row(List<View> rows, String title) {
		for (View row : rows) if (title.equals(text(row, R.id.tv_order_title))) return row;
		// Fails with the missing title, so a test cannot silently act on the wrong row.
		throw new AssertionError("no row " + title);
	}

	static Set<String> titles(List<View> rows) {
		Set<String> s = new HashSet<>();
		for (View row : rows) s.add(text(row, R.id.tv_order_title));
		return s;
	}

	/** Taps the row's title as the user does to open the order detail, and waits for the order to load. */
	static ITServiceOrderDetailsActivity detail(HomeActivity home, View row) {
		row.findViewById(R.id.rl_title).performClick();
		return Flows.detail(home, ITServiceOrderDetailsActivity.class);
	}

	/** The latest dialog with this title: its title, time and address lines. */
	static TextView[] dialog(String title) {
		Dialog d = ShadowDialog.getLatestDialog();
		// The title, time and address lines of the step dialog, in that order.
		TextView[] v = {d.findViewById(R.id.tv_title), d.findViewById(R.id.tv_curr_time), d.findViewById(R.id.tv_curr_address)};
		assertEquals(title, v[0].getText().toString());
		return v;
	}

	static void confirm(Activity home, int toast) {
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_config).performClick();
		// A toast of 0 means the step still needs a photo, so there is no toast to wait for yet.
		if (toast != 0) Flows.idleUntilToast(home.getString(toast));
	}

	/** Takes the photo the camera intent asks for and waits for the step's toast; gives the photo. */
	static byte[] shoot(Activity home, int toast) throws Exception {
		// An 8×8 PNG. Resetting toasts keeps an earlier step's toast from satisfying the wait.
		byte[] png = Flows.png(8, 8, 0);
		ShadowToast.reset();
		Flows.takePhoto(home, png);
		Flows.idleUntilToast(home.getString(toast));
		return png;
	}

	/** The file the server serves back under its image root for this key. */
	static byte[] served(String key) throws Exception {
		// The server address comes from the yzout.server system property. Uploaded files are
		// served under /oss followed by the key.
		try (InputStream in = new URL("http://" + System.getProperty("yzout.server") + "/oss" + key).openStream()) {
			return in.readAllBytes();
		}
	}

	static JsonObject order(String title) {
		for (JsonElement e : StubServer.state().getAsJsonArray("orders"))
			if (title.equals(e.getAsJsonObject().get("title").getAsString())) return e.getAsJsonObject();
		throw new AssertionError(title);
	}

	static String state(String escOrderId) {
		return StubServer.order(escOrderId).get("orderState").getAsString();
	}

	static JsonObject lastRecord(String escOrderId) {
		// Records are appended in order, so the last element is the newest step.
		com.google.gson.JsonArray r = StubServer.order(escOrderId).getAsJsonArray("_records");
		return r.get(r.size() - 1).getAsJsonObject();
	}

	/** The titles of the server's orders of the first engineer in these states. */
	static Set<String> serverTitles(String states) {
		Set<String> s = new HashSet<>();
		for (JsonElement e : StubServer.state().getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			// Keeps only orders assigned to engineer "1" whose state appears in the list. For
			// example, "ACCEPT" splits to just ["ACCEPT"].
			if (o.has("engr") && "1".equals(o.get("engr").getAsString()) && Arrays.asList(states.split(",")).contains(o.get("orderState").getAsString()))
				s.add(o.get("title").getAsString());
		}
		return s;
	}

	static String label(String state) {
		// "DONE,CLOSE,REFUND".contains tests for a substring, so CLOSE maps to the closed label.
		// Any state not matched, such as TAKE, gets the waiting-to-finish label.
		int id = "ACCEPT".equals(state) ? R.string.wait_accpt_text : "EVAL".equals(state) ? R.string.wait_evaluate_text
				: "HALL".equals(state) ? R.string.wait_hall_text : "CANCEL".equals(state) ? R.string.already_cancel_text
				: "DONE,CLOSE,REFUND".contains(state) ? R.string.already_close_text : R.string.wait_finish_text;
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The step a row offers in this state: depart only once the client was contacted. */
	static String steps(String state, boolean contacted) {
		// Mirrors the buttons the app should show. TAKE offers depart only after contact, and
		// LEAVE loops back to depart.
		switch (state) {
			case "TAKE": return contacted ? "depart" : "";
			case "DEPART": return "arrive";
			case "ARRIV": return "leave";
			case "LEAVE": return "depart";
			case "CANCEL": return "refund";
			default: return "";
		}
	}

	/** The step buttons a row shows enabled. */
	static String steps(View row) {
		// A visible refund bar takes precedence over the step buttons.
		if (row.findViewById(R.id.ll_agree_refund).getVisibility() == View.VISIBLE) return "refund";
		if (row.findViewById(R.id.ll_btn).getVisibility() != View.VISIBLE) return "";
		String s = "";
		// Joins the names of the enabled buttons. A row with only arrive enabled gives "arrive",
		// and one with none gives "".
		if (row.findViewById(R.id.tv_start_point).isEnabled()) s += "depart";
		if (row.findViewById(R.id.tv_arrive).isEnabled()) s += "arrive";
		if (row.findViewById(R.id.tv_leave).isEnabled()) s += "leave";
		return s;
	}
}
