/*
 * Searches articles by keyword with paged loading of 20 items per request. start holds the offset,
 * which equals the number of items loaded so far, and isNext holds the server's flag for whether
 * more pages exist. A pull-down or any text edit reloads from offset 0. A pull-up appends the next
 * page unless isNext is false. initshow swaps between the empty view and the list after each load,
 * and tapping an item opens ArticleDetailsActivity with that ContentsDTO.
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
import com.selviro.yzout.adapter.TechnicalCollegeAdapter;
import com.selviro.yzout.adapter.base.BaseRecylerAdapter;
import com.selviro.yzout.base.MapBaseActivity;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.ContentsDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 技术文章搜索
 */
public class TechnologySeachActivity extends MapBaseActivity {
    @ViewInject(R.id.et_search)
    private EditText et_search;
    @ViewInject(R.id.swipe_ly)
    private SwipyRefreshLayout swipe_ly;
    @ViewInject(R.id.ll_null_order)
    private LinearLayout ll_null_order;

    @ViewInject(R.id.rlv_order)
    private RecyclerView rlv_order;
    private TechnicalCollegeAdapter adapter;
    /**
     * The adapter is given this same list, and it is changed in place on every load.
     */
    List<ContentsDTO> mContentsList = new ArrayList<>();
    /**
     * Offset of the next page. After two full pages of 20 it is 40.
     */
    int start = 0;

    /**
     * Starts true so a pull-up is allowed before any response has arrived.
     */
    private boolean isNext = true;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_technology_search;
    }

    @Override
    public void init() {
        super.init();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rlv_order.setLayoutManager(layoutManager);
        adapter = new TechnicalCollegeAdapter(this);
        adapter.setList(mContentsList);
        rlv_order.setAdapter(adapter);

        initClick();
        initNet(true);
    }

    private void initClick() {
        swipe_ly.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                switch (direction){
                    case TOP:
                        // Resetting isNext lets a pull-up work again after a refresh, even if the
                        // last page had been reached before.
                        isNext = true;
                        start = 0;
                        initNet(true);
                        break;
                    case BOTTOM:
                        // No request is made here, so the spinner must be stopped directly or it
                        // keeps spinning.
                        if (!isNext) {
                            swipe_ly.setRefreshing(false);
                            return;
                        }
                        initNet(false);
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
                // Every edit restarts the search from the first page through initNet(true), which
                // resets start and calls canCel before requesting.
                initNet(true);
            }
        });
        adapter.setOnItemClickListener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                showActivity(ArticleDetailsActivity.class,(ContentsDTO)item);
            }
        });
    }

    @OnClick(R.id.iv_del)
    private void del(View view) {
        finish();
    }

    private void initNet(final boolean isRefrsh) {
        // A refresh resets the offset to 0. A load-more keeps the current start so the next page
        // follows the loaded items.
        if (isRefrsh) {
            start = 0;
            getHttp().canCel();
        }
        String keyword;
        // Blank or whitespace-only input sends a null keyword rather than an empty string.
        if (StringUtils.isEmpty(et_search.getText().toString().trim())) {
            keyword = null;
        } else {
            keyword = et_search.getText().toString().trim();
        }
        getHttp().findContents(keyword,start+"","20", new RequestListener<MessageDTO>(false) {
            @Override
            public void loadFinish() {
                super.loadFinish();
                // Stops the spinner and re-evaluates the empty view, for pull-down and pull-up
                // alike.
                swipe_ly.setRefreshing(false);
                initshow();
            }

            @Override
            public void onSuccess(MessageDTO data) {
                isNext = data.getNext();
                if (isRefrsh) {
                    // A refresh replaces the old results. A load-more appends to them.
                    mContentsList.clear();
                    mContentsList.addAll(data.getList());
                } else {
                    mContentsList.addAll(data.getList());
                }
                // The offset advances by the size of the page actually returned. For example,
                // start 20 plus a short page of 7 gives 27.
                start += data.getList().size();
                adapter.setList(mContentsList);
                initshow();
            }
        });

    }

    private void initshow() {
        // A null or empty list shows ll_null_order and hides the RecyclerView. Otherwise the
        // reverse.
        if (adapter.getList() == null || adapter.getList().size() == 0) {
            LogUtils.e("进来了");
            ll_null_order.setVisibility(View.VISIBLE);
            rlv_order.setVisibility(View.GONE);
        } else {
            ll_null_order.setVisibility(View.GONE);
            rlv_order.setVisibility(View.VISIBLE);
        }
    }

}
