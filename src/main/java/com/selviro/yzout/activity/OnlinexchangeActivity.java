/*
 * Lists projects from the server and filters them locally by name as the user types. mTotal holds
 * the last full list from projectList. The search watcher shows either a filtered copy of it or
 * mTotal itself, so filtering never makes a request. Pull-to-refresh reloads the full list.
 * Tapping a row opens the message thread for that project, passing its key and its id as a string.
 */
package com.selviro.yzout.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.MyOnlineAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.dto.ProProjectDTO;
import com.selviro.yzout.entity.ProId;
import com.selviro.yzout.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

import library.PullToRefreshBase;
import library.PullToRefreshListView;

public class OnlinexchangeActivity extends BaseActivity {
	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;
	@ViewInject(R.id.lv_online)
	private PullToRefreshListView lv_online;
	@ViewInject(R.id.et_search)
	private EditText et_search;
	private MyOnlineAdapter adapter;
	private List<String> data;
	private String mSearchKey;
	/**
	 * The full, unfiltered list that every search result is built from.
	 */
	private ArrayList<ProProjectDTO> mTotal = new ArrayList<>();

	@Override
	protected int setLayoutId() {
		return R.layout.activity_online_exchange;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.online_exchange_text);
		adapter = new MyOnlineAdapter(this);
		lv_online.setAdapter(adapter);
		postGeteData();
		lv_online.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				postGeteData();
			}
		});
		et_search.addTextChangedListener(textWatcher);
	}

	private void postGeteData() {
		getHttp().projectList(new RequestListener<MessageDTO>() {

			@Override
			public void onSuccess(MessageDTO data) {
				// The refreshed list is shown unfiltered, even if the search box still holds text,
				// until the next edit re-applies the filter.
				mTotal = (ArrayList<ProProjectDTO>) data.getList();
				adapter.setList(mTotal);
			}

			@Override
			public void complete() {
				lv_online.onRefreshComplete();
			}
		});
	}

	@OnItemClick(R.id.lv_online)
	private void msgItem(AdapterView<?> parent, View view, int position, long id) {
		ProProjectDTO dto = (ProProjectDTO) parent.getItemAtPosition(position);
		// OnlineDetailsActivity uses the key for its chat requests and the id for its member
		// screen.
		showActivity(OnlineDetailsActivity.class, new ProId(dto.getProjectKey(), dto.getId() + ""));

	}

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The text is trimmed, so a box holding only spaces shows the full list.
			String key = et_search.getText().toString().trim();
			if (!StringUtils.isEmpty(key)) {
				adapter.setList(searchByKey(mTotal, key));
			} else {
				adapter.setList(mTotal);
			}
		}
	};

	private ArrayList searchByKey(ArrayList<ProProjectDTO> total, String key) {
		ArrayList<ProProjectDTO> list = new ArrayList<>();
		for (ProProjectDTO data : total) {
			// Case-sensitive substring match; for example, key "App" matches "MyApp" but not
			// "myapp". Every project name must be non-null here.
			if (data.getProjectName().contains(key)) {
				list.add(data);
			}
		}
		return list;
	}
}
