/*
 * Shows a pageable list of orders in the hall status, loaded twenty at a time through findOrder,
 * and runs per-order actions from the adapter's callback. Every callback first stores the tapped
 * order in orderDTO and then opens an activity, shows a dialog, or calls an action method that
 * reads orderDTO. An uploaded image URL comes back through updataSuccess, which picks arrival or
 * leave from that stored order's state. The fields start and isNext hold the paging position and
 * are shared by the refresh listener and initNet.
 */
package com.selviro.yzout.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvitor.lib.swip.SwipyRefreshLayout;
import com.zenvitor.lib.swip.SwipyRefreshLayoutDirection;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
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
 * 售后服务订单
 */
public class OrderWaitHallFragment extends ImageSelBaseFragment {

    /**
     * Pull-to-refresh container: a pull from the top reloads the first page and a pull from the
     * bottom asks for the next page.
     */
    @ViewInject(R.id.swipe_ly)
    private SwipyRefreshLayout swipe_ly;

    @ViewInject(R.id.rlv_order)
    private RecyclerView rlv_order;

    @ViewInject(R.id.ll_null_order)
    private LinearLayout ll_null_order;

    private ITServiceAdapter adapter;

    /**
     * The one list instance given to the adapter; initNet changes it in place and hands it back
     * after each page.
     */
    List<SimpleOrderDTO> mOrderList = new ArrayList<>();

    /**
     * The order last tapped. A callback must set it before updataSuccess or any action method
     * runs, because they read it without a null check.
     */
    SimpleOrderDTO orderDTO;

    /**
     * Offset of the next page, which is the number of rows received since the last top refresh.
     * For example, 20 rows and then 15 rows give 35.
     */
    int start = 0;

    /**
     * The server's flag for whether more pages exist. While it is false, a bottom pull only stops
     * the spinner.
     */
    private boolean isNext = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, R.layout.fragment_order);
    }

    @Override
    public void initData() {

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity, OrientationHelper.VERTICAL, false);
        rlv_order.setLayoutManager(layoutManager);
        adapter = new ITServiceAdapter(mActivity);
        // The adapter gets mOrderList itself, so the later clear and addAll in initNet act on the
        // data it shows.
        adapter.setList(mOrderList);
        adapter.setOrderCallBack(orderCallBack);
        rlv_order.setAdapter(adapter);

        // The first load counts as a refresh, so the list is replaced rather than appended to.
        initNet(true);

        initClick();
    }

    private void initClick() {
        swipe_ly.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                switch (direction) {
                    case TOP:
                        // Resetting both values makes the reload start again at offset 0 with
                        // paging enabled.
                        isNext = true;
                        start = 0;
                        initNet(true);
                        break;
                    case BOTTOM:
                        if (!isNext) {
                            // No request is sent here, so loadFinish never runs and the spinner
                            // has to be stopped by hand.
                            swipe_ly.setRefreshing(false);
                            return;
                        }
                        initNet(false);

                        break;
                }
            }
        });
    }

    /*上传图片成功回调的方法，根据不同的状态发起请求*/
    @Override
    public void updataSuccess(String url) {

        // The state string selects the step. A DEPART order moves on to arrival with the photo, an
        // ARRIV order moves on to leave, and any other state ignores the URL.
        switch (orderDTO.getOrderState()) {
            case "DEPART":
                arriv(url);
                break;
            case "ARRIV":
                leave(url);
                break;
        }
    }

    /**
     * 同意商品售后申请
     */
    private void agree() {
        final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
        // On success only the local row changes, set to REFUND and redrawn, without reloading the
        // page.
        getHttp().refund(orderDTO.getEscOrderId(), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(R.string.refund_success_text);
                order.setOrderState(OrderStatus.REFUND.toString());
                adapter.refresh(order);
            }
        });
    }

    /**
     * 维修出发/服务出发
     */

    @Override
    public void depart() {
        final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
        // Location is sent as "longitude,latitude", for example "120.1,30.2", plus the address
        // text. The hosting activity must be a MapBaseActivity with myLocation filled.
        getHttp().depart(orderDTO.getEscOrderId(), ((MapBaseActivity) mActivity).myLocation.getLongitude() + "," + ((MapBaseActivity) mActivity).myLocation.getLatitude(),
                ((MapBaseActivity) mActivity).myLocation.getAddrStr(), new RequestListener<MessageDTO>() {

                    @Override
                    public void onSuccess(MessageDTO data) {
                        ToastTool.showNormalShort(R.string.depart_success_text);
                        // The captured order, not the current orderDTO, is marked DEPART, so a
                        // later tap cannot redirect this update.
                        order.setOrderState(OrderStatus.DEPART.toString());
                        adapter.refresh(order);
                    }
                });
    }


    /**
     * 维修到达/服务到达
     */
    private void arriv(String url) {
        final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
        // Same location format as depart, plus the uploaded image URL.
        getHttp().arriv(orderDTO.getEscOrderId(), ((MapBaseActivity) mActivity).myLocation.getLongitude() + "," + ((MapBaseActivity) mActivity).myLocation.getLatitude(),
                ((MapBaseActivity) mActivity).myLocation.getAddrStr(), url, new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        ToastTool.showNormalShort(R.string.arriv_success_text);
                        order.setOrderState(OrderStatus.ARRIV.toString());
                        adapter.refresh(order);
                    }
                });
    }

    /**
     * 维修离开/服务离开
     */
    private void leave(String url) {
        final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply

        // Same location format and image URL as arrival; success marks the captured order LEAVE.
        getHttp().leave(orderDTO.getEscOrderId(), ((MapBaseActivity) mActivity).myLocation.getLongitude() + "," + ((MapBaseActivity) mActivity).myLocation.getLatitude(),
                ((MapBaseActivity) mActivity).myLocation.getAddrStr(), url, new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        ToastTool.showNormalShort(R.string.leave_success_text);
                        order.setOrderState(OrderStatus.LEAVE.toString());
                        adapter.refresh(order);
                    }
                });
    }

    /*
    //联系客户
     */
    private void contact() {
        final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply

        // A null contact flag counts as not contacted. A contacted order dials at once; otherwise
        // the server records the contact first and then the dialer opens.
        if (orderDTO.getContact() != null && orderDTO.getContact()) {
            if (orderDTO.getUsrMobile() != null) {
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + orderDTO.getUsrMobile());
                intent.setData(data);
                startActivity(intent);
            }
        } else {
            getHttp().contact(orderDTO.getEscOrderId(), new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    // Setting the flag locally means the next tap on this row skips the request
                    // and dials directly.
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

    private void initNet(final boolean isRefrsh) {

        LogUtils.e("加载全部" + start);

        String orderStatus = null;

        // Only orders in the HALL status are asked for; the other filters are left null.
        orderStatus = OrderStatus.HALL.toString();

        // Page size is 20 and the offset is the current start, both sent as strings. loadFinish
        // stops the spinner and refreshes the empty view.
        getHttp().findOrder(null, orderStatus, null, null, start + "", "20", new RequestListener<MessageDTO>(false) {
            @Override
            public void loadFinish() {
                super.loadFinish();
                swipe_ly.setRefreshing(false);
                initshow();
            }

            @Override
            public void onSuccess(MessageDTO data) {

                isNext = data.getNext();

                // A refresh replaces the list and a bottom pull appends to it. Either way start
                // grows by the rows received.
                if (isRefrsh) {
                    mOrderList.clear();
                    mOrderList.addAll(data.getList());
                } else {
                    mOrderList.addAll(data.getList());
                }
                start = start + data.getList().size();

                adapter.setList(mOrderList);

                initshow();
            }
        });
    }

    private void initshow() {
        // The empty placeholder replaces the list whenever the adapter has no list or no rows.
        if (adapter.getList() == null || adapter.getList().size() == 0) {
            ll_null_order.setVisibility(View.VISIBLE);
            rlv_order.setVisibility(View.GONE);
        } else {
            ll_null_order.setVisibility(View.GONE);
            rlv_order.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the order by escOrderId. An ACCEPT order replaces its row; any other state removes the
     * row.
     */
    private void updateData(SimpleOrderDTO orderDto) {

        if (mOrderList != null) {
            for (int i = 0; i < mOrderList.size(); i++) {
                if (orderDto.getEscOrderId().equals(mOrderList.get(i).getEscOrderId())) {
                    if (orderDto.getOrderState().equals(OrderStatus.ACCEPT.toString())) {
                        mOrderList.set(i, orderDto);
                    } else {
                        mOrderList.remove(i);
                        start--; // the server no longer lists it here, so the next page starts one earlier
                    }
                    adapter.setList(mOrderList);
                    initshow();
                }
            }
        }
    }

    /**
     * Set on the adapter in initData. Each entry stores the tapped order before acting.
     */
    ITServiceAdapter.OrderCallBack orderCallBack = new ITServiceAdapter.OrderCallBack() {

        //订单详情
        @Override
        public void orderDetails(SimpleOrderDTO dto) {
            orderDTO = dto;
            // Opens the details screen for the order's id, using the ORDER_REQUEST request code.
            showActivity(ITServiceOrderDetailsActivity.class, dto.getEscOrderId(), ReturnValue.ORDER_REQUEST);
        }

        //订单过程记录
        @Override
        public void orderStateRemark(SimpleOrderDTO dto) {
            orderDTO = dto;
            showActivity(ITServiceOrderRemarksActivity.class, dto, ReturnValue.ORDER_REQUEST);
        }

        //维修离开/服务离开
        @Override
        public void leave(SimpleOrderDTO dto) {
            orderDTO = dto;
            // Shows the leave dialog for the stored order.
            ItServiceDialogUtils.creatDialog(OrderWaitHallFragment.this, ItServiceDialogUtils.LEAVE);
        }

        //维修到达/服务到达
        @Override
        public void arrive(SimpleOrderDTO dto) {
            orderDTO = dto;
            // Shows the arrival dialog for the stored order.
            ItServiceDialogUtils.creatDialog(OrderWaitHallFragment.this, ItServiceDialogUtils.ARRIV);
        }

        /**
         * 维修出发
         */
        @Override
        public void startPoint(SimpleOrderDTO dto) {
            orderDTO = dto;
            // Shows the depart dialog for the stored order.
            ItServiceDialogUtils.creatDialog(OrderWaitHallFragment.this, ItServiceDialogUtils.DEPART);
        }

        //联系客户
        @Override
        public void contactClient(SimpleOrderDTO dto) {
            orderDTO = dto;
            // Contact runs at once with no dialog.
            contact();
        }

        /*售后申请同意*/
        @Override
        public void agreeCancel(SimpleOrderDTO dto) {
            orderDTO = dto;
            // Agreement runs at once with no dialog.
            agree();
        }
    };
}
