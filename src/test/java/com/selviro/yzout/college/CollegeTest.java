/*
 * Robolectric tests for the college tab (Home tab 1), run against the stub server. They cover the
 * banner and content list with its paging, keyword search, article and course detail pages,
 * enrolment through the pay screen, and the training record list. Each test seeds or edits
 * StubServer's JSON state, drives views through the Flows helpers and waits with idleUntil for the
 * asynchronous loads. It then checks both what the screen shows and what the server recorded. The
 * helpers chain together: open finds a tab-1 row by subject and returns the detail activity, apply
 * calls open for the ENGR user and returns the pay screen, and enrolls reads that user's
 * enrolments.
 */
package com.selviro.yzout.college;

import static com.selviro.yzout.Flows.rows;
import static com.selviro.yzout.Flows.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.ArticleDetailsActivity;
import com.selviro.yzout.activity.HomeActivity;
import com.selviro.yzout.activity.PlayActivity;
import com.selviro.yzout.activity.TechnologySeachActivity;
import com.selviro.yzout.activity.TrainingRecordActivity;
import com.selviro.yzout.utils.ObjectIO;

import onekeyshare.entity.ShareEntity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CollegeTest {

	@Test
	public void theCollegeTabShowsBannersAndContentsAndPages() {
		HomeActivity home = Flows.home(Flows.EXTENGR);
		// Adds 22 contents with ids 5 to 26. The waits below expect 20 rows on the first page and
		// 26 in all, so the page size is 20 and 4 contents were already seeded.
		for (int i = 5; i < 27; i++) addContent(i);
		View tab = Flows.tab(home, 1);
		ViewPager banners = (ViewPager) ((ViewGroup) tab.findViewById(R.id.roll_view_pager)).getChildAt(0);
		// Banners and list load separately, so the wait needs both: 2 banner pages and a full
		// first page.
		Flows.idleUntil(() -> banners.getAdapter().getCount() == 2 && rows(tab).size() == 20);
		assertTrue(texts(rows(tab).get(0)).containsAll(List.of("企业网络布线规范要点", "30", "技术文章")));
		// pull with false asks for the next page, which appends the remaining 6 rows; pull with
		// true reloads from the start, which is why the count falls back to 20.
		Flows.pull(tab, false);
		Flows.idleUntil(() -> rows(tab).size() == 26);
		// Row 25 is the last one and holds content 5, which carries the earliest date of the added
		// contents.
		assertTrue(texts(rows(tab).get(25)).contains("课程5"));
		Flows.pull(tab, true);
		Flows.idleUntil(() -> rows(tab).size() == 20);
		// Tapping the first banner page starts an activity whose data is that banner's link.
		banners.getChildAt(0).performClick();
		assertEquals("http://www.portal.example/fuwu/college.html", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void searchReloadsForEachKeywordAndShowsTheEmptyView() {
		HomeActivity home = Flows.home(Flows.EXTENGR);
		Flows.tab(home, 1).findViewById(R.id.iv_search).performClick();
		// Flows.next returns the activity that the search icon started.
		Activity search = Flows.next(home, TechnologySeachActivity.class);
		View root = search.getWindow().getDecorView();
		// The search first loads with no keyword and lists all 4 seeded contents.
		Flows.idleUntil(() -> rows(root).size() == 4);
		EditText et = search.findViewById(R.id.et_search);
		// Each setText runs a new query, and the list is replaced rather than appended, so the
		// count can go down (4, then 1, then 2).
		et.setText("网络");
		Flows.idleUntil(() -> rows(root).size() == 1);
		et.setText("培训课程");
		Flows.idleUntil(() -> rows(root).size() == 2);
		et.setText("没有这样的文章");
		// A keyword with no match shows the empty view and hides the list.
		Flows.idleUntil(() -> search.findViewById(R.id.ll_null_order).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.rlv_order).getVisibility());
	}

	@Test
	public void anArticleOpensWithItsBodyAndHeaderAndShares() {
		ArticleDetailsActivity a = open(Flows.EXTENGR, "企业网络布线规范要点");
		// The article body reaches the WebView through loadDataWithBaseURL, so the wait is for
		// that call to have happened.
		Flows.idleUntil(() -> shadowOf(a.mWv_load).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(a.mWv_load).getLastLoadDataWithBaseURL().data.contains("强弱电分离"));
		// The header views sit inside mWv_load, so texts on the WebView reads the title, the click
		// count and the category.
		assertTrue(texts(a.mWv_load).containsAll(List.of("企业网络布线规范要点", "30", "技术文章")));
		assertEquals(View.GONE, a.findViewById(R.id.btn_apply).getVisibility());
		// The header shows 30 while the server now holds 31, so opening the article raised the
		// count after the shown value was read.
		assertEquals(31, StubServer.state().getAsJsonArray("contents").get(1).getAsJsonObject().get("clickNum").getAsInt());
		a.findViewById(R.id.shared).performClick();
		// The share icon opens a PopupWindow, and the WeChat-friend entry starts the share.
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wechat_friend).performClick();
		Flows.idleUntilToast("分享成功");
		// mShareEntity is read by reflection. The link must point at article id 2 and must not
		// carry the user's token.
		String link = ((ShareEntity) ReflectionHelpers.getField(a, "mShareEntity")).getUrl();
		assertEquals(true, link.endsWith("articleDts.html?id=2") && !link.contains(ObjectIO.getToken(a)));
	}

	@Test
	public void aCourseShowsItsStruckOriginalPriceAndTheApplyButton() {
		ArticleDetailsActivity a = open(Flows.EXTENGR, "服务器故障诊断实战");
		TextView price = a.mWv_load.findViewById(R.id.tv_price);
		// The price text uses non-breaking spaces, which are replaced so the text compares with a
		// plain string.
		assertEquals("原价：599.0  现价：399.0", price.getText().toString().replace('\u00a0', ' '));
		// Exactly one strikethrough span must cover the leading original-price part of the text.
		assertEquals(1, ((Spanned) price.getText()).getSpans(0, 9, StrikethroughSpan.class).length);
		// A course shows the apply bar, whereas an article hides btn_apply.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_apply).getVisibility());
	}

	@Test
	public void applyingForAFreeCourseEnrolsIt() {
		PlayActivity pay = apply("新手工程师上门服务规范");
		pay.findViewById(R.id.ll_wechat).performClick();
		// Tapping the WeChat row checks its checkbox, and for a free course that tap alone enrols.
		assertTrue(((CheckBox) pay.findViewById(R.id.ck_wechat)).isChecked());
		Flows.idleUntil(() -> enrolls().size() == 1);
		// A WeChat enrolment is stored with _payType "2" and a zero amount.
		assertEquals("2", enrolls().get(0).getAsJsonObject().get("_payType").getAsString());
		assertEquals(0.0, enrolls().get(0).getAsJsonObject().get("payAmount").getAsDouble(), 0);
	}

	@Test
	public void aPricedCourseEnrolsOnlyOnceMarkedPaid() {
		PlayActivity pay = apply("服务器故障诊断实战");
		// While the course is unpaid, each pay attempt ends with this failure toast.
		String unpaid = pay.getString(R.string.return_fail_text);
		pay.findViewById(R.id.ll_play).performClick();
		assertTrue(((CheckBox) pay.findViewById(R.id.ck_pay)).isChecked());
		Flows.idleUntilToast(unpaid);
		// The toast is reset so that the next wait needs a fresh failure toast and cannot pass on
		// the previous one.
		ShadowToast.reset();
		pay.findViewById(R.id.ll_wechat).performClick();
		Flows.idleUntilToast(unpaid);
		assertEquals(0, enrolls().size());
		// Marks course "4" as paid on the stub server, after which the same tap enrols at the
		// current price of 399.0.
		StubServer.markPaid("4");
		pay.findViewById(R.id.ll_play).performClick();
		Flows.idleUntil(() -> enrolls().size() == 1);
		assertEquals(399.0, enrolls().get(0).getAsJsonObject().get("payAmount").getAsDouble(), 0);
	}

	@Test
	public void trainingRecordsListTheEnrolledCoursesAndPageOn() {
		HomeActivity home = Flows.home(Flows.EXTENGR);
		// Adds 21 enrolments, and only the 21st is priced.
		for (int i = 1; i <= 21; i++) {
			JsonObject e = new JsonObject();
			e.addProperty("subject", "课程" + i);
			e.addProperty("payAmount", i == 21 ? 399.0 : 0);
			// The minute is 10 + i, so the enrolments run from 09:11 to 09:31 and course 21 is the
			// newest.
			e.addProperty("dateCreated", "2025-05-03 09:" + (10 + i) + ":00");
			StubServer.user(Flows.EXTENGR).getAsJsonArray("enrolls").add(e);
		}
		Flows.tab(home, 3).findViewById(R.id.rl_record).performClick();
		View root = Flows.next(home, TrainingRecordActivity.class).getWindow().getDecorView();
		Flows.idleUntil(() -> rows(root).size() == 20);
		// Newest first: course 21 at 09:31 tops the list, and a priced enrolment shows its amount
		// with a minus sign.
		assertEquals(List.of("课程21", "2025-05-03 09:31:00", "- ¥399.0"), texts(rows(root).get(0)));
		Flows.pull(root, false);
		// 22 rows means the 21 added enrolments plus 1 seeded one, a free course, which comes last
		// and shows the free label.
		Flows.idleUntil(() -> rows(root).size() == 22);
		assertEquals(List.of("新手工程师上门服务规范", "2025-05-02 09:00:00", "免费"), texts(rows(root).get(21)));
	}

	/** Opens the college item with this subject from tab 1. */
	private static ArticleDetailsActivity open(String mobile, String subject) {
		// Waits for the first rows so that the subject search sees a loaded list. get() throws if
		// no row carries the subject.
		HomeActivity home = Flows.home(mobile);
		View tab = Flows.tab(home, 1);
		Flows.idleUntil(() -> !rows(tab).isEmpty());
		rows(tab).stream().filter(r -> texts(r).contains(subject)).findFirst().get().performClick();
		return Flows.next(home, ArticleDetailsActivity.class);
	}

	/** The ENGR engineer (no enrolments yet) opens the course and taps apply. */
	private static PlayActivity apply(String subject) {
		// Goes through open, so the apply button is only reachable from a course's detail page.
		ArticleDetailsActivity a = open(Flows.ENGR, subject);
		a.findViewById(R.id.btn_apply).performClick();
		return Flows.next(a, PlayActivity.class);
	}

	private static JsonArray enrolls() {
		JsonObject u = StubServer.user(Flows.ENGR);
		// A user who has never enrolled has no enrolls key; returning an empty array lets size
		// checks pass before the first enrolment.
		return u.has("enrolls") ? u.getAsJsonArray("enrolls") : new JsonArray();
	}

	private static void addContent(int i) {
		JsonObject c = new JsonObject();
		c.addProperty("id", i);
		c.addProperty("subject", "课程" + i);
		c.addProperty("classify", "技术文章");
		// %02d zero-pads the day, so content 5 gets day 05.
		c.addProperty("dateCreated", String.format("2025-04-%02d", i));
		StubServer.state().getAsJsonArray("contents").add(c);
	}
}
