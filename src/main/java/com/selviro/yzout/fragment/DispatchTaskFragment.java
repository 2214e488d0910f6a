/*
 * Shows one category of dispatched tasks as a list that loads ten more tasks each time the user
 * pulls up from the bottom, and opens a details screen matched to the category when a task is
 * tapped. initData builds the list and adapter, requests the first page and registers a receiver.
 * Each request reads the shared offset mIndex and advances it when a page is appended. A
 * dispatch-cancel broadcast carrying a task ID removes that task from the list, and onDestroyView
 * unregisters the receiver.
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
import com.selviro.yzout.activity.TaskDetailsTodoForYourActivity;
import com.selviro.yzout.activity.TaskDetailsUrgeYourActivity;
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
 * 派单界面fragment
 */
@SuppressLint("ValidFragment")
public class DispatchTaskFragment extends BaseAdapterFragment {
	@ViewInject(R.id.lv_edispatch)
	private PullToRefreshListView lv_edispatch;
	private TaskAdapter adapter;
	private List<TaskDTO> taskdata;
	/**
	 * Page size sent with each request; mIndex grows by this much after each appended page.
	 */
	private static final int COUNT = 10;
	/**
	 * Offset of the next page to request, e.g. 0, then 10, then 20, moving only when a page is
	 * appended.
	 */
	private int mIndex = 0;
	/**
	 * Category fixed at construction; it picks both the request URL and the details screen.
	 */
	private TaskType type;

	/**
	 * The category comes through a non-default constructor, which is why the class suppresses the
	 * ValidFragment lint check.
	 */
	public DispatchTaskFragment(TaskType type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, R.layout.fragment_dispatch);
	}

	@Override
	public void initData() {
		taskdata = new ArrayList<>();
		adapter = new TaskAdapter(mActivity, taskdata);
		lv_edispatch.setAdapter(adapter);
		// Only a pull from the end triggers a load, so each pull fetches the next page instead of
		// reloading from the top.
		lv_edispatch.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lv_edispatch
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						initNet(true);
					}
				});
		// The first load passes false, so even an empty first page takes the append branch and
		// moves mIndex from 0 to 10.
		initNet(false);

		receiver = new MyReceivers();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.ACTION_DISPATCH_CANCLE);
		mActivity.registerReceiver(receiver, filter);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Undoes the registerReceiver call made in initData.
		mActivity.unregisterReceiver(receiver);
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
		getHttp().getTask(false, URL, mIndex, COUNT,
				new RequestListener<TaskDTO>() {
					@Override
					public void onSuccess(MessageDTO data) {
						List<TaskDTO> list = data.getList();
						// An empty page during a pull shows a no-more-data toast and leaves mIndex
						// unchanged, so the next pull asks for the same offset again.
						if (list.size() == 0 && isRefresh) {
							ToastTool.showNormalShort("没有更多的数据了");
						} else {
							taskdata.addAll(data.getList());
							adapter.notifyDataSetChanged();
							// 跳到该位置
							if (mIndex != 0) {
								lv_edispatch.getRefreshableView()
										.setSelection(mIndex);
							}
							mIndex = mIndex + COUNT;
						}
					}

					@Override
					public void complete() {
						// Ends the pull indicator once the request has finished.
						lv_edispatch.onRefreshComplete();
					}
				});
	}

	@OnItemClick(R.id.lv_edispatch)
	private void details(AdapterView<?> parent, View view, int position,
			long id) {
		TaskDTO dto = (TaskDTO) parent.getAdapter().getItem(position);
		switch (type) {
		case TOACCEPTANCE:
			mActivity.showActivity(TaskDetailsUrgeYourActivity.class, dto);
			break;
		case TODO:
		case OVERDUE:
			mActivity.showActivity(TaskDetailsTodoForYourActivity.class, dto);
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
	 * Linear search that removes only the first task with a matching ID. If nothing matches, the
	 * list stays as it is. An intent without the extra searches for ID -1.
	 */
	private void delTaskForID(long taskID) {
		for (int i = 0; i < taskdata.size(); i++) {
			if (taskdata.get(i).getId() == taskID) {
				taskdata.remove(i);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Handles the dispatch-cancel action registered in initData by removing the named task.
	 */
	class MyReceivers extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			delTaskForID(intent.getLongExtra("taskID", -1));
		}
	}
}
