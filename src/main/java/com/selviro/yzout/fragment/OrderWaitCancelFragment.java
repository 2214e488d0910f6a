/*
 * Lists IT-service orders in CANCEL state in a paged RecyclerView with pull-to-refresh and handles
 * the same row actions as the accept tab: depart, arrive, leave, contact customer and agree to
 * cancel. Each adapter callback writes the tapped row into the shared orderDTO field, which the
 * dialogs, updataSuccess and the request methods then read, so the callback has to come first. The
 * start offset and the server's isNext flag drive paging: a top pull reloads from zero and a
 * bottom pull appends. Request successes update the captured row's state and redraw it, and orders
 * returned from the detail or remark screens are merged in by updateData.
 */
package com.selviro.yzout.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvitor.lib.swip.SwipyRefreshLayout;
import com.zenvitor.lib.swip.SwipyRefreshLayoutDirection;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.ReturnValue;
import com.selviro.yzout.activity.ITServiceOrderDetailsActivity;
import com.selviro.yzout.activity.ITServiceOrderRemarksActivity;
import com.selviro.yzout.adapter.ITServiceAdapter;
import com.selviro.yzout.base.ImageSelBaseFragment;
import com.selviro.yzout.base.MapBaseActivity;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.SimpleOrderDTO;
import com.selviro.yzout.newenums.OrderStatus;
import com.selviro.yzout.utils.ItServiceDialogUtils;
import com.selviro.yzout.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:IT订单已取消...
 */
public class OrderWaitCancelFragment extends ImageSelBaseFragment {


	@ViewInject(R.id.rlv_order)
	private RecyclerView rlv_order;
	private ITServiceAdapter adapter;
	/**
	 * Shared with the adapter from initData onward; loads and updates change it and then hand it
	 * back through setList.
	 */
	List<SimpleOrderDTO> mOrderList = new ArrayList<>();
	/**
	 * Increases by the size of each page received, e.g. two full pages of 20 give 40, and is reset
	 * to 0 on a full reload.
	 */
	int start = 0;//跳过的条数
	@ViewInject(R.id.swipe_ly)
	private SwipyRefreshLayout swipe_ly;
	@ViewInject(R.id.ll_null_order)
	private LinearLayout ll_null_order;
	/**
	 * Holds the server's next flag from the last successful load; false makes bottom pulls end
	 * without a request.
	 */
	private boolean isNext = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater, R.layout.fragment_order);
	}

	/**
	 * 出发,到达,离开回调....
	 */
	ITServiceAdapter.OrderCallBack orderCallBack = new ITServiceAdapter.OrderCallBack() {

		// Every callback sets orderDTO before anything else, since the dialog, upload and request
		// methods get the order from that field and not from an argument.
		@Override
		public void orderDetails(SimpleOrderDTO dto) {//详情

			orderDTO = dto;
			// Starts the details screen with the order id and request code ORDER_REQUEST, which
			// onActivityResult matches on.
			showActivity(ITServiceOrderDetailsActivity.class, dto.getEscOrderId(), ReturnValue.ORDER_REQUEST);
		}

		@Override
		public void orderStateRemark(SimpleOrderDTO dto) {//备注
			orderDTO = dto;
			showActivity(ITServiceOrderRemarksActivity.class, dto, ReturnValue.ORDER_REQUEST);
		}

		@Override
		public void leave(SimpleOrderDTO dto) {//离开
			orderDTO = dto;
			// The leave request itself goes out only from updataSuccess, after an image upload on
			// a row in ARRIV state.
			ItServiceDialogUtils.creatDialog(OrderWaitCancelFragment.this, ItServiceDialogUtils.LEAVE);
		}

		@Override
		public void arrive(SimpleOrderDTO dto) {//到达
			orderDTO = dto;
			ItServiceDialogUtils.creatDialog(OrderWaitCancelFragment.this, ItServiceDialogUtils.ARRIV);
		}

		@Override
		public void startPoint(SimpleOrderDTO dto) {//出发
			orderDTO = dto;
			// Departure is sent by the depart() override, which needs no photo.
			ItServiceDialogUtils.creatDialog(OrderWaitCancelFragment.this, ItServiceDialogUtils.DEPART);
		}

		@Override
		public void contactClient(SimpleOrderDTO dto) {//联系客户
			orderDTO = dto;
			contact();
		}

		@Override
		public void agreeCancel(SimpleOrderDTO dto) {//同意取消
			orderDTO = dto;
			agree();

		}
	};


	@Override
	public void initData() {
		//列表适配器
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
		// mOrderList is attached before the first load so the first page fills the list the
		// adapter is already showing; the swipe listener is set after that request has gone out.
		rlv_order.setLayoutManager(layoutManager);
		adapter = new ITServiceAdapter(mActivity);
		adapter.setList(mOrderList);
		adapter.setOrderCallBack(orderCallBack);
		rlv_order.setAdapter(adapter);

		//初始化联网
		initNet(true);
		initClick();

	}

	/**
	 * 刷新
	 */
	@OnClick(R.id.btn_refresh)
	private void refrsh(View v) {
		// Starting at offset 0 with isRefrsh true swaps the whole list for the first page.
		start = 0;
		initNet(true);

	}

	private void initClick() {
		//上拉下拉刷新
		swipe_ly.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// TOP starts again from the first page; BOTTOM appends the page that begins at
				// start.
				switch (direction) {
					case TOP:
						// 下拉刷新
						isNext = true;
						// Resetting isNext re-enables bottom pulls after a reload.
						start = 0;
						initNet(true);

						break;
					case BOTTOM:
						// 上拉刷新
						if (!isNext) {

							// Nothing is requested on this path, so the spinner has to be stopped
							// here.
							swipe_ly.setRefreshing(false);//不刷新了
							return;
						}
						initNet(false);
						break;
				}
			}
		});


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		/**
		 * 返回list页面,刷新数据
		 */
		if (requestCode == ReturnValue.ORDER_REQUEST && resultCode == ReturnValue.ORDER_RESULT && data.hasExtra("value")) {
			// Reached only for code ORDER_RESULT with a "value" extra; the returned order becomes
			// orderDTO and is merged into the list.
			orderDTO = (SimpleOrderDTO) data.getSerializableExtra("value");
			if (orderDTO != null) {
				updateData(orderDTO);
			}
		}

	}

	/**
	 * Written by every adapter callback and by onActivityResult; read by updataSuccess and by the
	 * request methods.
	 */
	SimpleOrderDTO orderDTO;

	/**
	 * 回调方法
	 * 当拍照成功,或在选择相册成功回调...
	 *
	 * @param imgpath 上传后的图片地址
	 */

	@Override
	public void updataSuccess(final String imgpath) {
		// The order's state decides what an upload reports: DEPART leads to arrival, ARRIV leads
		// to leaving, and other states send nothing. Example: after arrival succeeds the row is
		// ARRIV, so the next upload sends leave.
		switch (orderDTO.getOrderState()) {
			case "DEPART":
				arriv(imgpath);//到达请求...
				break;

			case "ARRIV":
				leave(imgpath);//离开请求...
				break;
		}

	}

	// 同意撤销订单
	private void agree() {
		final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
		// On success the row is set to REFUND locally and only that row is redrawn; no reload of
		// the list happens.
		getHttp().refund(orderDTO.getEscOrderId(), new RequestListener<MessageDTO>() {
			@Override
			public void onSuccess(MessageDTO data) {
				ToastTool.showNormalShort(R.string.refund_success_text);//更新UI
				order.setOrderState(OrderStatus.REFUND.toString());
				adapter.refresh(order);
			}

		});
	}


	/**
	 * 出发请求...
	 */
	@Override
	public void depart() {
		final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
		String escOrderId = orderDTO.getEscOrderId();
		// The position goes out as "longitude,latitude", e.g. 120.1 and 30.2 become "120.1,30.2";
		// the host activity must be a MapBaseActivity for the cast to succeed.
		String lonlat = ((MapBaseActivity) mActivity).myLocation.getLongitude() + "," + ((MapBaseActivity) mActivity).myLocation.getLatitude();
		String detailAddr = ((MapBaseActivity) mActivity).myLocation.getAddrStr();
		getHttp().depart(escOrderId, lonlat, detailAddr, new RequestListener<MessageDTO>() {
			@Override
			public void onSuccess(MessageDTO data) {
				ToastTool.showNormalShort(R.string.depart_success_text);//更新UI
				// Moving the row to DEPART makes its next photo upload report arrival in
				// updataSuccess.
				order.setOrderState(OrderStatus.DEPART.toString());
				adapter.refresh(order);

			}
		});
	}


	/**
	 * 到达数据请求
	 */
	private void arriv(String imgpath) {
		final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
		String escOrderId = orderDTO.getEscOrderId();
		String lonlat = ((MapBaseActivity) mActivity).myLocation.getLongitude() + "," + ((MapBaseActivity) mActivity).myLocation.getLatitude();
		String detailAddr = ((MapBaseActivity) mActivity).myLocation.getAddrStr();
		// Sends the image path along with the position; on success the row becomes ARRIV, so the
		// next upload reports leaving.
		getHttp().arriv(escOrderId, lonlat, detailAddr, imgpath, new RequestListener<MessageDTO>() {
			@Override
			public void onSuccess(MessageDTO data) {
				ToastTool.showNormalShort(R.string.arriv_success_text);//更新UI
				order.setOrderState(OrderStatus.ARRIV.toString());
				adapter.refresh(order);
			}
		});

	}

	/**
	 * 离开数据请求
	 */
	private void leave(String imgpath) {
		final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
		String escOrderId = orderDTO.getEscOrderId();
		String lonlat = ((MapBaseActivity) mActivity).myLocation.getLongitude() + "," + ((MapBaseActivity) mActivity).myLocation.getLatitude();
		String detailAddr = ((MapBaseActivity) mActivity).myLocation.getAddrStr();
		// Same shape as arrival; success sets LEAVE, which updataSuccess has no case for, so later
		// uploads send nothing.
		getHttp().leave(escOrderId, lonlat, detailAddr, imgpath, new RequestListener<MessageDTO>() {
			@Override
			public void onSuccess(MessageDTO data) {
				ToastTool.showNormalShort(R.string.leave_success_text);//更新UI
				order.setOrderState(OrderStatus.LEAVE.toString());
				adapter.refresh(order);
			}
		});

	}

	/**
	 * 联系客户数据请求
	 */
	private void contact() {
		final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
		// A null contact flag is treated as not contacted. If already contacted, the dialer opens
		// straight away with no request; ACTION_DIAL fills in the number without placing the call.
		if (orderDTO.getContact() != null && orderDTO.getContact()) {//已经联系过了,直接显示电话
			if (orderDTO.getUsrMobile() != null) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + orderDTO.getUsrMobile());
				intent.setData(data);
				startActivity(intent);
			}
		} else {//没有联系 第一次联系
			String escOrderId = orderDTO.getEscOrderId();
			// The first contact is reported to the server; once that succeeds the flag is set, so
			// the next tap skips the request, and the row is redrawn. No dialer opens when the
			// mobile number is null.
			getHttp().contact(escOrderId, new RequestListener<MessageDTO>() {

				@Override
				public void onSuccess(MessageDTO data) {
					order.setContact(true);
					adapter.refresh(order);
					if (order.getUsrMobile() != null) {
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri uri = Uri.parse("tel:" + order.getUsrMobile());
						intent.setData(uri);
						startActivity(intent);
					}

				}

			});
		}

	}

	/**
	 * 接口请求
	 *
	 * @param isRefrsh 是否刷新
	 */
	private void initNet(final boolean isRefrsh) {
		LogUtils.e("加载全部" + start);
		String orderStatus = OrderStatus.CANCEL.toString();
		// Logs the requested status string next to the offset logged above.
		LogUtils.e("orsewrStates"+orderStatus);
		// Requests at most 20 orders in CANCEL state after skipping start rows; the other filters
		// are null.
		getHttp().findOrder(null, orderStatus, null, null, start + "", "20", new RequestListener<MessageDTO>(false) {
			@Override
			public void onSuccess(MessageDTO data) {
				// isNext tracks the server, so bottom pulls stop after it reports the last page.
				isNext = data.getNext();
				if (isRefrsh) {//刷新
					mOrderList.clear();
					mOrderList.addAll(data.getList());
				} else {//添加
					mOrderList.addAll(data.getList());
				}
				// The offset grows by the rows actually returned, e.g. 40 plus a page of 3 gives
				// 43.
				start = start + data.getList().size();
				adapter.setList(mOrderList);
				initshow();
			}

			@Override
			public void loadFinish() {
				super.loadFinish();
				// Ends the spinner started by either pull and checks the empty view again.
				swipe_ly.setRefreshing(false);
				initshow();
			}
		});
	}

	/**
	 * 空界面
	 */
	private void initshow() {
		// A null or empty list shows ll_null_order and hides the RecyclerView.
		if (adapter.getList() == null || adapter.getList().size() == 0) {
			ll_null_order.setVisibility(View.VISIBLE);
			rlv_order.setVisibility(View.GONE);
		} else {
			ll_null_order.setVisibility(View.GONE);
			rlv_order.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新status
	 *
	 * @param orderDto 返回的订单
	 */
	private void updateData(SimpleOrderDTO orderDto) {

		if (mOrderList != null) {
			for (int i = 0; i < mOrderList.size(); i++) {
				SimpleOrderDTO order = mOrderList.get(i);
				// Matching is by escOrderId; an order still in CANCEL state is replaced in place
				// with the returned copy, and any other state means it has left this list and it
				// is removed.
				if (orderDto.getEscOrderId().equals(order.getEscOrderId())) {
					if (orderDto.getOrderState().equals(OrderStatus.CANCEL.toString()))//状态未变
						mOrderList.set(i, orderDto);//替换掉..
					else {
						mOrderList.remove(i);
						start--; // the server no longer lists it here, so the next page starts one earlier
					}

					adapter.setList(mOrderList);
					initshow();
				}
			}
		}
	}
}
