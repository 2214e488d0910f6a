/*
 * Shows a paged, pull-to-refresh list of orders in every status named in initNet, and handles the
 * actions each row offers. initData binds the adapter to mOrderList and the row callbacks, then
 * loads the first page; pulls on swipe_ly either reload from offset 0 or append the next page.
 * Each row callback first stores its row in the shared orderDTO field, which the action methods,
 * updataSuccess and onActivityResult all read, so that field must be set before any of them runs.
 * Server replies change the row in place through adapter.refresh, and initshow switches between
 * the list and the empty view.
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

public class OrderAllFragment extends ImageSelBaseFragment {

    @ViewInject(R.id.rlv_order)
    private RecyclerView rlv_order;
    private ITServiceAdapter adapter;
    @ViewInject(R.id.ll_null_order)
    private LinearLayout ll_null_order;
    @ViewInject(R.id.swipe_ly)
    private SwipyRefreshLayout swipe_ly;
    /**
     * Backing list given to the adapter in initData and again after every load or update; a
     * refresh clears and refills this same instance rather than replacing it.
     */
    List<SimpleOrderDTO> mOrderList = new ArrayList<>();
    /**
     * Offset of the next page, equal to the rows received since the last reset; pages of 20 and
     * then 7 leave it at 27.
     */
    int start = 0;
    /**
     * Server flag for whether another page exists; it starts true so the first BOTTOM pull may
     * load, and every TOP pull sets it back to true.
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
        // The adapter holds the empty, non-null list before any data arrives, so initshow shows
        // the empty view until a page comes back.
        adapter.setList(mOrderList);
        adapter.setOrderCallBack(orderCallBack);
        rlv_order.setAdapter(adapter);
        // The first page is requested at offset 0 before initClick attaches the pull listener.
        initNet(true);
        initClick();
    }

    @OnClick(R.id.tv_click_refrsh)
    private void refrsh(View view) {
        // Resets the offset but leaves isNext as it is; the next successful reply sets isNext
        // again.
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
                        // No more pages: the spinner started by the pull is stopped here because
                        // no request is sent that could stop it in loadFinish.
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
        // Only a result returned as ORDER_RESULT from a screen opened with ORDER_REQUEST is
        // merged, and the returned order also becomes orderDTO.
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
        // Picks the next step from the state of the row held in orderDTO: a DEPART row goes to
        // arriv, an ARRIV row to leave, and any other state does nothing with the url.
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
     * Every callback stores the tapped row in orderDTO before acting; leave, arrive and startPoint
     * only open a dialog of the matching kind, and the action methods below take the row from
     * orderDTO, not from a parameter.
     */
    ITServiceAdapter.OrderCallBack orderCallBack = new ITServiceAdapter.OrderCallBack() {
        @Override
        public void orderDetails(SimpleOrderDTO dto) {
            orderDTO = dto;
            // Details receives only the order id, remarks the whole row; both use ORDER_REQUEST so
            // onActivityResult can merge the order they return.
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
            ItServiceDialogUtils.creatDialog(OrderAllFragment.this, ItServiceDialogUtils.LEAVE);
        }

        @Override
        public void arrive(SimpleOrderDTO dto) {
            orderDTO = dto;
            ItServiceDialogUtils.creatDialog(OrderAllFragment.this, ItServiceDialogUtils.ARRIV);
        }

        @Override
        public void startPoint(SimpleOrderDTO dto) {
            orderDTO = dto;
            ItServiceDialogUtils.creatDialog(OrderAllFragment.this, ItServiceDialogUtils.DEPART);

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
     * On success the row is marked REFUND locally and only that row is redrawn; the page is not
     * reloaded.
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
        // The location goes as a "longitude,latitude" string plus the address text, so the host
        // activity must be a MapBaseActivity whose myLocation is set.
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
        // Same request shape as depart plus the url from updataSuccess; success moves the row to
        // ARRIV, so its next updataSuccess call goes to leave.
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
        // Success moves the row to LEAVE, a state for which updataSuccess does nothing.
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
     * Row targeted by the latest action; null until a callback or onActivityResult sets it.
     */
    SimpleOrderDTO orderDTO;
    private void contact() {
        final SimpleOrderDTO order = orderDTO; // this row, whatever is tapped before the reply
        // getContact returns a Boolean, so null counts as not yet contacted and takes the request
        // branch.
        if (orderDTO.getContact() != null && orderDTO.getContact()) {
            if (orderDTO.getUsrMobile() != null) {
                // ACTION_DIAL opens the dialer with the number filled in; a null mobile skips
                // dialing without any message.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + orderDTO.getUsrMobile());
                intent.setData(data);
                startActivity(intent);
            }
        } else {
            // The contact is reported first, and the row is flagged only after success, so later
            // taps on it dial without a request.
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
     * Loads one page of 20 orders from offset start. A refresh replaces mOrderList and a load-more
     * appends to it. The TOP handler and the retry button reset start to 0 before asking for a
     * refresh.
     */
    private void initNet(final boolean isRefrsh) {
        LogUtils.e("加载全部" + start);
        // Comma-joined status filter naming every listed state, so this tab shows orders at any
        // stage.
        String orderStatus = OrderStatus.TAKE.toString() + "," + OrderStatus.DEPART.toString() + "," + OrderStatus.ARRIV.toString() + ","
                + OrderStatus.LEAVE.toString() + "," + OrderStatus.ACCEPT.toString() + "," + OrderStatus.EVAL.toString() + ","
                + OrderStatus.DONE.toString() + "," + OrderStatus.CLOSE.toString() + "," + OrderStatus.REFUND.toString()+ ","
                + OrderStatus.CANCEL.toString()+ ","+OrderStatus.HALL.toString();
        LogUtils.e("orsewrStates" + orderStatus);
        // Offset and page size are sent as strings, with 20 orders per page.
        getHttp().findOrder(null, orderStatus, null, null, start + "", "20", new RequestListener<MessageDTO>(false) {
            @Override
            public void loadFinish() {
                // Stops the pull spinner and re-checks the empty view from this hook as well as
                // from onSuccess.
                super.loadFinish();
                swipe_ly.setRefreshing(false);
                initshow();
            }

            @Override
            public void onSuccess(MessageDTO data) {
                // isNext is taken from the server rather than worked out by comparing the page
                // size with 20.
                isNext = data.getNext();
                if (isRefrsh) {
                    mOrderList.clear();
                    mOrderList.addAll(data.getList());
                } else {
                    mOrderList.addAll(data.getList());
                }
                // Advances by the rows actually received: start 20 plus a 7-row page gives 27 for
                // the next BOTTOM pull.
                start += data.getList().size();
                adapter.setList(mOrderList);
                initshow();
            }
        });
    }

    private void initshow() {
        // A first page of 0 orders leaves the list empty, which hides the RecyclerView and shows
        // the empty view.
        if (adapter.getList() == null || adapter.getList().size() == 0) {
            ll_null_order.setVisibility(View.VISIBLE);
            rlv_order.setVisibility(View.GONE);
        } else {
            ll_null_order.setVisibility(View.GONE);
            rlv_order.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces every row with the same escOrderId by the returned copy; if nothing matches, the
     * list is left as it was.
     */
    private void updateData(SimpleOrderDTO orderDto) {
        if (mOrderList != null) {
            for (int i = 0; i < mOrderList.size(); i++) {
                if (orderDto.getEscOrderId().equals(mOrderList.get(i).getEscOrderId())) {
                    mOrderList.set(i, orderDto);
                    adapter.setList(mOrderList);
                    initshow();
                }
            }
        }
    }

}
