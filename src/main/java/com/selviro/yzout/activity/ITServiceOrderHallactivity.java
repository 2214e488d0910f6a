/*
 * Task hall screen that pairs an advertisement carousel with a paged list of orders. Adverts are
 * fetched once and added to the list the carousel adapter already holds. Tapping an advert opens
 * its link in a browser only when the link starts with http. Orders are requested over twelve
 * states, 20 per request, and the start offset grows by each page's size. A top pull reloads from
 * offset 0 and a bottom pull appends while isNext is true. The search button opens the order
 * search screen.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvitor.lib.swip.SwipyRefreshLayout;
import com.zenvitor.lib.swip.SwipyRefreshLayoutDirection;
import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ys.rollviewpager.ColorPointHintView;
import com.ys.rollviewpager.RollPagerView;
import com.selviro.yzout.R;
import com.selviro.yzout.ReturnValue;
import com.selviro.yzout.adapter.AdvertAdapter;
import com.selviro.yzout.adapter.ITServiceHallAdapter;
import com.selviro.yzout.adapter.base.BaseRecylerAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.AdvertDTO;
import com.selviro.yzout.newdto.SimpleOrderDTO;
import com.selviro.yzout.newenums.OrderStatus;
import com.selviro.yzout.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class ITServiceOrderHallactivity extends BaseActivity {

    ITServiceHallAdapter adapter;
    @ViewInject(R.id.rlv_order)
    private RecyclerView rlv_order;
    @ViewInject(R.id.swipe_ly)
    private SwipyRefreshLayout swipe_ly;
    /**
     * Offset sent with each order query; reset to 0 by a top pull and advanced by the size of each
     * page received.
     */
    int start = 0;
    /**
     * Taken from each order response; false makes a bottom pull stop the spinner without a
     * request.
     */
    private boolean isNext = true;

    @ViewInject(R.id.title_name)
    private TextView title_name;
    /*
     * 轮播
     */
    @ViewInject(R.id.roll_view_pager)
    private RollPagerView mRollViewPager;
    AdvertAdapter mAdapter;
    private List<AdvertDTO> mAdvertList;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_hall_order;
    }

    @Override
    protected void init() {
        title_name.setText("任务大厅");
        //设置轮播
        mRollViewPager.setPlayDelay(5000);
        mRollViewPager.setAnimationDurtion(500);
        mAdvertList = new ArrayList<>();
        // The carousel adapter is built on the same list instance as mAdvertList, so initNet fills
        // that list and notifies the adapter instead of replacing it.
        mAdapter = new AdvertAdapter(mAdvertList);
        mRollViewPager.setAdapter(mAdapter);
        mRollViewPager.setHintView(new ColorPointHintView(this, Color.YELLOW, Color.WHITE));

        mAdapter.setItemClick(new AdvertAdapter.OnItemClick() {
            @Override
            public void onClick(View v, Object object, int position) {
                // Adverts with an empty link do nothing when tapped.
                if (!StringUtils.isEmpty(((AdvertDTO) object).getExtUrl())) {
                    if (((AdvertDTO) object).getExtUrl().toLowerCase().startsWith("http")) {
                        Uri uri = Uri.parse(((AdvertDTO) object).getExtUrl());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    } else {
                        ToastTool.showNormalShort("网页链接必须以\"http:开头\"");
                    }
                }
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rlv_order.setLayoutManager(layoutManager);
        adapter = new ITServiceHallAdapter(this);
        rlv_order.setAdapter(adapter);
        // BOTH enables the top and the bottom pull, and initClick handles each.
        swipe_ly.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // The advert and order requests run independently; the refresh listener is set up before
        // the first order query.
        initNet();
        initClick();

        // First load is treated as a refresh, so it fills the list with setList starting from
        // offset 0.
        getOrders(true);

    }

    @OnClick(R.id.del)
    private void del(View v) {
        finish();
    }

    @OnClick(R.id.tv_right)
    private void search(View v) {
        showActivity(ITServiceOrderHallSeachActivity.class);
    }

    private void initClick() {
        swipe_ly.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                switch (direction) {
                    // isNext is not reset here; the refresh response sets it again.
                    case TOP:
                        start = 0;
                        getOrders(true);
                        break;
                    case BOTTOM:
                        if (!isNext) {
                            swipe_ly.setRefreshing(false);
                            return;
                        }
                        getOrders(false);
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object o, int position) {
                SimpleOrderDTO orderDTO = (SimpleOrderDTO) o;
                if (orderDTO.getOrderState().equals("HALL")) {
                    showActivity(ITServiceRobbedOrderDetailsActivity.class, orderDTO.getEscOrderId(), ReturnValue.ORDER_REQUEST);
                } else {
                    showActivity(ITServiceOrderHomeDetailsActivity.class, orderDTO.getEscOrderId(), ReturnValue.ORDER_REQUEST);
                }
            }
        });
    }

    private void initNet() {
        getHttp().getAdvert(3, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // Null data or a null list is ignored and the carousel stays as it is.
                if (data != null && data.getList() != null) {
                    mAdvertList.addAll(data.getList());
                    mAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    private void getOrders(final boolean isRefrsh) {
        // Twelve comma-joined states, covering finished, closed, cancelled and refunded orders as
        // well as active and hall ones.
        String states = OrderStatus.TAKE.toString() + "," + OrderStatus.DEPART.toString() + "," + OrderStatus.ARRIV.toString()
                + "," + OrderStatus.LEAVE.toString() + "," + OrderStatus.ACCEPT.toString()
                + "," + OrderStatus.EVAL.toString() + "," + OrderStatus.DONE.toString()
                + "," + OrderStatus.REJECT.toString() + "," + OrderStatus.CLOSE.toString()
                + "," + OrderStatus.CANCEL.toString() + "," + OrderStatus.REFUND.toString() + "," + OrderStatus.HALL.toString();

        getHttp().findOrder(null, states, null, true, start + "", "20", new RequestListener<MessageDTO>(false) {
            @Override
            public void loadFinish() {
                super.loadFinish();
                swipe_ly.setRefreshing(false);
            }

            @Override
            public void onSuccess(MessageDTO data) {
                isNext = data.getNext();
                // Example: start is 0 on refresh; a page of 20 makes it 20, and a next page of 5
                // makes it 25.
                start += data.getList().size();
                // No list field is kept here: the adapter holds the orders, so a refresh replaces
                // them with setList and a bottom pull appends with addAll.
                if (isRefrsh) {
                    adapter.setList(data.getList());
                } else {
                    adapter.addAll(data.getList());
                }


            }
        });
    }
}
