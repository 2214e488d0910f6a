/*
 * Shows a chat-style message thread for one project, identified by the ProId handed in, and lets
 * the user send text or an image to it. Messages are fetched in pages of COUNT from the offset
 * mIndex, which the pull gestures move by 10 in either direction. Each page is reversed before
 * display, and the list then scrolls to its last row. A successful text or image send resets
 * mIndex to 0 and reloads that page with isUpdate true. The title-bar right button opens the
 * project's member list.
 */
package com.selviro.yzout.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.MyOnlineDetailAdapter;
import com.selviro.yzout.base.ImageSelActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.ChatDto;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.entity.ProId;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.utils.ToastTool;

import java.util.ArrayList;
import java.util.Collections;

import library.PullToRefreshBase;
import library.PullToRefreshListView;

public class OnlineDetailsActivity extends ImageSelActivity {
	/**
	 * Number of messages requested per page, while the offset moves in steps of 10.
	 */
	private static final int COUNT = 11;
	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;
	@ViewInject(R.id.lv_online)
	private PullToRefreshListView lv_online;
	@ViewInject(R.id.send_edit)
	private EditText send_edit;
	private MyOnlineDetailAdapter adapter;
	private ProId mProId;

	private int mIndex = 0;

	@Override
	protected int setLayoutId() {
		return R.layout.activity_online_details;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.online_exchange_text);
		tb_title.setRightImage(R.mipmap.ico_group);
		// The ProId passed in supplies the project key for every request and the project id for
		// the member screen.
		mProId = (ProId) getValue();
		adapter = new MyOnlineDetailAdapter(this);
		lv_online.setAdapter(adapter);

		lv_online.setMode(PullToRefreshBase.Mode.BOTH);
		lv_online.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down moves the offset forward by 10; for example, 0 becomes 10.
				mIndex += 10;
				getData(mIndex, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIndex -= 10;
				// Pulling up moves it back by 10 and clamps at 0, so 10 becomes 0 and 0 stays 0.
				if (mIndex <= 0) {
					mIndex = 0;
				}
				getData(mIndex, false);
			}
		});
		getData(0, false);
	}

	@OnClick(R.id.title_right)
	private void group(View view) {
		showActivity(GroupMemberActivity.class, mProId.getProId());
	}

	@OnClick(R.id.add_pic)
	private void selectImg(View v) {
		showSelectImage(true);
	}
	@OnClick(R.id.send_video)
	private void send(View v){
		String content = send_edit.getText().toString().trim();
		if (!StringUtils.isEmpty(content)) {
			getHttp().sendYhfkContent(mProId.getProKey(), content, new RequestListener<MessageDTO>() {
				@Override
				public void onSuccess(MessageDTO data) {
					send_edit.setText("");
					// After sending, jump back to the newest page, and page back from there;
					// isUpdate only controls the empty-result toast.
					mIndex = 0;
					getData(0, true);
				}
			});
		}
	}

	private void getData(int index, final boolean isUpdate) {
		getHttp().listYhfk(mProId.getProKey(), index + "", COUNT + "", new RequestListener<MessageDTO>() {
			@Override
			public void onSuccess(MessageDTO data) {
				ArrayList<ChatDto> list = (ArrayList<ChatDto>) data.getList();
				// A short page steps the offset back by 10. For example, offset 10 returning 5
				// rows leaves mIndex at 0, so the next pull down asks for offset 10 again.
				if (list.size() < COUNT) {
					mIndex -= 10;
				}
				// With isUpdate true and an empty page, only a toast is shown and the adapter
				// keeps its previous rows. Otherwise the page replaces the adapter's content.
				if (isUpdate && list.size() == 0) {
					ToastTool.showNormalShort(R.string.no_chat);
				} else {
					// Reversed so that the server's first item ends up on the last row, which is
					// where the list then scrolls.
					Collections.reverse(list);
					adapter.setList(list);
					// 更新后让listview定位到最后一行
					lv_online.getRefreshableView().setSelection(adapter.getCount() - 1);
				}
			}

			@Override
			public void complete() {
				// Stops the pull-to-refresh indicator started by either gesture.
				lv_online.onRefreshComplete();
			}
		});
	}

	@Override
	protected void updateImage(String fileName) {
		// Called with the chosen image's file name. A successful upload gets the same reset to the
		// first page as a text send.
		getHttp().sendYhfkImg(mProId.getProKey(), fileName, new RequestListener<MessageDTO>() {

			@Override
			public void onSuccess(MessageDTO data) {
				mIndex = 0;
				getData(0, true);
			}
		});
	}
}
