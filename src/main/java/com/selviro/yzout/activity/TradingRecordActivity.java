/*
 * Lists the user's trading records page by page, 20 per request, using an offset (start) and the
 * server's isNext flag. A pull-down reloads from 0, and a pull-up appends the next page unless
 * isNext is false. initshow swaps between the empty view and the list after every load. Tapping a
 * record opens ITServiceOrderDetailsActivity only for trade type 1 records with a trade number,
 * passing ReturnValue.ORDER_REQUEST.
 */
package com.selviro.yzout.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvitor.lib.swip.SwipyRefreshLayout;
import com.zenvitor.lib.swip.SwipyRefreshLayoutDirection;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.ReturnValue;
import com.selviro.yzout.adapter.TradingRecordAdapter;
import com.selviro.yzout.adapter.base.BaseRecylerAdapter;
import com.selviro.yzout.base.MapBaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.CheckoutDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录
 */
public class TradingRecordActivity extends MapBaseActivity {
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.swipe_ly)
    private SwipyRefreshLayout swipe_ly;
    @ViewInject(R.id.ll_null_order)
    private LinearLayout ll_null_order;

    @ViewInject(R.id.rlv_order)
    private RecyclerView rlv_order;
    private TradingRecordAdapter adapter;
    /**
     * The adapter shares this list instance, which each load updates in place.
     */
    List<CheckoutDTO> mRecordList=new ArrayList<>();
    /**
     * Offset of the next page, equal to the number of records loaded so far.
     */
    int start=0;

    /**
     * True until a response says there is no next page, so the first pull-up is allowed.
     */
    private boolean isNext=true;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_trading_record;
    }

    @Override
    public void init() {
        super.init();
        tb_title.setTitle(R.string.trading_record_text);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rlv_order.setLayoutManager(layoutManager);
        adapter =new TradingRecordAdapter(this);
        adapter.setList( mRecordList);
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
                        // A refresh re-enables paging, even if the end of the list had been
                        // reached.
                        isNext = true;
                        start=0;
                        initNet(true);
                        break;
                    case BOTTOM:

                        // With no further pages, no request is sent, so the spinner is stopped
                        // here instead of in loadFinish.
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
            public void onItemClick(View view, Object item, int position) {
                CheckoutDTO dto= (CheckoutDTO) item;
                // Records of any other trade type, or with a null trade number, ignore the tap.
                if (dto!=null&&dto.getTradeType()==1&&dto.getTradeNo()!=null){
                    // The trade number is sent with ReturnValue.ORDER_REQUEST as the request code.
                    showActivity(ITServiceOrderDetailsActivity.class,dto.getTradeNo(),ReturnValue.ORDER_REQUEST);
                }
            }
        });
    }

    private void initNet(final boolean isRefrsh) {
        // A refresh restarts at offset 0 and calls canCel before the new request.
        if (isRefrsh) {
            start=0;
            getHttp().canCel();
        }

        // Offset and page size are sent as strings. For example, start 40 asks for records from
        // offset 40, 20 at most.
        getHttp().findCheckout(start+"", "20", new RequestListener<MessageDTO>(false) {
            @Override
            public void loadFinish() {
                super.loadFinish();
                // Ends the pull animation and re-checks the empty view for both directions.
                swipe_ly.setRefreshing(false);
                initshow();
            }

            @Override
            public void onSuccess(MessageDTO data) {
                isNext=data.getNext();
                // A refresh replaces the shown records, and a load-more appends the new page after
                // them.
                if (isRefrsh){
                    mRecordList.clear();
                    mRecordList.addAll(data.getList());
                }else {
                    mRecordList.addAll(data.getList());
                }
                 // The offset advances by the records actually received. For example, 20 plus a
                 // last page of 5 gives 25.
                 start+=data.getList().size();
                adapter.setList( mRecordList);
                initshow();
            }
        });

    }

    private void initshow() {
        // A null or empty list shows ll_null_order and hides the RecyclerView.
        if (adapter.getList()==null||adapter.getList().size()==0){
            LogUtils.e("进来了");
            ll_null_order.setVisibility(View.VISIBLE);
            rlv_order.setVisibility(View.GONE);
        }else{
            ll_null_order.setVisibility(View.GONE);
            rlv_order.setVisibility(View.VISIBLE);
        }
    }

}
