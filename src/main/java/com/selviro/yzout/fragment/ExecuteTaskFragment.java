/*
 * Shows one category of tasks the user executes as a list that loads ten more tasks on each pull
 * from the bottom, and opens a category-specific details screen when a task is tapped. initData
 * sets up the list and adapter, fetches the first page and registers a receiver for the
 * execute-cancel action. mIndex is the offset shared between requests and advances after each
 * appended page. The receiver removes a cancelled task by ID and is unregistered in onDestroyView.
 */
package com.selviro.yzout.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.selviro.yzout.Consts;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.TaskDetailsFinishActivity;
import com.selviro.yzout.activity.TaskDetailsTodoActivity;
import com.selviro.yzout.activity.TaskDetailsUrgeActivity;
import com.selviro.yzout.adapter.TaskAdapter;
import com.selviro.yzout.base.BaseAdapterFragment;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.dto.TaskDTO;
import com.selviro.yzout.enums.TaskType;
import com.selviro.yzout.net.MyHttpCilent;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

import library.PullToRefreshBase;
import library.PullToRefreshListView;

/**
 * 执行fragment
 */
@SuppressLint("ValidFragment")
public class ExecuteTaskFragment extends BaseAdapterFragment {
	@ViewInject(R.id.lv_execute)
	private PullToRefreshListView lv_execute;
	private TaskAdapter adapter;
	private List<TaskDTO> Taskdata;
	/**
	 * Page size for each request and the step by which mIndex advances.
	 */
	private static final int COUNT = 10;
	/**
	 * Offset of the next page; it moves only when a page is appended, e.g. 0, then 10, then 20.
	 */
	private int mIndex = 0;
	private TaskType type;

	/**
	 * Takes the category through a non-default constructor, hence the ValidFragment lint
	 * suppression.
	 */
	public ExecuteTaskFragment(TaskType type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, R.layout.fragment_execute);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registration made in initData.
		mActivity.unregisterReceiver(receiver);
	}

	@Override
	public void initData() {
		Taskdata = new ArrayList<>();
		adapter = new TaskAdapter(mActivity, Taskdata);
		lv_execute.setAdapter(adapter);
		// Loads are triggered only by pulling from the end, so each pull appends the next page.
		lv_execute.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv_execute.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				initNet(true);
			}
		});
		// The initial load passes false, so an empty first page still advances mIndex from 0 to 10
		// and shows no toast.
		initNet(false);
		receiver = new MyReceivers();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.ACTION_EXECUTE_CANCLE);
		mActivity.registerReceiver(receiver, filter);
	}

	private void initNet(final boolean isRefresh) {
		String URL;
		switch (type) {
		case TOACCEPTANCE:
			URL = MyHttpCilent.URL_WAITFORCHECK;
			break;

		case OVERDUE:
			URL = MyHttpCilent.URL_OVERDUE;
			break;
		case CLOSE:
			URL = MyHttpCilent.URL_CLOSED;
			break;
		default:
			URL = MyHttpCilent.URL_TOBEDONE;
			break;
		}

		// The first argument is true here, whereas the dispatch list passes false for the same
		// call.
		getHttp().getTask(true, URL, mIndex, COUNT,
				new RequestListener<TaskDTO>() {
					@Override
					public void onSuccess(MessageDTO data) {
						List<TaskDTO> list = data.getList();
						// An empty result on a pull only shows a toast; mIndex stays the same, so
						// the next pull asks for that offset again.
						if (list.size() == 0 && isRefresh) {
							ToastTool.showNormalShort("没有更多的数据了");
						} else {
							Taskdata.addAll(data.getList());
							adapter.notifyDataSetChanged();
							// 跳到该位置
							if (mIndex != 0) {
								// Selects the first row of the newly added page, e.g. position 10
								// after the second page arrives.
								lv_execute.getRefreshableView()
										.setSelection(mIndex);
							}
							mIndex = mIndex + COUNT;
						}
					}

					@Override
					public void complete() {
						// Ends the pull indicator once the request has finished.
						lv_execute.onRefreshComplete();
					}
				});
	}

	@OnItemClick(R.id.lv_execute)
	private void details(AdapterView<?> parent, View view, int position,
			long id) {
		TaskDTO dto = (TaskDTO) parent.getAdapter().getItem(position);
		switch (type) {
		case TOACCEPTANCE:
			mActivity.showActivity(TaskDetailsUrgeActivity.class, dto);
			break;
		case TODO:
		case OVERDUE:
			mActivity.showActivity(TaskDetailsTodoActivity.class, dto);
			break;
		case CLOSE:
			mActivity.showActivity(TaskDetailsFinishActivity.class, dto);
			break;

		default:
			break;
		}
	}

	MyReceivers receiver;

	/**
	 * Removes only the first task whose ID matches. If none match, the list is unchanged; a
	 * missing extra is searched as -1.
	 */
	private void delTaskForID(long taskID) {
		for (int i = 0; i < Taskdata.size(); i++) {
			if (Taskdata.get(i).getId() == taskID) {
				Taskdata.remove(i);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Handles the execute-cancel action and removes the named task from the list.
	 */
	class MyReceivers extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			delTaskForID(intent.getLongExtra("taskID", -1));
		}
	}

}
