/*
 * Lets the user pick a province, city and district from three cascading dropdowns and submit them
 * as their permanent address. Each level has its own adapter, popup view and slot in mAddress,
 * indexed 0 to 2. The province list loads at start. Choosing an item at one level clears the
 * levels below it and loads the next level's list using the chosen item's code. Submit requires
 * all three slots and sends their codes. On success it writes the names into the LoginDTO passed
 * in, stores it under "user", and closes.
 */
package com.selviro.yzout.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvitor.lib.ShadowButton;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.base.CityAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.AddressDTO;
import com.selviro.yzout.dto.LoginDTO;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.utils.ObjectIO;
import com.selviro.yzout.utils.ToastTool;

import java.util.ArrayList;

public class PermanentActivity extends BaseActivity {
	public static final int ADDRESS_ALTER = 1580;

	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;
	@ViewInject(R.id.btn_submit)
	private ShadowButton btn_submit;
	@ViewInject(R.id.tv_area)
	private TextView tv_area;
	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	@ViewInject(R.id.tv_province)
	private TextView tv_province;
	/**
	 * Slot i holds the chosen item for level i+1; null means that level is not chosen yet.
	 */
	private AddressDTO[] mAddress = new AddressDTO[3];
	private CityAdapter[] mCityAdapters = new CityAdapter[3];
	private View[] mViews = new View[3];
	private PopupWindow mPopupWindow;
	private LoginDTO mLoginDto;

	@Override
	protected int setLayoutId() {
		return R.layout.activity_alter_permanent;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.alter_permanent_land_text);
		mLoginDto = (LoginDTO) getValue();
		initClick();
		// All three adapters must exist before initShowView, which binds each list to the adapter
		// with the same index.
		mCityAdapters[0] = new CityAdapter(this);
		mCityAdapters[1] = new CityAdapter(this);
		mCityAdapters[2] = new CityAdapter(this);
		initShowView();
		// Level "1" with no parent code loads the provinces into adapter 0.
		doPostData(0, "1", null);
	}

	private void initClick() {
		btn_submit.setCallback(new ShadowButton.Callback() {
			@Override
			public void buttonClick() {
				submit();
			}
		});
	}
	
	@OnClick(R.id.tv_province)
	private void province(View v){
		showPop(0, tv_province);
	}
	@OnClick(R.id.tv_city)
	private void city(View v){
		showPop(1, tv_city);
	}
	@OnClick(R.id.tv_area)
	private void area(View v){
		showPop(2, tv_area);
	}

	private void submit() {
		// The checks run top-down, so the toast names the highest level still missing.
		if (mAddress[0] == null) {
			ToastTool.showNormalShort(R.string.select_province);
		} else if (mAddress[1] == null) {
			ToastTool.showNormalShort(R.string.select_city);
		} else if (mAddress[2] == null) {
			ToastTool.showNormalShort(R.string.select_area);
		} else {
			getHttp().address(mAddress[0].getCode() + "", mAddress[1].getCode() + "", mAddress[2].getCode() + "", new RequestListener<MessageDTO>() {
				@Override
				public void onSuccess(MessageDTO data) {
					// The stored login is updated only when one was passed in. finish runs either
					// way once the server accepts.
					if (mLoginDto != null) {
						mLoginDto.setAddress(mAddress[0].getName(), mAddress[1].getName(), mAddress[2].getName());
						ObjectIO.writeObject(PermanentActivity.this, "user", mLoginDto);
					}
					finish();
				}
			});
		}
	}
	
	private void showPop(int index, TextView tv) {
		// The popup takes the width of the tapped field and reuses the level's prebuilt view, so
		// its list keeps whatever was last loaded.
		int width = tv.getWidth();
		mPopupWindow = new PopupWindow(mViews[index], width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置PopupWindow可获取焦点
		mPopupWindow.setFocusable(true);
		// 设置PopupWindow浮现的高度
		mPopupWindow.setHeight(700);
		// 设置PopupWindow外面点击窗口消失
		mPopupWindow.setOutsideTouchable(true);
		// 更新mPopupWindow
		mPopupWindow.update();
		// 设置背景颜色
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mPopupWindow.showAsDropDown(tv);
	}

	
	private void doPostData(final int index, String level, String parentCode) {
		getHttp().commonAddress(level, parentCode, new RequestListener<AddressDTO>(false) {
			@Override
			public void onSuccess(MessageDTO data) {
				// The caller's index picks the adapter, so each response fills the list for the
				// level it asked for. That list stays empty until the response arrives.
				mCityAdapters[index].setList((ArrayList<AddressDTO>) data.getList());
			}
		});
	}

	private void initShowView() {
		for (int i = 0; i < mViews.length; i++) {
			mViews[i] = LayoutInflater.from(this).inflate(R.layout.receiverpopu, null);
			ListView listView = (ListView) mViews[i].findViewById(R.id.receiverpopu_lv);
			listView.setAdapter(mCityAdapters[i]);
			listView.setOnItemClickListener(mItemClickListener);
		}
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// mPopupWindow is the popup most recently shown, which is the one the tapped list
			// lives in.
			mPopupWindow.dismiss();
			AddressDTO item = (AddressDTO) parent.getItemAtPosition(position);
			LogUtils.e(item.getName() + "," + item.getLevel() + "," + item.getCode());
			String name = item.getName();
			// The item's own level, not the popup it came from, decides the slot. For example, a
			// level-2 item fills mAddress[1], clears the district, and loads level 3 using its
			// code.
			switch (String.valueOf(item.getLevel())) {
			case "1":
				mAddress[0] = item;
				tv_province.setText(name);
				// 回到初始状态
				mAddress[1] = null;
				mAddress[2] = null;
				tv_city.setText(R.string.please_select);
				tv_area.setText(R.string.please_select);
				doPostData(1, "2", item.getCode() + "");
				break;
			case "2":
				mAddress[1] = item;
				tv_city.setText(name);
				// 回到初始状态
				mAddress[2] = null;
				tv_area.setText(R.string.please_select);
				doPostData(2, "3", item.getCode() + "");
				break;
			case "3":
				mAddress[2] = item;
				tv_area.setText(name);
				break;
			}
		}
	};
}
