package com.selviro.yzout.tasks;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.AddJobLoggingActivity;
import com.selviro.yzout.activity.JobLoggingActivity;
import com.selviro.yzout.activity.TaskDetailsTodoActivity;
import com.selviro.yzout.activity.TaskTodoActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JobLogTest {

	@Test
	public void iReadTheJobLogOfMyTaskAndAddARecord() {
		Flows.login(Flows.EXTENGR);
		TaskTodoActivity todo = Flows.start(TaskTodoActivity.class, new Intent().putExtra("value", Tasks.counts()));
		ListView tasks = Tasks.list(todo, R.id.lv_execute);
		Flows.idleUntil(() -> tasks.getAdapter().getCount() == 1);
		TaskDetailsTodoActivity task = Tasks.open(todo, tasks, 0, TaskDetailsTodoActivity.class);
		JobLoggingActivity log = Flows.open(task, R.id.tv_todo_it, JobLoggingActivity.class);
		ListView rows = log.findViewById(R.id.lv_job_logging);
		Flows.idleUntil(() -> rows.getAdapter().getCount() == 1);
		assertEquals(asList("检查UPS电池组"), Tasks.rows(rows, R.id.tv_job_logging_content));
		// Each row shows its check-in and check-out times on two lines of one text.
		assertEquals(asList("2025-06-01 09:00:00\n2025-06-01 11:00:00"), Tasks.rows(rows, R.id.clock_in_time));

		AddJobLoggingActivity add = Flows.open(log, R.id.id_add_job, AddJobLoggingActivity.class);
		Flows.type(add, R.id.et_service_content, "更换电池");
		add.findViewById(R.id.btn_submit).performClick();
		Flows.idleUntilToast("工作记录已成功录入");
		assertTrue(add.isFinishing());
		Flows.idleUntil(() -> rows.getAdapter().getCount() == 2);
		// Newest first: the added record heads the list.
		assertEquals(asList("更换电池", "检查UPS电池组"), Tasks.rows(rows, R.id.tv_job_logging_content));
		JsonObject added = StubServer.state().getAsJsonArray("workRecords").get(1).getAsJsonObject();
		// The added record is tied to task 1, the one opened above.
		assertEquals(1, added.get("fwpgdID").getAsInt());
		assertEquals("更换电池", added.get("workContext").getAsString());
	}

	@Test
	public void aRecordNeedsItsContentAndACheckOutOnTheDayOfTheCheckIn() {
		Flows.login(Flows.EXTENGR);
		// The cast boxes 1L, so putExtra's Serializable overload stores a Long rather than its
		// long overload being chosen.
		AddJobLoggingActivity add = Flows.start(AddJobLoggingActivity.class, new Intent().putExtra("value", (Long) 1L));
		add.findViewById(R.id.btn_submit).performClick();
		// Empty content is refused first, before the dates are checked.
		assertEquals("请输入服务内容", ShadowToast.getTextOfLatestToast());
		Flows.type(add, R.id.et_service_content, "更换电池");
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		// Sets the check-out date to tomorrow through the date picker; the check-in date is left
		// as the screen filled it.
		Flows.pickDate(add, R.id.ly_out_time, tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
		assertTrue(Flows.text(add, R.id.tv_out_time).startsWith(tomorrow.toString()));
		add.findViewById(R.id.btn_submit).performClick();
		assertEquals("签到时间跟签退时间必须为同一天！", ShadowToast.getTextOfLatestToast());
		// Idling the looper lets any request that was started run; the server must still hold just
		// its one record.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, StubServer.state().getAsJsonArray("workRecords").size());
	}
}
