/*
 * Lists the user's work records in a swipe list, with delete by swipe and add or edit in
 * AddExperienceActivity. init reads the cached UsrAuthDTO under key UsrAuthDTO, then loads records
 * with getWorkJob. Each load and each delete writes the current list into that cached object's
 * works and saves it back, so screens reading the cache see the new count. An empty result hides
 * the list and shows the empty layout, and a return with result code 100 reloads.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zenvitor.lib.ios.AlertDialog;
import com.zenvitor.lib.swip.listview.SwipeMenu;
import com.zenvitor.lib.swip.listview.SwipeMenuCreator;
import com.zenvitor.lib.swip.listview.SwipeMenuItem;
import com.zenvitor.lib.swip.listview.SwipeMenuListView;
import com.zenvitor.lib.utils.DisplayUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.MyExperienceAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.UsrAuthDTO;
import com.selviro.yzout.newdto.WorkJobDTO;
import com.selviro.yzout.utils.ObjectAuthIO;

import java.util.ArrayList;

/**
 * 我的工作经历
 */
public class MyExperienceActivity extends BaseActivity {
	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;
	@ViewInject(R.id.lsv_my_experience)
	private SwipeMenuListView lsv_my_experience;
	@ViewInject(R.id.ll_null_order)
	private LinearLayout ll_null_order;

	MyExperienceAdapter adapter;
	// 我的工作认证数据
	private ArrayList<WorkJobDTO> mList;
	// 本地userDTO
	UsrAuthDTO useAuthDTO;

	@Override
	protected int setLayoutId() {
		return R.layout.activity_my_experience;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.my_experience_text);
		tb_title.setRightBtnText(R.string.add_text);
		adapter = new MyExperienceAdapter(this);
		lsv_my_experience.setAdapter(adapter);

		// The adapter starts with an empty list, so it has rows to draw before the request
		// returns.
		mList = new ArrayList<WorkJobDTO>();
		adapter.setList(mList);
		// Read once here; initNet and delExperience set its works and write it back under the same
		// key.
		useAuthDTO = (UsrAuthDTO) ObjectAuthIO.readObject(this, "UsrAuthDTO");
		// 获取网络数据
		initNet();
		// 初始化滑动菜单
		initSwipe();
	}

	/**
	 * @method: initSwipe
	 * @description: 初始化滑动菜单
	 */
	private void initSwipe() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// 添加item1
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						MyExperienceActivity.this);
				// 设置背景
				deleteItem
						.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
								0x25)));
				// 设置宽度
				deleteItem.setWidth(DisplayUtils.dp2px(90,
						MyExperienceActivity.this));
				// 设置标题
				deleteItem.setTitle("删除");
				// 设置标题字体大小
				deleteItem.setTitleSize(18);
				// 设置标题字体颜色
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		lsv_my_experience.setMenuCreator(creator);
		lsv_my_experience.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				// Index 0 is the single item the creator adds; the positive button deletes and the
				// negative one has an empty handler.
				switch (index) {
				case 0:
					// 删除工作记录
					AlertDialog dialog = new AlertDialog(
							MyExperienceActivity.this).builder()
							.setTitle("删除工作记录").setMsg("确定要删除该条工作记录嘛?")
							.setPositiveButton("", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The id is read from mList when the button is pressed, at the
									// position captured at swipe time.
									delExperience(position,
											mList.get(position).getId());
								}
							}).setNegativeButton("", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							});
					dialog.show();
					break;
				}
				return false;
			}
		});
	}

	// 获取网络数据
	private void initNet() {
		getHttp().getWorkJob(new RequestListener<MessageDTO>(true) {
			@Override
			public void loadFinish() {
				super.loadFinish();

			}

			@Override
			public void onSuccess(MessageDTO data) {
				// The cache is updated before the branch, so an empty or null list also overwrites
				// the cached works.
				useAuthDTO.setWorks(data.getList());
				ObjectAuthIO.writeObject(MyExperienceActivity.this,
						"UsrAuthDTO", useAuthDTO);
				if (data.getList() != null && data.getList().size() > 0) {
					ll_null_order.setVisibility(View.GONE);
					lsv_my_experience.setVisibility(View.VISIBLE);
					// mList takes the response list only when it is non-empty; otherwise it keeps
					// its old rows while the list is hidden.
					mList = (ArrayList<WorkJobDTO>) data.getList();
					adapter.setList(mList);
				} else {
					ll_null_order.setVisibility(View.VISIBLE);
					lsv_my_experience.setVisibility(View.GONE);
				}
			}
		});
	}

	private void delExperience(final int position, long id) {
		getHttp().delMyExpersiton(id, new RequestListener<MessageDTO>(true) {

			@Override
			public void onSuccess(MessageDTO data) {
				// Removes by the captured position, then stores the shortened list into the cached
				// object so counts elsewhere follow.
				mList.remove(position);
				adapter.setList(mList);
				useAuthDTO.setWorks(mList);
				ObjectAuthIO.writeObject(MyExperienceActivity.this,
						"UsrAuthDTO", useAuthDTO);
			}
		});
	}

	/**
	 * @method: addExperience
	 * @description: 添加工作经历
	 */
	@OnClick(R.id.tv_right)
	private void addExperience(View view) {
		// Request code 200 is not checked on return; only result code 100 triggers a reload.
		showActivityForResult(AddExperienceActivity.class, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, including a cancel, leaves the list as it is.
		if (resultCode == 100) {
			// 重新获取网络数据
			initNet();
		}
	}

	@OnItemClick(R.id.lsv_my_experience)
	public void item(AdapterView<?> parent, View view, int position, long id) {
		// Opens the add screen with the tapped WorkJobDTO and request code 200, so a result of 100
		// from it also reloads.
		showActivitySetResult(AddExperienceActivity.class, 200,
				(WorkJobDTO) parent.getAdapter().getItem(position));
	}
}
