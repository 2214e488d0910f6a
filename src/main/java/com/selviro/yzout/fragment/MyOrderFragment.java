/*
 * Drives the order list screen: seven radio tabs, a MyViewPager with seven order-list fragments in
 * the same order, and a cursor view that slides under the chosen tab. Checking a tab maps its id
 * to a page index, switches the pager and animates the cursor from the old index to the new one.
 * mCheckIndex carries the current index between calls. A message badge shows an unread count read
 * from ShardPreUtils. The badge is refreshed on resume and on each Config.ACTION_NOTIFYCATION
 * broadcast, whose receiver lives from initData to onDestroy.
 */
package com.selviro.yzout.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.selviro.yzout.Config;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.ITServiceMessageActivity;
import com.selviro.yzout.activity.ITServiceOrderSeachActivity;
import com.selviro.yzout.adapter.PageAdapter;
import com.selviro.yzout.base.BaseAdapterFragment;
import com.selviro.yzout.customView.MyViewPager;
import com.selviro.yzout.utils.ShardPreUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部TAB导航栏
 * 
 */
public class MyOrderFragment extends BaseAdapterFragment {





	@ViewInject(R.id.title_name)
	private TextView title_name;

	// 订单分类
	@ViewInject(R.id.rg_order)
	private RadioGroup rg_order;

	private Animation animation = null;
	@ViewInject(R.id.ll_limit)
	private LinearLayout ll_limit; 

	
	@ViewInject(R.id.mvp_order)
	private MyViewPager mvp_order;

	// 导航栏消息容
	@ViewInject(R.id.tv_itservice_msg)
	private TextView tv_itservice_msg;

	/**
	 * Index of the selected tab; each cursor animation starts from it.
	 */
	int mCheckIndex = 0;
	
	/**
	 * Pixel width of one tab slot, set in initCursor; zero until then.
	 */
	int cursorWidth = 0;
	
	
	List<Fragment> fragments;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.initView(inflater, R.layout.activity_itservice_order);
	}

	@Override
	public void initData() {

		title_name.setText(R.string.it_service_order_text);
		
		
		// List order must match the rb_one to rb_seven mapping in checked, or tabs would open the
		// wrong page.
		fragments = new ArrayList<Fragment>();
		fragments.add(new OrderAllFragment());
		fragments.add(new OrderWaitHallFragment());
		fragments.add(new OrderWaitFinishFragment());
		fragments.add(new OrderWaitAccptFragment());
		fragments.add(new OrderWaitEvaluteFragment());
		fragments.add(new OrderWaitCancelFragment());
		fragments.add(new OrderAlreadyCloseFragment());
		mvp_order.setAdapter(new PageAdapter(mActivity.getSupportFragmentManager(), fragments));
		mvp_order.setCurrentItem(0);
		
		
		// Needs a positive count; here it is 7.
		initCursor(fragments.size());
		initReceiver();

	}

	
	/**
	 * 接收消息广播
	 */
	private void initReceiver() {

		// 注册接收消息
		IntentFilter filter = new IntentFilter();
		filter.addAction(Config.ACTION_NOTIFYCATION);
		mActivity.registerReceiver(mReceiver, filter);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A stored count of zero hides the badge; any other value is shown as text.
			if (ShardPreUtils.readIsITNes(mActivity) == 0) {
				tv_itservice_msg.setVisibility(View.GONE);
			} else {
				tv_itservice_msg.setVisibility(View.VISIBLE);
				tv_itservice_msg.setText(ShardPreUtils.readIsITNes(mActivity) + "");
			}
		}
	};
	
	public void initCursor(int tagNum) {
		
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division, e.g. a 1080 px screen gives 1080 / 7 = 154 px per tab.
		cursorWidth=dm.widthPixels / tagNum;
		// No fill-after is set, so this offset lasts only for the animation; onResume reapplies
		// the position with fill-after.
		animation = new TranslateAnimation(cursorWidth * 0, mCheckIndex * cursorWidth, 0, 0);
		ll_limit.startAnimation(animation);
		
	}



	@OnRadioGroupCheckedChange(R.id.rg_order)
	private void checked(RadioGroup group, int checkedId) {
		
		// An unmatched id leaves position 0, so it shows the first page.
		int position = 0;
		switch (checkedId) {
		case R.id.rb_one:
			position = 0;
			break;
		case R.id.rb_two:
			position = 1;
			break;
		case R.id.rb_three:
			position = 2;
			break;
		case R.id.rb_four:
			position = 3;
			break;
		case R.id.rb_five:
			position = 4;
			break;
		case R.id.rb_six:
			position = 5;
			break;
		case R.id.rb_seven:
			position = 6;
			break;
		default:
			break;
		}
		
		mvp_order.setCurrentItem(position);
		
		// Moving from index 1 to 4 with 154 px slots slides the cursor from 154 to 616 px.
		animation = new TranslateAnimation(mCheckIndex * cursorWidth, position * cursorWidth, 0, 0);
		// Keeps the cursor at its end point; without it the view would snap back to its layout
		// position under the first tab.
		animation.setFillAfter(true);
		animation.setDuration(300);
		ll_limit.startAnimation(animation);
		// Updated only after the animation is built, because its start point uses the old index.
		mCheckIndex = position;
	}

	/**
	 * IT服务消息
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_it)
	private void itServiceMSG(View view) {

		showActivity(ITServiceMessageActivity.class);
	}

	/**
	 * 搜索订单
	 * 
	 * @param view
	 */
	@OnClick(R.id.iv_seach)
	private void seach(View view) {
		showActivity(ITServiceOrderSeachActivity.class);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (ShardPreUtils.readIsITNes(mActivity) == 0) {
			tv_itservice_msg.setVisibility(View.GONE);
		} else {
			tv_itservice_msg.setVisibility(View.VISIBLE);
			tv_itservice_msg.setText(ShardPreUtils.readIsITNes(mActivity) + "");
		}
		// A zero-distance translation with fill-after puts the cursor back under the current tab
		// after resume.
		animation = new TranslateAnimation(mCheckIndex * cursorWidth, mCheckIndex * cursorWidth, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		ll_limit.startAnimation(animation);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Matches the registration in initReceiver.
		mActivity.unregisterReceiver(mReceiver);
	}

}
