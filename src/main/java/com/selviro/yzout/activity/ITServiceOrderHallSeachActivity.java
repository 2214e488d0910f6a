/*
 * Searches orders by keyword within six active states, 20 at a time, with pull-to-refresh at the
 * top and load-more at the bottom. The start offset and isNext flag are shared between the refresh
 * handler, the text watcher and the request callbacks. Every edit of the search text runs a fresh
 * query from offset 0. Results accumulate in mOrderList, which is handed to the adapter, and
 * initshow swaps between the list and an empty placeholder. Tapping an order opens one of two
 * detail screens depending on its state.
 */
package com.selviro.yzout.activity;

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
import com.selviro.yzout.adapter.ITServiceHallAdapter;
import com.selviro.yzout.adapter.base.BaseRecylerAdapter;
import com.selviro.yzout.base.MapBaseActivity;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.SimpleOrderDTO;
import com.selviro.yzout.newenums.OrderStatus;

import java.util.ArrayList;
import java.util.List;

public class ITServiceOrderHallSeachActivity extends MapBaseActivity {
    @ViewInject(R.id.rlv_order)
    private RecyclerView rlv_order;
    @ViewInject(R.id.swipe_ly)
    private SwipyRefreshLayout swipe_ly;
    @ViewInject(R.id.ll_null_order)
    private LinearLayout ll_null_order;
    @ViewInject(R.id.et_search)
    private EditText et_search;
    private ITServiceHallAdapter adapter;
    List<SimpleOrderDTO> mOrderList = new ArrayList<>();
    SimpleOrderDTO orderDTO;
    /**
     * Offset of the next page; advanced by the size of each page received and reset to 0 on every
     * refresh.
     */
    int start = 0;
    /**
     * Set from each server response; while false, bottom pulls send no request.
     */
    private boolean isNext = true;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_itservice_order_search;
    }

    @Override
    public void init() {
        super.init();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rlv_order.setLayoutManager(layoutManager);
        adapter = new ITServiceHallAdapter(this);
        adapter.setList(mOrderList);
        rlv_order.setAdapter(adapter);
        initClick();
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
                        // With no further pages the bottom pull only stops the spinner and
                        // returns.
                        if (!isNext) {
                            swipe_ly.setRefreshing(false);
                            return;
                        }
                        initNet(false);
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object o, int position) {
                SimpleOrderDTO orderDTO = (SimpleOrderDTO) o;
                // Orders still in the hall state open the grab-order detail screen; every other
                // state opens the home detail screen, both with ORDER_REQUEST as request code.
                if (orderDTO.getOrderState().equals("HALL")) {
                    showActivity(ITServiceRobbedOrderDetailsActivity.class, orderDTO.getEscOrderId(), ReturnValue.ORDER_REQUEST);
                } else {
                    showActivity(ITServiceOrderHomeDetailsActivity.class, orderDTO.getEscOrderId(), ReturnValue.ORDER_REQUEST);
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
                // Each change to the text, including a deletion, triggers a refresh query, so
                // results follow the field as the user types.
                initNet(true);
            }
        });
    }

    @OnClick(R.id.del)
    private void del(View v) {
        finish();
    }

    /**
     * isRefrsh true resets the offset, calls canCel and later replaces the list; false keeps the
     * offset and appends the next page.
     */
    private void initNet(final boolean isRefrsh) {
        if (isRefrsh) {
            start = 0;
            getHttp().canCel();
        }
        String keyWord;
        // Blank or whitespace-only input sends a null keyword, so only the state filter applies.
        if (StringUtils.isEmpty(et_search.getText().toString().trim())) {
            keyWord = null;
        } else {
            keyWord = et_search.getText().toString().trim();
        }

        // Comma-joined list of six states; unlike the hall screen it leaves out the evaluated,
        // done, rejected, closed, cancelled and refunded states.
        final String orderStates = OrderStatus.TAKE.toString() + "," + OrderStatus.DEPART.toString() + "," + OrderStatus.ARRIV.toString()
                + "," + OrderStatus.LEAVE.toString() + "," + OrderStatus.ACCEPT.toString() + "," +
                OrderStatus.HALL.toString();
        LogUtils.e("orderStates" + orderStates);
        // The offset and the count 20 are passed as strings.
        getHttp().findOrder(keyWord, orderStates, null, true, start + "", "20", new RequestListener<MessageDTO>(false) {
            @Override
            public void loadFinish() {
                super.loadFinish();
                swipe_ly.setRefreshing(false);
                // initshow also runs here, so the empty placeholder is updated after the request
                // finishes even when onSuccess does not run.
                initshow();
            }

            @Override
            public void onSuccess(MessageDTO data) {
                isNext = data.getNext();
                if (isRefrsh) {
                    mOrderList.clear();
                    mOrderList.addAll(data.getList());
                } else {
                    mOrderList.addAll(data.getList());
                }
                // Example: a refresh returning 20 orders sets start to 20; a following bottom pull
                // returning 7 makes it 27.
                start += data.getList().size();
                adapter.setList(mOrderList);
                initshow();
            }
        });
    }

    /**
     * The placeholder is shown for a null or empty adapter list; otherwise the list is shown.
     */
    private void initshow() {
        if (adapter.getList() == null || adapter.getList().size() == 0) {
            LogUtils.e("进来了");
            ll_null_order.setVisibility(View.VISIBLE);
            rlv_order.setVisibility(View.GONE);
        } else {
            ll_null_order.setVisibility(View.GONE);
            rlv_order.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces any entry whose escOrderId matches the given order, then pushes the list to the
     * adapter and updates the placeholder after each match.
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
