/*
 * Tests the task detail screens against the stub server's tasks 1 to 5. It covers checking in and
 * out where the user is and then submitting, urging a check or a task's work by a push to the
 * other account, approving or returning a dispatched task, ignoring taps before a task opened by
 * id has loaded, and refusing bad input. list() logs in and fills the shared list and rows fields
 * that Tasks.open then uses, so each test calls it before opening a row. Results are read back
 * through task() for a task's fields and push() for a user's pushes.
 */
package com.selviro.yzout.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.TaskDetailsFinishActivity;
import com.selviro.yzout.activity.TaskDetailsTodoActivity;
import com.selviro.yzout.activity.TaskDetailsTodoForYourActivity;
import com.selviro.yzout.activity.TaskDetailsUrgeActivity;
import com.selviro.yzout.activity.TaskDetailsUrgeYourActivity;
import com.selviro.yzout.activity.TaskToAcceptanceActivity;
import com.selviro.yzout.activity.TaskTodoActivity;
import com.selviro.yzout.base.BaseActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Flows.Geo.class)
public class TaskDetailsTest {

	/**
	 * Set by list(); each call replaces both, so rows from an earlier screen are no longer
	 * checked.
	 */
	private BaseActivity list;
	private ListView rows;

	/** Logs in, opens a task list (its counts carried in) on the executed (or dispatched) tab and waits for its rows. */
	private void list(String mobile, Class<? extends BaseActivity> screen, boolean dispatched, int count) {
		Flows.login(mobile);
		list = Flows.start(screen, new Intent().putExtra("value", Tasks.counts()));
		// The dispatched tab is lv_edispatch and the executed tab is lv_execute.
		rows = Tasks.list(list, dispatched ? R.id.lv_edispatch : R.id.lv_execute);
		Flows.idleUntil(() -> rows.getAdapter().getCount() == count);
	}

	/** What the server holds of task n (the data file lists tasks 1..5 in order). */
	private static String task(int n, String key) {
		// n is 1-based, so task 5 is array index 4.
		return StubServer.state().getAsJsonArray("tasks").get(n - 1).getAsJsonObject().get(key).getAsString();
	}

	private static String push(String mobile, int i) {
		return StubServer.user(mobile).getAsJsonArray("pushes").get(i).getAsJsonObject().get("content").getAsString();
	}

	@Test
	public void iCheckInAndOutWhereIAmThenSubmitTheTaskAndItLeavesMyList() {
		// The position is set before the screen opens so the address can be resolved.
		Flows.locate(23.13, 113.32);
		list(Flows.EXTENGR, TaskTodoActivity.class, false, 1);
		TaskDetailsTodoActivity d = Tasks.open(list, rows, 0, TaskDetailsTodoActivity.class);
		TextView times = d.findViewById(R.id.date_text);
		Flows.idleUntil(() -> Flows.ADDRESS.equals(Flows.text(d, R.id.tv_address))
				&& "未打卡签到\n未打卡签退".equals(times.getText().toString()));
		d.findViewById(R.id.ll_in).performClick();
		Flows.idleUntilToast("签到成功");
		String today = LocalDate.now().toString();
		// Check-in now reads today's date with an eight-character time, while check-out is still
		// empty.
		Flows.idleUntil(() -> times.getText().toString().matches(today + " [0-9:]{8}\n未打卡签退"));
		d.findViewById(R.id.ll_up).performClick();
		Flows.idleUntilToast("签退成功");
		// Both lines now match today and a time; the optional newline lets the last line end
		// without one.
		Flows.idleUntil(() -> times.getText().toString().matches("(" + today + " [0-9:]{8}\n?){2}"));
		JsonObject k = StubServer.user(Flows.EXTENGR).getAsJsonArray("kaoqin").get(0).getAsJsonObject();
		// Concatenating the two addresses checks start and end in one assertion.
		assertEquals(Flows.ADDRESS + Flows.ADDRESS, k.get("startAddr").getAsString() + k.get("endAddr").getAsString());
		d.findViewById(R.id.sdb_finish).performClick();
		Flows.idleUntilToast("任务已提交,等待验收！");
		assertTrue(d.isFinishing());
		Flows.idleUntil(() -> rows.getAdapter().getCount() == 0);
		// Submitting moves task 1 to waitForCheck and takes it off the executed list.
		assertEquals("waitForCheck", task(1, "_status"));
	}

	@Test
	public void iUrgeTheCheckOfMyTaskAndTheWorkOnATaskIDispatched() {
		list(Flows.EXTENGR, TaskToAcceptanceActivity.class, false, 1);
		TaskDetailsUrgeActivity d = Tasks.open(list, rows, 0, TaskDetailsUrgeActivity.class);
		// Urging the check of this task pushes a message to the ENGR account.
		d.findViewById(R.id.sdb_urge).performClick();
		Flows.idleUntil(d::isFinishing);
		assertEquals("催办成功", ShadowToast.getTextOfLatestToast());
		assertEquals("请尽快审核任务：网点打印机维护", push(Flows.ENGR, 0));

		list(Flows.ENGR, TaskTodoActivity.class, true, 1);
		TaskDetailsTodoForYourActivity f = Tasks.open(list, rows, 0, TaskDetailsTodoForYourActivity.class);
		// Now ENGR urges the work, and the message arrives as EXTENGR's push at index 1.
		f.findViewById(R.id.sdb_urge).performClick();
		Flows.idleUntil(f::isFinishing);
		assertEquals("请尽快完成任务：机房UPS巡检", push(Flows.EXTENGR, 1));
	}

	@Test
	public void iApproveATaskIDispatchedAndItLeavesTheList() {
		list(Flows.EXTENGR, TaskToAcceptanceActivity.class, true, 1);
		TaskDetailsUrgeYourActivity d = Tasks.open(list, rows, 0, TaskDetailsUrgeYourActivity.class);
		assertEquals("机柜理线", Flows.text(d, R.id.tv_task_title));
		d.findViewById(R.id.sdb_agress).performClick();
		Flows.idleUntilToast("已完成该任务");
		assertTrue(d.isFinishing());
		Flows.idleUntil(() -> rows.getAdapter().getCount() == 0);
		// Approving closes task 5 and removes it from the dispatched list.
		assertEquals("closed", task(5, "_status"));
	}

	@Test
	public void iReturnATaskIDispatchedWithAReason() {
		list(Flows.EXTENGR, TaskToAcceptanceActivity.class, true, 1);
		TaskDetailsUrgeYourActivity d = Tasks.open(list, rows, 0, TaskDetailsUrgeYourActivity.class);
		View dialog = returnDialog(d);
		EditText reason = dialog.findViewById(R.id.et_context);
		// The reason field must not be white, and its hint must be dark, with luminance under 0.5.
		assertNotEquals(Color.WHITE, ((ColorDrawable) reason.getBackground()).getColor());
		assertTrue(Color.luminance(reason.getCurrentHintTextColor()) < 0.5f);
		reason.setText("线没理齐");
		dialog.findViewById(R.id.dialog_accounts_confirm).performClick();
		Flows.idleUntilToast("任务已退回");
		assertTrue(d.isFinishing());
		Flows.idleUntil(() -> rows.getAdapter().getCount() == 0);
		assertEquals("toBeDone", task(5, "_status"));
		assertEquals("线没理齐", task(5, "_remark"));
	}

	@Test
	public void aTaskOpenedByItsIdTakesNoTapBeforeItHasLoaded() {
		Flows.locate(23.13, 113.32);
		Flows.login(Flows.EXTENGR);
		// Each row holds a screen, the task id it is started with, and the views tapped before the
		// task's reply arrives.
		Object[][] screens = {{TaskDetailsTodoActivity.class, "1", new int[] {R.id.ll_in, R.id.ll_up, R.id.tv_todo_it, R.id.tv_contact_name}},
				{TaskDetailsUrgeYourActivity.class, "5", new int[] {R.id.tv_job_logging, R.id.tv_this_msg}},
				{TaskDetailsFinishActivity.class, "4", new int[] {R.id.tv_todo_it, R.id.tv_contact_name}}};
		for (Object[] s : screens) {
			synchronized (StubServer.class) { // the task's reply waits until the taps are done
				@SuppressWarnings("unchecked")
				BaseActivity d = Flows.start((Class<BaseActivity>) s[0], new Intent().putExtra("taskID", (String) s[1]));
				for (int v : (int[]) s[2]) {
					d.findViewById(v).performClick();
				}
				// No tap may start another screen while the task is unloaded.
				assertNull(shadowOf(d).getNextStartedActivity());
			}
			// Settling after the lock is released lets the held reply arrive before the next
			// screen starts.
			Flows.settle();
		}
		// The check-in and check-out taps sent no attendance record either.
		assertEquals(0, StubServer.user(Flows.EXTENGR).getAsJsonArray("kaoqin").size());
	}

	private static View returnDialog(TaskDetailsUrgeYourActivity d) {
		d.findViewById(R.id.sdb_return).performClick();
		// The decor view of the latest alert holds the reason field and its confirm button.
		return ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
	}

	@Test
	public void nothingIsSentWithoutAnAddressOrAReturnReasonAndTheServerKeepsTheAttendanceOrder() {
		list(Flows.EXTENGR, TaskTodoActivity.class, false, 1);
		TaskDetailsTodoActivity t = Tasks.open(list, rows, 0, TaskDetailsTodoActivity.class);
		TextView times = t.findViewById(R.id.date_text);
		Flows.idleUntil(() -> "未打卡签到\n未打卡签退".equals(times.getText().toString()));
		// Without a position, check-in only asks the user to wait and sends nothing.
		t.findViewById(R.id.ll_in).performClick();
		assertEquals("正在定位，请稍候", ShadowToast.getTextOfLatestToast());
		assertEquals(0, StubServer.user(Flows.EXTENGR).getAsJsonArray("kaoqin").size());

		Flows.locate(23.13, 113.32);
		// The same row is opened again so that a new screen picks up the position set just before.
		TextView where = (t = Tasks.open(list, rows, 0, TaskDetailsTodoActivity.class)).findViewById(R.id.tv_address);
		Flows.idleUntil(() -> Flows.ADDRESS.equals(where.getText().toString()));
		// The server keeps the order: check-out before any check-in fails, check-in succeeds, and
		// a second check-in is refused as existing.
		t.findViewById(R.id.ll_up).performClick();
		Flows.idleUntilToast("操作失败");
		t.findViewById(R.id.ll_in).performClick();
		Flows.idleUntilToast("签到成功");
		t.findViewById(R.id.ll_in).performClick();
		Flows.idleUntilToast("已存在");

		list(Flows.EXTENGR, TaskToAcceptanceActivity.class, true, 1);
		TaskDetailsUrgeYourActivity d = Tasks.open(list, rows, 0, TaskDetailsUrgeYourActivity.class);
		View dialog = returnDialog(d);
		// An empty reason is refused on the spot: the dialog stays open and task 5 stays at
		// waitForCheck.
		dialog.findViewById(R.id.dialog_accounts_confirm).performClick();
		assertEquals("请输入退回原因", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("waitForCheck", task(5, "_status"));
	}
}
