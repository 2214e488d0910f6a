/*
 * Home screen that shows the user's balance, total orders and total amount, a marquee of recent
 * orders and a looping image animation. initData copies the figures from the host HomeActivity's
 * extDto, registers a receiver for the ext-update action and loads recent orders. A pull from the
 * top calls initExtensionInfo, which stores fresh data on the activity, saves it with ObjectExtIO
 * and broadcasts that action. The receiver then redraws the figures from extDto. The fragment
 * casts its host to HomeActivity, so it needs that activity. onResume starts the animation and
 * onPause stops it.
 */
package com.selviro.yzout.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.lib.swip.SwipyRefreshLayout;
import com.zenvitor.lib.swip.SwipyRefreshLayoutDirection;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.Consts;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.HomeActivity;
import com.selviro.yzout.activity.ITServiceOrderHallactivity;
import com.selviro.yzout.base.BaseAdapterFragment;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.SimpleOrderDTO;
import com.selviro.yzout.newdto.UsrExtDTO;
import com.selviro.yzout.utils.ObjectExtIO;
import com.selviro.yzout.view.MarqueeView;
import com.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页fragment
 */
public class HomeFragment extends BaseAdapterFragment {
	@ViewInject(R.id.tv_account_balance)
	private TextView tv_account_balance;
	@ViewInject(R.id.tv_total_order)
	private TextView tv_total_order;
	@ViewInject(R.id.tv_total_amount)
	private TextView tv_total_amount;
	@ViewInject(R.id.marqueeView)
	private MarqueeView marqueeView;
	@ViewInject(R.id.iv_run)
	private ImageView iv_run;
    private int i=0;
    /**
     * Recent orders shown in the marquee; each initNet call adds to this list instead of replacing
     * it.
     */
    List<SimpleOrderDTO> mOrderList = new ArrayList<>();
    @ViewInject(R.id.swipe_ly)
	private SwipyRefreshLayout swipe_ly;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, R.layout.fragment_home);
	}

	/**
	 * Taken from iv_run's background in initData and then started and stopped with the fragment's
	 * resume and pause.
	 */
	AnimationDrawable mAnimation;
	@Override
	public void initData() {
		// The cast requires iv_run's background to be an AnimationDrawable.
		mAnimation = (AnimationDrawable) iv_run.getBackground();
		// Each figure is written only when its value is non-null, so a missing value keeps the
		// text the layout already shows.
		if (((HomeActivity) mActivity).extDto != null) {
			if (((HomeActivity) mActivity).extDto.getBalance() != null) {
				tv_account_balance.setText("¥ "
						+ ((HomeActivity) mActivity).extDto.getBalance());
			}
			if (((HomeActivity) mActivity).extDto.getTotalOrder() != null) {
				tv_total_order.setText(((HomeActivity) mActivity).extDto
						.getTotalOrder() + "单");
			}
			if (((HomeActivity) mActivity).extDto.getTotalAmount() != null) {
				tv_total_amount.setText(((HomeActivity) mActivity).extDto
						.getTotalAmount() + "元");
			}
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.ACTION_USE_EXT);
		// This registration is undone in onDestroy, not in a view callback.
		mActivity.registerReceiver(myReceiver, filter);
		initNet();
		
		// Only pulls from the top are enabled, and only the TOP case does anything.
		swipe_ly.setDirection(SwipyRefreshLayoutDirection.TOP);
		swipe_ly.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                switch (direction) {
                    case TOP://顶部刷新
                    	initExtensionInfo();
                    	break;
                }
            }
        });
	}
	
	private void initNet() {
		getHttp().findLatelyOrder(new RequestListener<MessageDTO>(false) {
			@Override
			public void onSuccess(MessageDTO data) {
				// With a null list the marquee is never started.
				if (data.getList() != null) {
					mOrderList.addAll(data.getList());
					List<String> info = new ArrayList<>();
					// One line per order: engineer name, " 接单 ", pay amount and "元". For example,
					// a pay amount of 50 ends the line with " 接单 50元".
					for (int i = 0; i < mOrderList.size(); i++) {
				        SimpleOrderDTO dto = mOrderList.get(i);
						 String order = dto.getEngrName() + " 接单 " + dto.getPayAmount() + "元";
						info.add(order);
					}
					marqueeView.startWithList(info);
				}
			}
		});
	}
	
	/**
	 * 获取拓展信息
	 */
	public void initExtensionInfo() {
		getHttp().getUsrExt(new RequestListener<UsrExtDTO>(false) {
			@Override
			public void loadFinish() {
				super.loadFinish();
				// Stops the pull spinner once loading has finished.
				swipe_ly.setRefreshing(false);
			}
			@Override
			public void onSuccess(MessageDTO data) {
				// Only a UsrExtDTO result is kept. The activity field is set before the broadcast
				// so the receiver reads the new values. The same data is also saved under the key
				// "extvalue".
				if (data instanceof UsrExtDTO) {
					((HomeActivity) mActivity).extDto = (UsrExtDTO) data;
					ObjectExtIO.writeObject(mActivity, "extvalue",
							data);
					// This fragment's own myReceiver hears this action and redraws the three
					// figures.
					mActivity.sendBroadcast(new Intent(Consts.ACTION_USE_EXT));
				}
			}
		});
	}

	/**
	 * Repeats the null-checked label updates from initData, reading whatever extDto the activity
	 * holds when the broadcast arrives.
	 */
	BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (((HomeActivity) mActivity).extDto != null) {
				if (((HomeActivity) mActivity).extDto.getBalance() != null) {
					tv_account_balance.setText("¥ "
							+ ((HomeActivity) mActivity).extDto.getBalance());
				}
				if (((HomeActivity) mActivity).extDto.getTotalOrder() != null) {
					tv_total_order.setText(((HomeActivity) mActivity).extDto
							.getTotalOrder() + "单");
				}
				if (((HomeActivity) mActivity).extDto.getTotalAmount() != null) {
					tv_total_amount.setText(((HomeActivity) mActivity).extDto
							.getTotalAmount() + "元");
				}
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in initData.
		mActivity.unregisterReceiver(myReceiver);
	}

	@OnClick(R.id.iv_scan)
	private void scanLogin(View view) {
		showActivity(CaptureActivity.class);
	}

	@OnClick(R.id.iv_work)
	private void work(View view) {
		showActivity(ITServiceOrderHallactivity.class);
	}
	public void onPause() {
		super.onPause();
		// Stops the looping animation while the screen is paused; onResume starts it again.
		mAnimation.stop();
	};
	public void onResume() {
		super.onResume();
		mAnimation.start();
	};

}
