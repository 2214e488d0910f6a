/*
 * Tests project chat: the project list and its search filter, the message pages, sending text and
 * a picture, paging through history, the member list and a picture opened full screen. chat(count)
 * opens the chat and sets the messages field that texts() and the tests read, so each test calls
 * it first. Messages come from the stub server's "chats" array, which a test may grow before
 * opening the chat.
 */
package com.selviro.yzout.tasks;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.GroupMemberActivity;
import com.selviro.yzout.activity.OnlineDetailsActivity;
import com.selviro.yzout.activity.OnlinexchangeActivity;
import com.selviro.yzout.activity.SpaceImageDetailActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProjectChatTest {

	/**
	 * The chat's message list, replaced on each call of chat().
	 */
	private ListView messages;

	/** Lists my projects and opens the first one's chat with its first page of messages. */
	private OnlineDetailsActivity chat(int count) {
		OnlinexchangeActivity projects = Flows.start(OnlinexchangeActivity.class);
		ListView l = Tasks.list(projects, R.id.lv_online);
		// Typing a search narrows the two projects to one, and clearing it restores both before
		// the first is opened.
		Flows.idleUntil(() -> l.getAdapter().getCount() == 2);
		assertEquals(asList("广州天河机房运维", "深圳南山网点巡检"), Tasks.rows(l, 0));
		Flows.type(projects, R.id.et_search, "深圳");
		assertEquals(asList("深圳南山网点巡检"), Tasks.rows(l, 0));
		Flows.type(projects, R.id.et_search, "");
		OnlineDetailsActivity chat = Tasks.open(projects, l, 0, OnlineDetailsActivity.class);
		messages = Tasks.list(chat, R.id.lv_online);
		Flows.idleUntil(() -> messages.getAdapter().getCount() == count);
		return chat;
	}

	private List<String> texts() {
		return Tasks.rows(messages, R.id.tv_msg_name);
	}

	private static JsonArray chats() {
		return StubServer.state().getAsJsonArray("chats");
	}

	@Test
	public void iChatInMyProjectWithTextAndAPicture() {
		Flows.login(Flows.EXTENGR);
		OnlineDetailsActivity chat = chat(3);
		// The third row has empty text.
		assertEquals(asList("明早九点机房集合", "收到", ""), texts());
		Flows.type(chat, R.id.send_edit, "我已到机房");
		chat.findViewById(R.id.send_video).performClick();
		Flows.idleUntil(() -> messages.getAdapter().getCount() == 4);
		assertEquals("我已到机房", texts().get(3));

		chat.findViewById(R.id.add_pic).performClick();
		// Item 1 of the picture-source dialog starts an activity for result, which is taken here
		// as the album request.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked uri serves a 40x30 PNG, and the result below answers the pending album
		// request with that uri and RESULT_OK.
		shadowOf(chat.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(Flows.png(40, 30, 0)));
		shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
		Flows.idleUntil(() -> messages.getAdapter().getCount() == 5);
		assertTrue(chats().get(4).getAsJsonObject().get("imageUrl").getAsString().startsWith("/chat/"));
		assertEquals(View.VISIBLE, messages.getAdapter().getView(4, null, messages).findViewById(R.id.msg_img).getVisibility());
	}

	@Test
	public void theChatPagesBackIntoHistoryAndForwardAgain() {
		Flows.login(Flows.EXTENGR);
		// Twenty copies of the second message get minutes 01 to 20 and texts 第1条 to 第20条, so the
		// chat holds 23 messages.
		for (int i = 1; i <= 20; i++) {
			JsonObject c = chats().get(1).getAsJsonObject().deepCopy();
			c.addProperty("date", String.format("2025-06-02 10:%02d:00", i));
			c.addProperty("context", "第" + i + "条");
			chats().add(c);
		}
		// The first page is the newest 11 rows: 第10条 at row 0 through 第20条 at row 10.
		OnlineDetailsActivity chat = chat(11);
		assertEquals("第10条", texts().get(0));
		assertEquals("第20条", texts().get(10));
		// Paging back (false) shows the older page: an empty-text row first, then 第1条 to 第10条 at
		// rows 1 to 10.
		Tasks.pull(chat, R.id.lv_online, false);
		Flows.idleUntil(() -> texts().get(0).isEmpty());
		assertEquals("第1条", texts().get(1));
		assertEquals("第10条", texts().get(10));
		// Paging forward (true) returns to the newest page, which ends with 第20条.
		Tasks.pull(chat, R.id.lv_online, true);
		Flows.idleUntil(() -> "第20条".equals(texts().get(10)));
		// a message sent from history shows the newest page, and paging back starts again from there
		Tasks.pull(chat, R.id.lv_online, false);
		Flows.idleUntil(() -> texts().get(0).isEmpty());
		Flows.type(chat, R.id.send_edit, "我已到机房");
		chat.findViewById(R.id.send_video).performClick();
		Flows.idleUntil(() -> "我已到机房".equals(texts().get(10)));
		Tasks.pull(chat, R.id.lv_online, false);
		// After the send the newest page ends with the new message, so one page back ends at 第11条
		// and starts at 第1条.
		Flows.idleUntil(() -> "第11条".equals(texts().get(10)));
		assertEquals("第1条", texts().get(0));
	}

	@Test
	public void iSeeTheProjectMembersAndATappedPictureFullScreen() {
		Flows.login(Flows.EXTENGR);
		OnlineDetailsActivity chat = chat(3);
		GroupMemberActivity members = Flows.open(chat, R.id.title_right, GroupMemberActivity.class);
		ListView l = members.findViewById(R.id.lv_member);
		Flows.idleUntil(() -> l.getAdapter().getCount() == 2);
		assertEquals(asList("王经理", "赵工"), Tasks.rows(l, R.id.tv_msg_name));
		assertEquals(asList("项目经理", "网络工程师"), Tasks.rows(l, R.id.tv_data));

		messages.getAdapter().getView(2, null, messages).findViewById(R.id.msg_img).performClick();
		SpaceImageDetailActivity full = Flows.next(chat, SpaceImageDetailActivity.class);
		Flows.idleUntil(() -> picture(full) != null);
		assertEquals(48, picture(full).getBitmap().getWidth());
	}

	private static BitmapDrawable picture(Activity full) {
		// The picture is the content view's first child; until its drawable is a BitmapDrawable
		// this returns null, which the wait above polls on.
		Drawable d = ((ImageView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0)).getDrawable();
		return d instanceof BitmapDrawable ? (BitmapDrawable) d : null;
	}
}
