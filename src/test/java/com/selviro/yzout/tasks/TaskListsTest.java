/*
 * Checks the task list screens of a logged-in engineer against the stub server's tasks. The first
 * test gives each list screen the task counts the server reports. Through check, it then compares
 * the screen's two radio labels and the titles in its executed and dispatched lists. The second
 * test adds twelve closed tasks to the server state before opening the closed-task screen. It then
 * pages on with pull-ups until the end toast shows, and filters by name.
 */
package com.selviro.yzout.tasks;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.TaskCloseActivity;
import com.selviro.yzout.activity.TaskOverActivity;
import com.selviro.yzout.activity.TaskToAcceptanceActivity;
import com.selviro.yzout.activity.TaskTodoActivity;
import com.selviro.yzout.base.BaseActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TaskListsTest {

	@Test
	public void theTaskListsShowWhatIExecuteAndWhatIDispatchedWithTheirCounts() {
		Flows.login(Flows.EXTENGR);
		// The same counts go to all three screens, and each screen shows its own pair of numbers
		// from them.
		Intent value = new Intent().putExtra("value", Tasks.counts());
		check(Flows.start(TaskTodoActivity.class, value), "(1)", asList("机房UPS巡检"), "(0)", emptyList());
		check(Flows.start(TaskOverActivity.class, value), "(1)", asList("核心交换机固件升级"), "(0)", emptyList());
		check(Flows.start(TaskToAcceptanceActivity.class, value), "(1)", asList("网点打印机维护"), "(1)", asList("机柜理线"));
	}

	private static void check(BaseActivity a, String executed, List<String> mine, String dispatched, List<String> theirs) {
		assertEquals("我执行的" + executed, ((RadioButton) a.findViewById(R.id.rb_participant_activity)).getText().toString());
		assertEquals("我派出的" + dispatched, ((RadioButton) a.findViewById(R.id.rb_launch_activity)).getText().toString());
		ListView ex = Tasks.list(a, R.id.lv_execute), disp = Tasks.list(a, R.id.lv_edispatch);
		// Waits until both adapters hold the expected number of rows, because the rows come from
		// the stub server after the screen starts; when an expected list is empty, that half of
		// the condition already holds at a count of 0.
		Flows.idleUntil(() -> ex.getAdapter().getCount() == mine.size() && disp.getAdapter().getCount() == theirs.size());
		assertEquals(mine, Tasks.rows(ex, R.id.tv_task_title));
		a.findViewById(R.id.rb_launch_activity).performClick();
		assertEquals(theirs, Tasks.rows(disp, R.id.tv_task_title));
	}

	@Test
	public void closedTasksPageOnAPullUpAndFilterByName() {
		Flows.login(Flows.EXTENGR);
		JsonArray tasks = StubServer.state().getAsJsonArray("tasks");
		// Copy i gets id 100 + i, name 巡检i and a creation date that grows with i, so for i = 12
		// the copy is id 112, named 巡检12, and is the newest.
		for (int i = 1; i <= 12; i++) {
			// deepCopy keeps the edits below off the fourth stub task, so each copy shares every
			// other field with it.
			JsonObject t = tasks.get(3).getAsJsonObject().deepCopy();
			t.addProperty("id", 100 + i);
			t.addProperty("taskName", "巡检" + i);
			t.addProperty("createDate", "2025-06-" + (10 + i) + " 08:00:00");
			tasks.add(t);
		}
		TaskCloseActivity a = Flows.start(TaskCloseActivity.class);
		ListView l = Tasks.list(a, R.id.lv_close_task);
		// The first page stops at ten rows although thirteen closed tasks now exist, and the
		// newest, 巡检12, comes first.
		Flows.idleUntil(() -> l.getAdapter().getCount() == 10);
		assertEquals("巡检12", Tasks.rows(l, R.id.tv_task_title).get(0));
		Tasks.pull(a, R.id.lv_close_task, true);
		Flows.idleUntil(() -> l.getAdapter().getCount() == 13);
		// After one pull-up all thirteen rows show: the twelve copies, with 门禁系统检修 ending the
		// list.
		assertEquals("门禁系统检修", Tasks.rows(l, R.id.tv_task_title).get(12));
		Tasks.pull(a, R.id.lv_close_task, true);
		// A second pull-up finds nothing further and only shows the end toast.
		Flows.idleUntilToast("没有更多的数据了");
		Flows.type(a, R.id.et_search, "巡检1");
		// 巡检1 matches 巡检1 and 巡检10 to 巡检12 but none of 巡检2 to 巡检9, and the matches keep their
		// newest-first order.
		assertEquals(asList("巡检12", "巡检11", "巡检10", "巡检1"), Tasks.rows(l, R.id.tv_task_title));
		Flows.type(a, R.id.et_search, "");
		// Clearing the filter brings back all thirteen loaded rows.
		assertEquals(13, l.getAdapter().getCount());
	}
}
