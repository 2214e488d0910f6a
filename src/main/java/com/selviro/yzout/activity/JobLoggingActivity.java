/*
 * Shows the work records of one task, loaded from the server in reversed order into a list the
 * adapter shares. Typing in the search box filters the shown list by record content without
 * altering the loaded data. A receiver registered in init and unregistered in onDestroy reloads
 * the list whenever an ACTION_ADD_JOB broadcast arrives. The add button opens
 * AddJobLoggingActivity with the same task id.
 */
package com.selviro.yzout.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.Consts;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.JobAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.dto.ProWorkRecordDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.utils.ToastTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 作业记录
 */
public class JobLoggingActivity extends BaseActivity {

	@ViewInject(R.id.et_search)
	private EditText et_search;

	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;

	@ViewInject(R.id.lv_job_logging)
	private ListView lv_job_logging;

	private JobAdapter adapter;

	private List<ProWorkRecordDTO> jobRecordData;

	/**
	 * Created and registered in init; onDestroy unregisters this same instance.
	 */
	MyReceivers receiver;
	/**
	 * Task id from the "value" extra; stays 0 when the extra is absent and is used both in list
	 * requests and when opening the add screen.
	 */
	long taskId;
	/**
	 * Sent as the text "true" or "false" in each list request; stays true unless a "myExc" extra
	 * says otherwise.
	 */
	private boolean myExec = true;

	@Override
	protected int setLayoutId() {
		return R.layout.activity_job_logging;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(receiver);
	}

	@Override
	protected void init() {
		receiver = new MyReceivers();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.ACTION_ADD_JOB);
		registerReceiver(receiver, filter);

		tb_title.setTitle(R.string.job_logging_text);
		jobRecordData = new ArrayList<ProWorkRecordDTO>();
		Collections.reverse(jobRecordData);
		// The adapter is given jobRecordData itself, so clear/addAll followed by
		// notifyDataSetChanged refreshes what it shows.
		adapter = new JobAdapter(this, jobRecordData);
		lv_job_logging.setAdapter(adapter);

		if (getIntent().getBooleanExtra("isadd", false)) {
			tb_title.setRightImage(R.mipmap.ico_add);
		}

		if (getIntent().hasExtra("myExc")) {
			myExec = getIntent().getBooleanExtra("myExc", true);
		}

		// Without the extra no initial request is made; the list stays empty until a broadcast
		// triggers a reload.
		if (getIntent().hasExtra("value")) {
			taskId = getIntent().getLongExtra("value", -1);

			// String concatenation turns the flag and id into request text, for example "true" and
			// "42".
			getHttp().workRecordList("" + myExec, "" + taskId, new RequestListener<MessageDTO>() {

				@Override
				public void onSuccess(MessageDTO data) {
					List list = data.getList();
					// An empty result only shows a toast and leaves the current list untouched.
					if (list.size() == 0) {
						ToastTool.showNormalShort("工程师还未录入工作记录");
					} else {
						// The server order is reversed before display, as in the refresh in MyReceivers.
						Collections.reverse(list);
						jobRecordData.clear();
						jobRecordData.addAll(list);
						adapter.notifyDataSetChanged();
					}

				}
			});

		}

		et_search.addTextChangedListener(textWatcher);

	}

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reads the field text instead of s and trims it, so whitespace-only input counts as
			// empty and restores the full list.
			String key = et_search.getText().toString().trim();
			if (!StringUtils.isEmpty(key)) {
				// The match is a new list, so jobRecordData keeps every record; for key "pump",
				// records "fix pump" and "clean" leave only "fix pump" shown.
				adapter.setList(searchByKey(jobRecordData, key));
			} else {
				adapter.setList(jobRecordData);

			}
		}
	};

	@OnClick(R.id.id_add_job)
	private void addJob(View view) {
		showActivity(AddJobLoggingActivity.class, taskId);
	}

	/**
	 * Unlike init, this copies first and reverses afterwards, which yields the same order, and an
	 * empty result clears the list without a toast.
	 */
	class MyReceivers extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getHttp().workRecordList("" + myExec, "" + taskId, new RequestListener<MessageDTO>() {

				@Override
				public void onSuccess(MessageDTO data) {
					jobRecordData.clear();
					jobRecordData.addAll(data.getList());
					Collections.reverse(jobRecordData);
					adapter.notifyDataSetChanged();
				}

			});

		}
	}

	/**
	 * Case-sensitive substring test on each record's work content, keeping the original order;
	 * returns an empty list when nothing matches.
	 */
	private List searchByKey(List<ProWorkRecordDTO> total, String key) {
		List<ProWorkRecordDTO> list = new ArrayList<ProWorkRecordDTO>();
		for (ProWorkRecordDTO data : total) {
			if (data.getWorkContext().contains(key)) {
				list.add(data);
			}
		}
		return list;
	}
}
