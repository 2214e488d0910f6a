/*
 * Shows a paged, pull-to-refresh list of orders in state CLOSE, REFUND or DONE, and handles the
 * actions each row offers. initData binds the adapter to mOrderList and the row callbacks and
 * fetches offset 0; pulls on swipe_ly either reload from the start or append the next page of 20.
 * Row callbacks store the tapped order in the shared orderDTO field, which the action methods,
 * updataSuccess and onActivityResult then read. When an order comes back from the details or
 * remarks screen, updateData keeps it only if its state is still one of those three, which keeps
 * the list and the paging offset in line with the server's filter.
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

public class OrderAlreadyCloseFragment extends ImageSelBaseFragment {
    @ViewInject(R.id.rlv_order)
    private RecyclerView rlv_order;
    private ITServiceAdapter adapter;
    @ViewInject(R.id.ll_null_order)
    private LinearLayout ll_null_order;
    @ViewInject(R.id.swipe_ly)
    private SwipyRefreshLayout swipe_ly;
    /**
     * Same list instance for the adapter's whole life; a refresh clears and refills it in place.
     */
    List<SimpleOrderDTO> mOrderList = new ArrayList<>();
    /**
     * Count of rows received since the last reset, minus rows dropped by updateData; it is sent as
     * the offset of the next page.
     */
    int start = 0;
    /**
     * Starts true so the first BOTTOM pull may load; a false value from the server blocks further
     * BOTTOM pulls until a TOP pull sets it back to true.
     */
    private boolean isNext = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, R.layout.fragment_order);
    }

    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rlv_order.setLayoutManager(layoutManager);
        adapter = new ITServiceAdapter(mActivity);
        // Until the first reply arrives the adapter holds this empty list, so initshow shows the
        // empty view.
        adapter.setList(mOrderList);
        adapter.setOrderCallBack(orderCallBack);
        rlv_order.setAdapter(adapter);
        // The first load runs before initClick attaches the pull listener.
        initNet(true);
        initClick();
    }

    @OnClick(R.id.tv_click_refrsh)
    private void refrsh(View view) {
        // Only the offset is reset; isNext keeps its old value until this reload succeeds.
        start = 0;
        initNet(true);
    }

    private void initClick() {
        swipe_ly.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                switch (direction) {
                    case TOP:
                        isNext = true;
                        start = 0;
                        initNet(true);
                        break;
                    case BOTTOM:
                        // With no further page the spinner is stopped here, since no request runs
                        // that would stop it in loadFinish.
                        if (!isNext) {
                            swipe_ly.setRefreshing(false);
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
        // The returned order replaces orderDTO and is merged only for an ORDER_REQUEST call that
        // ended with ORDER_RESULT.
        if (requestCode == ReturnValue.ORDER_REQUEST && resultCode == ReturnValue.ORDER_RESULT) {
            if (data.hasExtra("value")) {
                orderDTO = (SimpleOrderDTO) data.getSerializableExtra("value");
                if (orderDTO != null) {
                    updateData(orderDTO);
                }
            }
        }
    }

    @Override
    public void updataSuccess(String url) {
        // Chooses the step from the state held in orderDTO: DEPART goes to arriv, ARRIV to leave,
        // and any other state leaves the url unused.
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
     * Each callback sets orderDTO first, because agree, contact, depart, arriv and leave read the
     * row from that field rather than from an argument.
     */
    ITServiceAdapter.OrderCallBack orderCallBack = new ITServiceAdapter.OrderCallBack() {
        @Override
        public void orderDetails(SimpleOrderDTO dto) {
            orderDTO = dto;
            // Opened with ORDER_REQUEST so that the order returned on close reaches
            // onActivityResult and then updateData.
            showActivity(ITServiceOrderDetailsActivity.class, dto.getEscOrderId(),ReturnValue.ORDER_REQUEST);
        }

        @Override
        public void orderStateRemark(SimpleOrderDTO dto) {
            orderDTO = dto;
            showActivity(ITServiceOrderRemarksActivity.class, dto,ReturnValue.ORDER_REQUEST);
        }

        @Override
        public void leave(SimpleOrderDTO dto) {
            orderDTO = dto;
            ItServiceDialogUtils.creatDialog(OrderAlreadyCloseFragment.this, ItServiceDialogUtils.LEAVE);
        }

        @Override
        public void arrive(SimpleOrderDTO dto) {
            orderDTO = dto;
            ItServiceDialogUtils.creatDialog(OrderAlreadyCloseFragment.this, ItServiceDialogUtils.ARRIV);
        }

        @Override
        public void startPoint(SimpleOrderDTO dto) {
            orderDTO = dto;
            ItServiceDialogUtils.creatDialog(OrderAlreadyCloseFragment.this, ItServiceDialogUtils.DEPART);

        }

        @Override
        public void contactClient(SimpleOrderDTO dto) {
            orderDTO = dto;
            contact();
        }

        @Override
        public void agreeCancel(SimpleOrderDTO dto) {
            orderDTO = dto;
            agree();
        }
    };

    /**
     * Success marks the row REFUND, one of this tab's states, so it stays listed and only that row
     * is redrawn.
     */
    private void agree() {
        final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
        getHttp().refund(orderDTO.getEscOrderId(), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(R.string.refund_success_text);
                order.setOrderState(OrderStatus.REFUND.toString());
                adapter.refresh(order);
            }
        });
    }

    @Override
    public void depart() {
        final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
        // The coordinates go as "longitude,latitude" with the address text, which needs the host
        // activity to be a MapBaseActivity with myLocation set.
        getHttp().depart(orderDTO.getEscOrderId(),
                ((MapBaseActivity) mActivity).myLocation.getLongitude() + "," + ((MapBaseActivity) mActivity).myLocation.getLatitude(),
                ((MapBaseActivity) mActivity).myLocation.getAddrStr(), new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        ToastTool.showNormalShort(R.string.depart_success_text);
                        order.setOrderState(OrderStatus.DEPART.toString());
                        adapter.refresh(order);
                    }
                });
    }

    private void arriv(String url) {
        final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
        // Takes the url handed on by updataSuccess; success moves the row to ARRIV so its next
        // updataSuccess call goes to leave.
        getHttp().arriv(orderDTO.getEscOrderId(),
                ((MapBaseActivity) mActivity).myLocation.getLongitude() + "," + ((MapBaseActivity) mActivity).myLocation.getLatitude(),
                ((MapBaseActivity) mActivity).myLocation.getAddrStr(), url, new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        ToastTool.showNormalShort(R.string.arriv_success_text);
                        order.setOrderState(OrderStatus.ARRIV.toString());
                        adapter.refresh(order);
                    }
                });
    }

    private void leave(String url) {
        final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
        // After success the row is in LEAVE, and updataSuccess then does nothing for it.
        getHttp().leave(orderDTO.getEscOrderId(),
                ((MapBaseActivity) mActivity).myLocation.getLongitude() + "," + ((MapBaseActivity) mActivity).myLocation.getLatitude(),
                ((MapBaseActivity) mActivity).myLocation.getAddrStr(), url, new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        ToastTool.showNormalShort(R.string.leave_success_text);
                        order.setOrderState(OrderStatus.LEAVE.toString());
                        adapter.refresh(order);
                    }
                });
    }

    /**
     * Order targeted by the latest row action or returned screen; null before any of them runs.
     */
    SimpleOrderDTO orderDTO;
    private void contact() {
        final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
        // A null Boolean counts as not contacted, so such a row goes through the contact request
        // before dialing.
        if (orderDTO.getContact() != null && orderDTO.getContact()) {
            if (orderDTO.getUsrMobile() != null) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + orderDTO.getUsrMobile());
                intent.setData(data);
                startActivity(intent);
            }
        } else {
            // Only after the server accepts the contact is the row flagged, so later taps dial
            // straight away; without a mobile number nothing is dialed.
            getHttp().contact(orderDTO.getEscOrderId(), new RequestListener<MessageDTO>() {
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
     * Loads 20 orders from offset start. A refresh clears the list and an append extends it. A TOP
     * pull and the retry button reset start to 0 first.
     */
    private void initNet(final boolean isRefrsh) {
        LogUtils.e("加载全部" + start);
        // Server-side filter for this tab: only orders in these three states are fetched.
        String orderStatus = OrderStatus.CLOSE.toString() + "," + OrderStatus.REFUND.toString() + "," + OrderStatus.DONE.toString();
        LogUtils.e("orsewrStates" + orderStatus);
        // Offset and page size are sent as strings; each page asks for 20 orders.
        getHttp().findOrder(null, orderStatus, null, null, start + "", "20", new RequestListener<MessageDTO>(false) {
            @Override
            public void loadFinish() {
                // Stops the spinner and refreshes the empty view from this hook as well as from
                // onSuccess.
                super.loadFinish();
                swipe_ly.setRefreshing(false);
                initshow();
            }

            @Override
            public void onSuccess(MessageDTO data) {
                // The server decides whether another page exists; the page size is not compared
                // with 20.
                isNext = data.getNext();
                if (isRefrsh) {
                    mOrderList.clear();
                    mOrderList.addAll(data.getList());
                } else {
                    mOrderList.addAll(data.getList());
                }
                // Moves the offset by the rows actually returned: a 20-row page and then a 7-row
                // page give 27.
                start += data.getList().size();
                adapter.setList(mOrderList);
                initshow();
            }
        });
    }

    private void initshow() {
        // No rows, as after a first page of 0 orders, shows the empty view in place of the list.
        if (adapter.getList() == null || adapter.getList().size() == 0) {
            ll_null_order.setVisibility(View.VISIBLE);
            rlv_order.setVisibility(View.GONE);
        } else {
            ll_null_order.setVisibility(View.GONE);
            rlv_order.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Merges an order returned from another screen into the row with the same escOrderId; a list
     * without such a row is left unchanged.
     */
    private void updateData(SimpleOrderDTO orderDto) {
        if (mOrderList != null) {
            for (int i = 0; i < mOrderList.size(); i++) {
                if (orderDto.getEscOrderId().equals(mOrderList.get(i).getEscOrderId())) {
                    // The returned order keeps its row only while its state is still CLOSE, REFUND
                    // or DONE.
                    if (orderDto.getOrderState().equals(OrderStatus.CLOSE.toString())
                            || orderDto.getOrderState().equals(OrderStatus.REFUND.toString())
                            || orderDto.getOrderState().equals(OrderStatus.DONE.toString())) {
                        mOrderList.set(i, orderDto);
                    } else {
                        // The order now falls outside this tab's filter, so its row is dropped;
                        // after one full page start is 20, and removing one row makes the next
                        // BOTTOM pull ask from 19.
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
