/*
 * Robolectric tests for the service-message inbox reached from Home tab 2, and for the JPush
 * broadcasts that announce messages. They build Home through MyOrdersTest.myOrders and reuse its
 * static controller to pause and resume Home. Each test checks the unread badge, the server's
 * acked flags, the local message store, and which activity a tap or a notification starts.
 */
package com.selviro.yzout.orders;

import static com.selviro.yzout.Flows.items;
import static com.selviro.yzout.Flows.text;
import static com.selviro.yzout.orders.MyOrdersTest.myOrders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.HomeActivity;
import com.selviro.yzout.activity.ITServiceMessageActivity;
import com.selviro.yzout.activity.ITServiceOrderDetailsActivity;
import com.selviro.yzout.activity.LoginActivity;
import com.selviro.yzout.broadcast.MyReceiver;
import com.selviro.yzout.dbutils.UmsgInfoDBUtils;
import com.selviro.yzout.utils.ObjectIO;
import com.selviro.yzout.utils.ShardPreUtils;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** The service messages of tab 2 and the pushes that announce them. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Test
	public void theMessagesAreFetchedAckedStoredShownNewestFirstAndOpenTheirOrder() {
		// Writes an unread count of 2 before Home is built, so the badge starts at "2".
		ShardPreUtils.writeITNew(RuntimeEnvironment.getApplication(), 2);
		HomeActivity home = myOrders(Flows.EXTENGR);
		TextView badge = home.findViewById(R.id.tv_itservice_msg);
		assertEquals("2", badge.getText().toString());
		// ll_it opens the inbox.
		ITServiceMessageActivity inbox = Flows.open(home, R.id.ll_it, ITServiceMessageActivity.class);
		Flows.idleUntil(() -> items(inbox.findViewById(R.id.rlv_msg)).size() == 2);
		List<View> rows = items(inbox.findViewById(R.id.rlv_msg));
		// The newer message comes first.
		assertEquals("打印机硒鼓更换", text(rows.get(0), R.id.tv_title));
		assertEquals("存储阵列故障排查", text(rows.get(1), R.id.tv_title));
		// Fetching the messages marks every one of them acked on the server.
		for (JsonElement m : StubServer.user(Flows.EXTENGR).getAsJsonArray("msgs")) assertTrue(m.getAsJsonObject().get("_acked").getAsBoolean());
		// Both messages are also stored locally under the logged-in user's id.
		assertEquals(2, UmsgInfoDBUtils.findAll(ObjectIO.getUserID(inbox)).size());
		rows.get(0).findViewById(R.id.rl_msg).performClick();
		Intent order = shadowOf(inbox).getNextStartedActivity();
		assertEquals(ITServiceOrderDetailsActivity.class.getName(), order.getComponent().getClassName());
		// The row opens the order detail with the message's order id in the "value" extra.
		assertEquals("YZ1004", order.getStringExtra("value"));
		// Pausing and resuming Home through its controller runs onResume again, which hides the
		// badge now that the messages have been read.
		MyOrdersTest.shown.pause().resume();
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void aNotificationOpenedAfterLoggingOutLeadsToTheLoginScreen() {
		Application app = RuntimeEnvironment.getApplication();
		Flows.login(Flows.EXTENGR);
		ObjectIO.removeObject(app, "user"); // as logging out does
		// A notification opened for an IT message makes the receiver start an activity.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"relId\":\"IT\"}"));
		Flows.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		// Runs the started intent. With no stored user, the inbox finishes itself and starts the
		// login screen.
		ITServiceMessageActivity inbox = Flows.start(ITServiceMessageActivity.class, shadowOf(app).getNextStartedActivity());
		Flows.idleUntil(inbox::isFinishing);
		assertEquals(LoginActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPushPlaysItsSoundRaisesTheBadgeAndItsNotificationOpensTheMessages() {
		HomeActivity home = myOrders(Flows.EXTENGR);
		Application app = RuntimeEnvironment.getApplication();
		// Two pushes with different sounds. Each raises the badge by one and plays its raw sound
		// through the static MyReceiver.soundPool.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"sound\":\"hall\",\"relId\":\"IT\"}"));
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"sound\":\"take\",\"relId\":\"IT\"}"));
		TextView badge = home.findViewById(R.id.tv_itservice_msg);
		Flows.idleUntil(() -> "2".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
		assertTrue(shadowOf(MyReceiver.soundPool).wasResourcePlayed(R.raw.hall));
		assertTrue(shadowOf(MyReceiver.soundPool).wasResourcePlayed(R.raw.take));
		// Opening an IT notification leads straight to the inbox.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"relId\":\"IT\"}"));
		Flows.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(ITServiceMessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
