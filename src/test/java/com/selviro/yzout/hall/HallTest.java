/*
 * Robolectric tests for the order hall, which is opened through the work icon on Home tab 0, run
 * against the stub server. They cover the grouped list and banners, paging and reload, search,
 * grabbing an order, the read-only detail of a taken order, sharing, and downloading an
 * attachment. The hall helper logs a user in and waits until both orders and banners have loaded.
 * open taps a row and waits for the detail screen to load its order. Tests change StubServer's
 * orders in place, and because the app reads them on the next request, those edits show up after a
 * reload or tap.
 */
package com.selviro.yzout.hall;

import static com.selviro.yzout.Flows.text;
import static com.selviro.yzout.Flows.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.HomeActivity;
import com.selviro.yzout.activity.ITServiceOrderHallSeachActivity;
import com.selviro.yzout.activity.ITServiceOrderDetailsActivity;
import com.selviro.yzout.activity.ITServiceOrderHallactivity;
import com.selviro.yzout.activity.ITServiceOrderHomeDetailsActivity;
import com.selviro.yzout.activity.ITServiceRobbedOrderDetailsActivity;
import com.zenvitor.lib.swip.SwipyRefreshLayout;

import stubserver.StubServer;

/** Jobs 9-14: the order hall, its search, grabbing, a taken order's detail, sharing and attachments. */
@RunWith(RobolectricTestRunner.class)
public class HallTest {

	@Test
	public void theWorkIconOpensTheHallWithBannersAndOrdersGroupedByDate() {
		// The hall helper already waited for rows and banners, so the assertions can run at once.
		ITServiceOrderHallactivity hall = hall(Flows.login(Flows.EXTENGR));
		String today = LocalDate.now().toString();
		// Row 0 is an order dated today. Its group header reads as today, and its service-time
		// line joins the start and end dates with " - -".
		assertTrue(texts(row(hall, 0)).containsAll(List.of("今天", "惠普激光打印机卡纸维修", "¥180.0", "广州市", "加急",
				"服务时间：" + today + "- -" + today)));
		// iv_pick_up is hidden on row 0 and shown on row 2, so it depends on the order.
		assertEquals(View.GONE, row(hall, 0).findViewById(R.id.iv_pick_up).getVisibility());
		// Row 1 hides its date header because it falls in the same date group as row 0.
		assertEquals(View.GONE, row(hall, 1).findViewById(R.id.rl_title).getVisibility());
		assertEquals(View.VISIBLE, row(hall, 2).findViewById(R.id.iv_pick_up).getVisibility());
		// Row 3 starts a new date group and shows that date.
		assertTrue(texts(row(hall, 3)).contains("2025-06-02"));
		assertEquals(5, rows(hall).size());
		// The pager has 2 children, one for each banner.
		assertEquals(2, pager(hall).getChildCount());
	}

	@Test
	public void aBannerOpensItsHttpLinkInTheBrowserAndToastsAnyOtherLink() {
		Intent home = Flows.login(Flows.EXTENGR);
		// Gives the second banner a link without an http prefix before the hall loads, so the hall
		// reads the edited link.
		StubServer.state().getAsJsonArray("adverts").get(1).getAsJsonObject().addProperty("extUrl", "www.portal.example/x");
		ITServiceOrderHallactivity hall = hall(home);
		// A banner with an http link starts an ACTION_VIEW intent on that URL.
		pager(hall).getChildAt(0).performClick();
		Intent browser = shadowOf(hall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.portal.example/fuwu/hall-news.html", browser.getDataString());
		pager(hall).getChildAt(1).performClick();
		// A link without the prefix starts nothing and shows this toast instead.
		assertEquals("网页链接必须以\"http:开头\"", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullingDownReloadsAndPullingUpPagesOnWhileTheServerSaysNext() {
		Intent home = Flows.login(Flows.EXTENGR);
		// Adds 20 old copies of an order to the 5 seeded hall orders, giving 25: a full first page
		// of 20 plus 5 more.
		for (int i = 0; i < 20; i++) {
			JsonObject o = StubServer.order("YZ1002").deepCopy();
			o.addProperty("escOrderId", "YZ2" + i);
			o.addProperty("dateCreated", "2025-01-01 09:00:00");
			StubServer.state().getAsJsonArray("orders").add(o);
		}
		ITServiceOrderHallactivity hall = hall(home);
		assertEquals(20, rows(hall).size());
		Flows.pull(hall.getWindow().getDecorView(), false);
		Flows.idleUntil(() -> rows(hall).size() == 25);
		// After the server reports no further page, pulling up again must leave the refresh
		// indicator off.
		Flows.pull(hall.getWindow().getDecorView(), false);
		assertFalse(((SwipyRefreshLayout) hall.findViewById(R.id.swipe_ly)).isRefreshing());
		// Renames an order on the server; after a reload, row 0 must show the new title, which
		// proves the list is fetched again.
		StubServer.order("YZ1001").addProperty("title", "打印机卡纸维修（改）");
		Flows.pull(hall.getWindow().getDecorView(), true);
		Flows.idleUntil(() -> rows(hall).size() == 20);
		assertTrue(texts(row(hall, 0)).contains("打印机卡纸维修（改）"));
		ImageView icon = row(hall, 0).findViewById(R.id.iv_order_ico);
		// Waits until the order's image from iconUrl has replaced the default placeholder.
		Flows.idleUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.mipmap.ico_order_def); // the order's icon
		// Without iconUrl, a reload must show the default image again, so a reused row cannot keep
		// the old image.
		StubServer.order("YZ1001").remove("iconUrl");
		Flows.pull(hall.getWindow().getDecorView(), true);
		Flows.idleUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.ico_order_def);
	}

	@Test
	public void eachTypedKeywordSearchesTheHallAndNoMatchShowsTheEmptyView() {
		ITServiceOrderHallactivity hall = hall(Flows.login(Flows.EXTENGR));
		// tv_right opens the hall search.
		ITServiceOrderHallSeachActivity search = Flows.open(hall, R.id.tv_right, ITServiceOrderHallSeachActivity.class);
		// With no keyword typed yet, the search lists 4 orders.
		Flows.idleUntil(() -> rows(search).size() == 4);
		Flows.type(search, R.id.et_search, "深圳");
		Flows.idleUntil(() -> rows(search).size() == 1);
		assertTrue(texts(row(search, 0)).contains("办公室网络布线"));
		// A keyword with no match shows the empty view and hides the list.
		Flows.type(search, R.id.et_search, "没有这样的订单");
		Flows.idleUntil(() -> search.findViewById(R.id.ll_null_order).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.rlv_order).getVisibility());
	}

	@Test
	public void anExpertEngineerGrabsAHallOrder() {
		ITServiceOrderHallactivity hall = hall(Flows.login(Flows.EXTENGR));
		// Row 0 is an open hall order, so tapping it opens the grab screen.
		ITServiceRobbedOrderDetailsActivity detail = open(hall, 0, ITServiceRobbedOrderDetailsActivity.class);
		detail.findViewById(R.id.tv_robbed).performClick();
		Flows.idleUntilToast(detail.getString(R.string.rabbed_success_text));
		assertTrue(detail.isFinishing());
		// The detail finishes with result code 100 for the hall.
		assertEquals(100, shadowOf(detail).getResultCode());
		JsonObject order = StubServer.order("YZ1001");
		assertTrue(order.get("grabed").getAsBoolean());
		// The order is now grabbed and assigned to engineer "1", the id that serverTitles in
		// MyOrdersTest treats as the first engineer.
		assertEquals("1", order.get("engr").getAsString());
	}

	@Test
	public void anOrderAlreadyGrabbedOrTakenMeanwhileCannotBeGrabbed() {
		ITServiceOrderHallactivity hall = hall(Flows.login(Flows.EXTENGR));
		// Row 3 is already grabbed, so its grab button cannot be clicked.
		assertFalse(open(hall, 3, ITServiceRobbedOrderDetailsActivity.class).findViewById(R.id.tv_robbed).isClickable());
		ITServiceRobbedOrderDetailsActivity detail = open(hall, 0, ITServiceRobbedOrderDetailsActivity.class);
		// The order is taken by engineer "2" after the detail has loaded, so only the server can
		// refuse the tap.
		StubServer.order("YZ1001").addProperty("grabed", true);
		StubServer.order("YZ1001").addProperty("engr", "2");
		detail.findViewById(R.id.tv_robbed).performClick();
		Flows.idleUntilToast(detail.getString(R.string.return_order_rob_text));
		// On refusal the detail stays open, and the order keeps the other engineer.
		assertFalse(detail.isFinishing());
		assertEquals("2", StubServer.order("YZ1001").get("engr").getAsString());
	}

	@Test
	public void anEngineerWithoutTheExpertRoleIsAskedToCompleteTheProfile() {
		// ENGR lacks the expert role, so tapping grab shows a dialog asking to complete the
		// profile, and nothing is sent.
		ITServiceOrderHallactivity hall = hall(Flows.login(Flows.ENGR));
		ITServiceRobbedOrderDetailsActivity detail = open(hall, 0, ITServiceRobbedOrderDetailsActivity.class);
		detail.findViewById(R.id.tv_robbed).performClick();
		List<String> dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(dialog.contains("欢迎您成为IT服务邦工程师,请到【个人信息】中完善资料，以便我们及时认证，让您早日获得订单"));
		assertTrue(dialog.contains("我知道了"));
		assertFalse(StubServer.order("YZ1001").get("grabed").getAsBoolean());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void aTakenHallOrderOpensItsReadOnlyDetail() {
		ITServiceOrderHallactivity hall = hall(Flows.login(Flows.EXTENGR));
		// Row 4 is already taken, so it opens the read-only home detail and not the grab screen.
		ITServiceOrderHomeDetailsActivity detail = open(hall, 4, ITServiceOrderHomeDetailsActivity.class);
		assertTrue(texts(detail.findViewById(R.id.ll_sha)).containsAll(List.of("楼层弱电改造", "¥380.0", "陈女士",
				"13900001011", "广州市天河区体育西路111号", "2025-05-10 - - 2025-05-10", "验收报告.pdf")));
		assertEquals("4分", text(detail, R.id.tv_eva_score));
		assertEquals("张伟", text(detail, R.id.tv_engr_name));
		assertEquals("13800000001", text(detail, R.id.tv_engr_tel));
		// The read-only detail hides its action buttons and the refund bar.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.ll_agree_refund).getVisibility());
		assertEquals(List.of("客服热线", "联系客服"), texts(detail.findViewById(R.id.tv_contact_tel)));
		// The customer-service button dials the hotline number with ACTION_DIAL.
		detail.findViewById(R.id.tv_contact_tel_btn).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000123456", dial.getDataString());
	}

	@Test
	public void sharingAnOrderGoesToEachPlatformAndReportsSuccess() {
		ITServiceOrderHallactivity hall = hall(Flows.login(Flows.EXTENGR));
		// One screen of each detail type, each with its own share icon in shareIcons.
		Activity[] details = {open(hall, 0, ITServiceRobbedOrderDetailsActivity.class),
				open(hall, 4, ITServiceOrderHomeDetailsActivity.class)};
		int[] shareIcons = {R.id.shared_order, R.id.iv_share};
		int[] platforms = {R.id.qq, R.id.qq_qzone, R.id.wechat_friend, R.id.circle_of_friends};
		String[] toasts = {"分享给QQ好友", "分享到QQ空间", "分享给微信好友", "分享给微信朋友圈"};
		// 2 screens times 4 platforms gives 8 shares. For each one, the popup closes at once and
		// toasts the platform name, and the success toast follows after the asynchronous share.
		for (int d = 0; d < 2; d++) {
			for (int p = 0; p < 4; p++) {
				details[d].findViewById(shareIcons[d]).performClick();
				PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				popup.getContentView().findViewById(platforms[p]).performClick();
				assertFalse(popup.isShowing());
				assertEquals(toasts[p], ShadowToast.getTextOfLatestToast());
				Flows.idleUntilToast("分享成功");
			}
		}
	}

	@Test
	public void anOrderSharedBeforeItHasLoadedGoesToThePlatformWithoutCrashing() {
		Flows.login(Flows.EXTENGR);
		List<Class<? extends Activity>> screens = List.of(ITServiceRobbedOrderDetailsActivity.class, ITServiceOrderHomeDetailsActivity.class,
				ITServiceOrderDetailsActivity.class);
		// The three screens use three different ids for their share icon.
		int[] shareIcons = {R.id.shared_order, R.id.iv_share, R.id.share};
		for (int d = 0; d < 3; d++) {
			synchronized (StubServer.class) { // the order's reply waits until the share is done
				Activity detail = Flows.start(screens.get(d), new Intent().putExtra("value", "YZ1005"));
				detail.findViewById(shareIcons[d]).performClick();
				shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.qq).performClick();
				assertEquals("分享给QQ好友", ShadowToast.getTextOfLatestToast());
			}
			// settle lets the held reply and the share finish. The platform toast must still be
			// the latest one, so no success toast followed.
			Flows.settle();
			assertEquals("分享给QQ好友", ShadowToast.getTextOfLatestToast()); // the service takes no share without a title
		}
	}

	@Test
	public void anAttachmentDownloadsWithADialogThenOpensInAViewer() throws Exception {
		ITServiceOrderHallactivity hall = hall(Flows.login(Flows.EXTENGR));
		ITServiceOrderHomeDetailsActivity detail = open(hall, 4, ITServiceOrderHomeDetailsActivity.class);
		TextView attachment = (TextView) ((ViewGroup) detail.findViewById(R.id.ll_aduject)).getChildAt(0);
		assertEquals("验收报告.pdf", attachment.getText().toString());
		attachment.performClick();
		// The array holds the intent that the lambda catches, because a lambda can only assign
		// into an effectively final holder.
		Intent[] viewer = new Intent[1];
		Flows.idleUntil(() -> (viewer[0] = shadowOf(detail).getNextStartedActivity()) != null);
		// Picks the download ProgressDialog by its message among every dialog shown so far. Once
		// the viewer has started, it must be dismissed.
		ProgressDialog download = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof ProgressDialog && "下载中...".equals(shadowOf((ProgressDialog) d).getMessage().toString()))
				.findFirst().get();
		assertFalse(download.isShowing());
		// Counts the dialogs shown so far, so that the second tap can be checked to show none.
		int shown = ShadowDialog.getShownDialogs().size();
		assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
		assertEquals("application/pdf", viewer[0].getType());
		File file = new File(viewer[0].getData().getPath());
		// The opened file holds exactly the bytes the stub server served for this attachment.
		assertEquals("%PDF-1.1\n% report-YZ1011\n%%EOF\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		// A second tap reopens the same downloaded file without another download dialog.
		attachment.performClick();
		assertEquals(viewer[0].getData(), shadowOf(detail).getNextStartedActivity().getData());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	/** Home tab 0 → the work icon; waits for the hall's orders and banners. */
	private static ITServiceOrderHallactivity hall(Intent home) {
		// Starts Home with the login intent and taps iv_work, which opens the hall.
		ITServiceOrderHallactivity hall = Flows.open(Flows.start(HomeActivity.class, home), R.id.iv_work, ITServiceOrderHallactivity.class);
		// Orders and banners arrive from separate requests, so the wait needs both.
		Flows.idleUntil(() -> rows(hall).size() > 0 && pager(hall).getChildCount() > 0);
		return hall;
	}

	/** Taps the hall's row and opens the detail screen it starts for a result; waits for the order. */
	private static <T extends Activity> T open(ITServiceOrderHallactivity hall, int row, Class<T> type) {
		row(hall, row).performClick();
		// Flows.detail returns the screen started for a result and waits for its order.
		return Flows.detail(hall, type);
	}

	private static List<View> rows(Activity a) {
		return Flows.rows(a.getWindow().getDecorView());
	}

	private static View row(Activity a, int i) {
		return rows(a).get(i);
	}

	private static ViewGroup pager(Activity a) {
		// The roll_view_pager container holds the pager as its first child, and each child of the
		// pager is one banner.
		return (ViewGroup) ((ViewGroup) a.findViewById(R.id.roll_view_pager)).getChildAt(0);
	}
}
