/*
 * Shows a college page with a rotating advert banner above a pageable article list. initNet loads
 * the index once: its adverts fill the banner, and its contents fill the list and set start to
 * their count. Later pulls call getContents at offset start, replacing the list when start is 0
 * and appending otherwise. Tapping a banner opens its external URL only when that URL begins with
 * http.
 */
package com.selviro.yzout.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitor.lib.swip.SwipyRefreshLayout;
import com.zenvitor.lib.swip.SwipyRefreshLayoutDirection;
import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ys.rollviewpager.ColorPointHintView;
import com.ys.rollviewpager.RollPagerView;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.ArticleDetailsActivity;
import com.selviro.yzout.activity.TechnologySeachActivity;
import com.selviro.yzout.adapter.AdvertAdapter;
import com.selviro.yzout.adapter.TechnicalCollegeAdapter;
import com.selviro.yzout.adapter.base.BaseRecylerAdapter;
import com.selviro.yzout.base.BaseAdapterFragment;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.AdvertDTO;
import com.selviro.yzout.newdto.ContentsDTO;
import com.selviro.yzout.newdto.IndexDTO;
import com.selviro.yzout.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 技术学院
 */

public class TechnicalCollegeFragment extends BaseAdapterFragment {

    /**
     * Banner adapter backed by mAdvertList.
     */
    AdvertAdapter mAdapter;
    @ViewInject(R.id.swipe_ly)
    private SwipyRefreshLayout swipe_ly;
    @ViewInject(R.id.rlv_order)
    private RecyclerView rlv_order;
    TechnicalCollegeAdapter adapter;
    @ViewInject(R.id.title_name)
    private TextView title_name;

    @ViewInject(R.id.roll_view_pager)
    private RollPagerView mRollViewPager;
    /**
     * The same list instance the banner adapter holds. It is filled in place and then notified.
     */
    private List<AdvertDTO> mAdvertList;

    /**
     * Offset of the next contents request, which is the number of articles loaded so far.
     */
    int start = 0;

    /**
     * The server's flag for whether another page exists. A bottom pull does nothing while it is
     * false.
     */
    private boolean isNext = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, R.layout.fragment_technical_college);
    }

    @Override
    public void initData() {

        title_name.setText(R.string.technical_college_text);

        // 5000 ms between slides and a 500 ms transition.
        mRollViewPager.setPlayDelay(5000);
        mRollViewPager.setAnimationDurtion(500);

        mAdvertList = new ArrayList<>();

        mAdapter = new AdvertAdapter(mAdvertList);

        mRollViewPager.setAdapter(mAdapter);

        mRollViewPager.setHintView(new ColorPointHintView(mActivity, Color.YELLOW, Color.WHITE));

        mAdapter.setItemClick(new AdvertAdapter.OnItemClick() {
            @Override
            public void onClick(View view, Object obj, int position) {
                if (!StringUtils.isEmpty(((AdvertDTO) obj).getExtUrl())) {
                    if (!((AdvertDTO) obj).getExtUrl().toLowerCase().startsWith("http")) {
                        ToastTool.showNormalShort("网页链接必须以\"http:开头\"");
                        return;
                    }
                    Uri uri = Uri.parse(((AdvertDTO) obj).getExtUrl());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity, OrientationHelper.VERTICAL, false);
        rlv_order.setLayoutManager(layoutManager);
        adapter = new TechnicalCollegeAdapter(mActivity);
        rlv_order.setAdapter(adapter);

        initNet();

        initClick();
    }

    /**
     * Bound to the search icon by xUtils injection. It opens the search screen.
     */
    @OnClick(R.id.iv_search)
    private void search(View v) {
        showActivity(TechnologySeachActivity.class);
    }

    private void initClick() {
        swipe_ly.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                switch (direction) {
                    case TOP:
                        // A start of 0 makes getContents replace the list instead of appending to
                        // it.
                        start = 0;
                        getContents();
                        break;
                    case BOTTOM:
                        if (!isNext) {
                            // No request is sent here, so the spinner has to be stopped by hand.
                            swipe_ly.setRefreshing(false);
                            return;
                        }
                        getContents();

                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Items in this list are ContentsDTO, passed whole to the details screen.
                showActivity(ArticleDetailsActivity.class, (ContentsDTO) item);
            }
        });
    }

    private void initNet() {
        getHttp().collegeIndex(new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // Only an IndexDTO reply carries adverts and contents; any other reply is ignored.
                if (data instanceof IndexDTO) {
                    IndexDTO dto = (IndexDTO) data;
                    if (dto != null && dto.getAdvert() != null) {
                        mAdvertList.addAll(dto.getAdvert());
                        mAdapter.notifyDataSetChanged();
                        if (dto != null && dto.getContents() != null) {
                            // The first bottom pull continues after the index contents; for
                            // example, 10 index articles make the next request start at 10.
                            start = dto.getContents().size();
                            adapter.setList(dto.getContents());
                        }
                    }
                }
            }
        });
    }

    private void getContents() {
        getHttp().findContents(null, start + "", "20", new RequestListener<MessageDTO>(false) {
            @Override
            public void loadFinish() {
                super.loadFinish();
                // Stops the spinner once the request has ended.
                swipe_ly.setRefreshing(false);
            }

            @Override
            public void onSuccess(MessageDTO data) {

                // Start 0 comes from a top refresh, so the list is replaced. Later pages are
                // appended; for example, start 20 with 20 new rows becomes 40.
                if (start == 0) {
                    isNext = data.getNext();
                    // A null list adds nothing to the offset.
                    start = start + (data.getList() == null ? 0 : data.getList().size());
                    if (data != null && data.getList() != null) {
                        adapter.setList(data.getList());
                    }
                } else {
                    isNext = data.getNext();
                    start = start + (data.getList() == null ? 0 : data.getList().size());
                    if (data != null && data.getList() != null) {
                        adapter.addAll(data.getList());
                    }
                }
            }

        });

    }
}
