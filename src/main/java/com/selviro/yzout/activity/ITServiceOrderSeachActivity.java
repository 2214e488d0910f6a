/*
 * Lets a service worker search their orders by text, page through the results with
 * pull-to-refresh, and act on each order. init binds the RecyclerView to the shared mOrderList and
 * starts the first load. initNet then fetches pages of 20 from offset start, replacing the list on
 * refresh and appending otherwise. Each adapter callback first stores the tapped order in
 * orderDTO. The helper methods and network success handlers read that same object, change its
 * state and ask the adapter to refresh it. Results from the detail and remark screens replace the
 * matching order by id.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvitor.lib.swip.SwipyRefreshLayout;
import com.zenvitor.lib.swip.SwipyRefreshLayoutDirection;
import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.ReturnValue;
import com.selviro.yzout.adapter.ITServiceAdapter;
import com.selviro.yzout.base.MapBaseActivity;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.SimpleOrderDTO;
import com.selviro.yzout.newenums.OrderStatus;
import com.selviro.yzout.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务人员搜索订单界面
 */

public class ITServiceOrderSeachActivity extends MapBaseActivity {

    @ViewInject(value = R.id.rlv_order)
    private RecyclerView rlv_order;

    /**
     * The same list object stays with the adapter for the whole screen; refreshes clear and refill
     * it instead of assigning a new list.
     */
    List<SimpleOrderDTO> mOrderList = new ArrayList<>();
    private ITServiceAdapter adapter;

    @ViewInject(value = R.id.ll_null_order)
    private LinearLayout ll_null_order;

    /**
     * Offset of the next page to request. Each success adds the number of items received, and a
     * refresh resets it to 0. Example: after two full pages of 20, start is 40.
     */
    int start = 0;
    /**
     * Server's flag for whether more pages exist; a bottom pull only loads again while it is true.
     */
    private boolean isNext = true;

    @ViewInject(value = R.id.swipe_ly)
    private SwipyRefreshLayout swipe_ly;

    @ViewInject(value = R.id.et_search)
    private EditText et_search;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_itservice_order_search;
    }

    @Override
    public void init() {
        super.init();
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rlv_order.setLayoutManager(layoutManager);
        adapter = new ITServiceAdapter(this);
        adapter.setList(mOrderList);
        adapter.setOrderCallBack(orderCallBack);
        rlv_order.setAdapter(adapter);
        initClick();
        // The first load is a refresh, so it starts from offset 0 with an empty list.
        initNet(true);


    }

    private void initClick() {
        swipe_ly.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // TOP starts paging over. BOTTOM with no further pages stops the spinner directly,
                // because no request will be sent to stop it in loadFinish.
                switch (direction) {
                    case TOP:
                        isNext = true;
                        start = 0;
                        initNet(true);
                        break;
                    case BOTTOM:
                        if (!isNext) {
                            swipe_ly.setRefreshing(false);
                        } else {
                            initNet(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit runs a new search from offset 0; initNet(true) also calls canCel
                // before sending the query.
                initNet(true);
            }
        });


    }

    /**
     * Order targeted by the current action. It is set in each callback before depart, agree,
     * contact or selImage run, and it is read later by updataSuccess and by the network success
     * handlers.
     */
    SimpleOrderDTO orderDTO;

    ITServiceAdapter.OrderCallBack orderCallBack = new ITServiceAdapter.OrderCallBack() {
        @Override
        public void orderDetails(SimpleOrderDTO dto) {
            orderDTO = dto;
            // Both screens use ORDER_REQUEST, so their results reach the same branch in
            // onActivityResult.
            showActivity(ITServiceRobbedOrderDetailsActivity.class, dto
                    .getEscOrderId(), ReturnValue.ORDER_REQUEST);
        }

        @Override
        public void orderStateRemark(SimpleOrderDTO dto) {
            orderDTO = dto;
            showActivitySetResult(ITServiceOrderRemarksActivity.class, ReturnValue.ORDER_REQUEST, dto);
        }

        @Override
        public void leave(SimpleOrderDTO dto) {
            // Leave and arrive only open image selection here; the matching network call happens
            // in updataSuccess with the resulting url.
            ToastTool.showNormalShort("离开" + myLocation.getAddrStr());
            orderDTO = dto;
            selImage(true, false);

        }

        @Override
        public void arrive(SimpleOrderDTO dto) {
            orderDTO = dto;
            ToastTool.showNormalShort("到达" + myLocation.getAddrStr());
            selImage(true, false);
        }

        @Override
        public void startPoint(SimpleOrderDTO dto) {
            orderDTO = dto;
            depart();
        }

        @Override
        public void contactClient(SimpleOrderDTO dto) {
            orderDTO = dto;
            contact();
            ToastTool.showNormalShort("联系人" + myLocation.getAddrStr());
        }

        @Override
        public void agreeCancel(SimpleOrderDTO dto) {
            orderDTO = dto;
            agree();
        }
    };

    @OnClick(value = {R.id.btn_quxiao})
    private void del(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is changed only when both codes match and the intent carries "value"; data is
        // read without a null check in that case.
        if (requestCode == ReturnValue.ORDER_REQUEST && resultCode == ReturnValue.ORDER_RESULT) {
            if (data.hasExtra("value")) {
                orderDTO = (SimpleOrderDTO) data.getSerializableExtra("value");

                updateData(orderDTO);
            }

        }
    }

    @Override
    public void updataSuccess(String url) {
        // The order's current state selects the report: DEPART sends an arrival, ARRIV sends a
        // leave. Any other state does nothing.
        switch (orderDTO.getOrderState()) {
            case "DEPART":
                arriv(url);
                break;
            case "ARRIV":
                leave(url);
                break;

        }
    }

    private void agree() {
        getHttp().refund(orderDTO.getEscOrderId(), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(R.string.refund_success_text);
                // The local copy is updated to match the server, so only that row is redrawn and
                // the list is not reloaded.
                orderDTO.setOrderState(OrderStatus.REFUND.toString());
                adapter.refresh(orderDTO);
            }
        });
    }

    private void depart() {

        // Position is sent as "longitude,latitude" text along with the address string. Example:
        // longitude 120.1 and latitude 30.2 give "120.1,30.2".
        getHttp().depart(orderDTO.getEscOrderId(), myLocation.getLongitude() + "," + myLocation.getLatitude(), myLocation.getAddrStr()
                , new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        ToastTool.showNormalShort(R.string.depart_success_text);
                        orderDTO.setOrderState(OrderStatus.DEPART.toString());
                        adapter.refresh(orderDTO);
                    }
                });
    }

    private void arriv(String url) {
        getHttp().arriv(orderDTO.getEscOrderId(), myLocation.getLongitude() + "," + myLocation.getLatitude(), myLocation.getAddrStr()
                , url, new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        ToastTool.showNormalShort(R.string.arriv_success_text);
                        // Moving to ARRIV means the next updataSuccess for this order goes to
                        // leave.
                        orderDTO.setOrderState(OrderStatus.ARRIV.toString());
                        adapter.refresh(orderDTO);
                    }
                });
    }

    private void leave(String url) {
        getHttp().leave(orderDTO.getEscOrderId(), myLocation.getLongitude() + "," + myLocation.getLatitude(), myLocation.getAddrStr()
                , url, new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {
                        ToastTool.showNormalShort(R.string.leave_success_text);
                        orderDTO.setOrderState(OrderStatus.LEAVE.toString());
                        adapter.refresh(orderDTO);
                    }
                });
    }

    private void contact() {
        // getContact is a Boolean, so null counts as not contacted. A contacted order opens the
        // dialer at once. Otherwise the contact request must succeed first, then the order is
        // marked contacted and the dialer opens. ACTION_DIAL only fills in the number and does not
        // place the call.
        if (orderDTO.getContact() != null && orderDTO.getContact()) {

            if (orderDTO.getUsrMobile() != null) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + orderDTO.getUsrMobile());
                intent.setData(data);
                startActivity(intent);
            }

        } else {
            getHttp().contact(orderDTO.getEscOrderId(), new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    orderDTO.setContact(true);
                    adapter.refresh(orderDTO);
                    if (orderDTO.getUsrMobile() != null) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri uri = Uri.parse("tel:" + orderDTO.getUsrMobile());
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }


            });
        }
    }


    /**
     * isRefrsh true means start over from offset 0 and replace the list; false means append the
     * next page.
     */
    private void initNet(final boolean isRefrsh) {
        if (isRefrsh) {
            start = 0;
            getHttp().canCel();
        }
        String orderSearch;
        // A blank or whitespace-only search is sent as null rather than an empty string.
        if (StringUtils.isEmpty(et_search.getText().toString().trim())) {
            orderSearch = null;
        } else {
            orderSearch = et_search.getText().toString().trim();
        }

        // Comma-separated list of the ten order states the search may return.
        String orderStatus = OrderStatus.TAKE.toString() + "," + OrderStatus.DEPART.toString() + "," + OrderStatus.ARRIV.toString() + "," + OrderStatus.LEAVE.toString()
                + "," + OrderStatus.ACCEPT.toString() + "," + OrderStatus.EVAL.toString() + "," + OrderStatus.DONE.toString() + "," + OrderStatus.CLOSE.toString()
                + "," + OrderStatus.REFUND.toString()
                + "," + OrderStatus.HALL.toString();

        LogUtils.e("orderStates" + orderStatus);

        // Offset and page size are passed as strings, and the page size of 20 is fixed.
        getHttp().findOrder(orderSearch, orderStatus, null, null, start + "", "20", new RequestListener<MessageDTO>(false) {
            @Override
            public void loadFinish() {
                // loadFinish stops the spinner and updates the empty view.
                super.loadFinish();
                swipe_ly.setRefreshing(false);
                initshow();
            }

            @Override
            public void onSuccess(MessageDTO data) {
                // isNext comes from the server rather than from the page size, so a short page
                // does not by itself stop paging.
                isNext = data.getNext();
                if (isRefrsh) {//代表刷新
                    mOrderList.clear();
                    mOrderList.addAll(data.getList());
                } else {
                    mOrderList.addAll(data.getList());
                }
                // The offset grows by the number of items received, not by the page size; an empty
                // page leaves it unchanged.
                start += data.getList().size();
                adapter.setList(mOrderList);
                initshow();
            }
        });
    }


    private void initshow() {
        // The empty placeholder replaces the list whenever the adapter's list is null or has no
        // items.
        if (adapter.getList() == null
                || adapter.getList().size() == 0) {
            LogUtils.e("进来了");
            ll_null_order.setVisibility(View.VISIBLE);
            rlv_order.setVisibility(View.GONE);
        } else {
            ll_null_order.setVisibility(View.GONE);
            rlv_order.setVisibility(View.VISIBLE);
        }
    }

    private void updateData(SimpleOrderDTO orderDto) {
        if (mOrderList != null) {
            // The loop does not break, so every entry whose escOrderId matches is replaced with
            // the returned object. The adapter is reset once per match.
            for (int i = 0; i < mOrderList.size(); i++) {
                if (orderDto.getEscOrderId().equals(mOrderList
                        .get(i).getEscOrderId())) {
                    mOrderList.set(i, orderDto);
                    adapter.setList(mOrderList);
                    initshow();
                }
            }
        }
    }
}
