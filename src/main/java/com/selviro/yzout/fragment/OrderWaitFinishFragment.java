/*
 * Lists the orders in progress (TAKE, DEPART, ARRIV or LEAVE) in a pull-to-refresh RecyclerView
 * and drives each one through depart, arrive and leave reports. initData connects the adapter to
 * mOrderList and fetches page one. After that, top pulls reload from zero and bottom pulls append
 * pages of 20 until the server reports none left. Row callbacks put the tapped order in orderDTO
 * before opening a screen, dialog or request, and everything after that (replies, activity
 * results, updataSuccess) works on that stored order. A successful report sets the new state on
 * the order and redraws its row, and orders returned from detail or remark screens stay or leave
 * depending on their state.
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

//待完成
public class OrderWaitFinishFragment extends ImageSelBaseFragment {


    /**
     * Injected by xUtils; these views are null until that injection has run.
     */
    @ViewInject(R.id.rlv_order)
    private RecyclerView rlv_order;
    @ViewInject(R.id.swipe_ly)
    private SwipyRefreshLayout swipe_ly;
    @ViewInject(R.id.ll_null_order)
    private LinearLayout ll_null_order;

    private ITServiceAdapter mAdapter;
    /**
     * Holds every page loaded so far; after each change it is handed to the adapter again.
     */
    List<SimpleOrderDTO> mOrderList = new ArrayList<SimpleOrderDTO>();
    /**
     * Offset sent as the next page start: the orders received so far minus those removed by
     * updateData.
     */
    int start = 0;
    /**
     * Comes from each reply's next flag; while it is false, bottom pulls end at once.
     */
    private boolean isNext = true;// 是否还有下一页

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (initView(inflater, R.layout.fragment_order));
    }

    /**
     * Runs after the views are injected; it sets a vertical layout, binds the adapter with its
     * callback and starts the first load.
     */
    @Override
    public void initData() {
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rlv_order.setLayoutManager(linearLayoutManager);
        mAdapter = new ITServiceAdapter(mActivity);
        mAdapter.setList(mOrderList); /// 订单列表因为有加载下一页的需求，所以单独设置列表
        mAdapter.setOrderCallBack(orderCallBack);
        rlv_order.setAdapter(mAdapter);
        initNet(true);
        initClick();
    }

    /**
     * Wired through the xUtils OnClick annotation to the rl_title_back view.
     */
    @OnClick(R.id.rl_title_back)
    private void refrsh(View v) {
        // Reloads the first page, as a TOP pull does.
        start = 0;
        initNet(true);
    }

    private void initClick() {
        swipe_ly.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                switch (direction) {
                    case TOP:
                        // A top pull starts paging over: the flag is reset and the offset set to
                        // zero, so the reply replaces the whole list.
                        isNext = true;
                        start = 0;
                        initNet(true);
                        break;
                    case BOTTOM:
                        // With no further page no request starts, so the spinner has to be stopped
                        // here.
                        if (!isNext) {
                            swipe_ly.setRefreshing(false);
                            return;
                        }
                        initNet(false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only ORDER_REQUEST screens that end with ORDER_RESULT; the order returned under
        // "value" replaces orderDTO and is merged by updateData.
        if (requestCode == ReturnValue.ORDER_REQUEST && resultCode == ReturnValue.ORDER_RESULT) {
            if (data.hasExtra("value")) {
                orderDTO = (SimpleOrderDTO) data.getSerializableExtra("value");
                if (orderDTO != null) {
                    updateData(orderDTO);
                }
            }
        }
    }

    /**
     * The order the last row action was for; it is set by each callback and read by the later
     * steps.
     */
    SimpleOrderDTO orderDTO;
    ITServiceAdapter.OrderCallBack orderCallBack = new ITServiceAdapter.OrderCallBack() {
        @Override
        public void orderDetails(SimpleOrderDTO data) {
            orderDTO = data;
            // Details opens with just the order id, and remarks below with the full order.
            showActivity(ITServiceOrderDetailsActivity.class, data.getEscOrderId(), ReturnValue.ORDER_REQUEST);
        }

        @Override
        public void orderStateRemark(SimpleOrderDTO data) {
            orderDTO = data;
            showActivity(ITServiceOrderRemarksActivity.class, data, ReturnValue.ORDER_REQUEST);
        }

        @Override
        public void leave(SimpleOrderDTO data) {
            orderDTO = data;
            // The dialog kind sets which step follows; the step runs later, through depart or
            // updataSuccess, using orderDTO.
            ItServiceDialogUtils.creatDialog(OrderWaitFinishFragment.this, ItServiceDialogUtils.LEAVE);
        }

        @Override
        public void arrive(SimpleOrderDTO data) {
            orderDTO = data;
            ItServiceDialogUtils.creatDialog(OrderWaitFinishFragment.this, ItServiceDialogUtils.ARRIV);
        }

        @Override
        public void startPoint(SimpleOrderDTO data) {
            orderDTO = data;
            ItServiceDialogUtils.creatDialog(OrderWaitFinishFragment.this, ItServiceDialogUtils.DEPART);
        }

        @Override
        public void contactClient(SimpleOrderDTO data) {
            orderDTO = data;
            contact();
        }

        @Override
        public void agreeCancel(SimpleOrderDTO data) {
            orderDTO = data;
            agree();
        }
    };

    @Override
    public void updataSuccess(String url) {
        switch (orderDTO.getOrderState()) {
            case "DEPART":
                arriv(url);
                break;
            case "ARRIV":
                leave(url);
                break;
            default:
                break;
        }
    }

    private void agree() {
        // Sends a refund for the stored order; when it succeeds the row is kept and redrawn as
        // REFUND.
        final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
        getHttp().refund(orderDTO.getEscOrderId(), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(R.string.refund_success_text);
                order.setOrderState(OrderStatus.REFUND.toString());
                mAdapter.refresh(order);
            }
        });
    }

    @Override
    public void depart() {
        final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
        getHttp().depart(orderDTO.getEscOrderId(), ((MapBaseActivity) mActivity).myLocation.getLongitude() + "," + ((MapBaseActivity) mActivity).myLocation.getLatitude(), ((MapBaseActivity) mActivity).myLocation.getAddrStr(), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(R.string.depart_success_text);
                order.setOrderState(OrderStatus.DEPART.toString());
                mAdapter.refresh(order);
            }
        });
    }

    private void arriv(String url) {
        // Sends the same location fields as depart with the url added; on success the row becomes
        // ARRIV.
        final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
        getHttp().arriv(orderDTO.getEscOrderId(), ((MapBaseActivity) mActivity).myLocation.getLongitude() + "," + ((MapBaseActivity) mActivity).myLocation.getLatitude(), ((MapBaseActivity) mActivity).myLocation.getAddrStr(), url, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(R.string.arriv_success_text);
                order.setOrderState(OrderStatus.ARRIV.toString());
                mAdapter.refresh(order);
            }
        });
    }

    private void leave(String url) {
        // Leaving report with location and url; on success the row becomes LEAVE, which is still
        // one of this list's states.
        final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
        getHttp().leave(orderDTO.getEscOrderId(), ((MapBaseActivity) mActivity).myLocation.getLongitude() + "," + ((MapBaseActivity) mActivity).myLocation.getLatitude(), ((MapBaseActivity) mActivity).myLocation.getAddrStr(), url, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(R.string.leave_success_text);
                order.setOrderState(OrderStatus.LEAVE.toString());
                mAdapter.refresh(order);
            }
        });
    }

    private void contact() {
        final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
        // A null contact flag is treated like false, so the server is asked first.
        if (orderDTO.getContact() != null && orderDTO.getContact()) {
            if (orderDTO.getUsrMobile() != null) {
                // ACTION_DIAL opens the dialer with the number filled in but does not start the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + orderDTO.getUsrMobile());
                intent.setData(data);
                startActivity(intent);
            }
        } else {
            // The contact is recorded by the server before the row is marked and the dialer opens;
            // with no mobile number only the row changes.
            getHttp().contact(orderDTO.getEscOrderId(), new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    order.setContact(true);
                    mAdapter.refresh(order);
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
     * 网络请求
     *
     * @param isRefrsh
     */
    private void initNet(final boolean isRefrsh) {
        LogUtils.e("加载全部" + start);
        // One filter made of the four in-progress status strings joined with commas.
        String orderStatus = OrderStatus.TAKE.toString() + "," + OrderStatus.DEPART.toString() + "," + OrderStatus.ARRIV.toString() + "," + OrderStatus.LEAVE.toString();
        LogUtils.e("orsewrStates" + orderStatus);
        // Requests 20 orders from offset start.
        getHttp().findOrder(null, orderStatus, null, null, start + "", "20", new RequestListener<MessageDTO>(false) {
            @Override
            public void loadFinish() {
                // Stops the spinner and refreshes the empty view whenever the listener reports the
                // load as finished.
                super.loadFinish();
                swipe_ly.setRefreshing(false);
                initshow();
            }

            @Override
            public void onSuccess(MessageDTO data) {
                // Example: a refresh returning 20 with next true sets start to 20; a bottom pull
                // returning 12 with next false sets it to 32, and later bottom pulls stop.
                isNext = data.getNext();
                if (isRefrsh) {
                    mOrderList.clear();
                    mOrderList.addAll(data.getList());
                } else {
                    mOrderList.addAll(data.getList());
                }
                start += data.getList().size();
                mAdapter.setList(mOrderList);
                initshow();
            }
        });
    }

    /**
     * 刷新空布局状态
     */
    private void initshow() {
        // Switches between the empty-state layout and the list, based on how many orders the
        // adapter holds.
        if (mAdapter.getList() == null || mAdapter.getList().size() == 0) {
            ll_null_order.setVisibility(View.VISIBLE);
            rlv_order.setVisibility(View.GONE);
        } else {
            ll_null_order.setVisibility(View.GONE);
            rlv_order.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新列表数据
     */
    private void updateData(SimpleOrderDTO orderDto) {
        if (mOrderList != null) {
            for (int i = 0; i < mOrderList.size(); i++) {
                // The match is on escOrderId, so a returned copy of an order still finds its row.
                if (orderDto.getEscOrderId().equals(mOrderList.get(i).getEscOrderId())) {
                    // If the returned state is any of the four in-progress ones the row is
                    // replaced; any other state, such as REFUND or EVAL, removes it from this
                    // list.
                    if (orderDto.getOrderState().equals(OrderStatus.TAKE.toString()) ||
                            orderDto.getOrderState().equals(OrderStatus.DEPART.toString()) ||
                            orderDto.getOrderState().equals(OrderStatus.ARRIV.toString()) ||
                            orderDto.getOrderState().equals(OrderStatus.LEAVE.toString())) {
                        mOrderList.set(i, orderDto);
                    } else {
                        mOrderList.remove(i);
                        start--; // the server no longer lists it here, so the next page starts one earlier
                    }
                    mAdapter.setList(mOrderList);
                    initshow();
                }
            }
        }
    }

}
