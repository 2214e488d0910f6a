/*
 * Shows an auto-playing banner of adverts loaded once by the collegeIndex request. Tapping a
 * banner item opens its extUrl through an ACTION_VIEW intent. The list given to AdvertAdapter is
 * the same instance the response later fills, so notifyDataSetChanged is enough to show the new
 * items.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.rollviewpager.ColorPointHintView;
import com.ys.rollviewpager.RollPagerView;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.AdvertAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.AdvertDTO;
import com.selviro.yzout.newdto.IndexDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 技术学院
 */
public class TechnicalCollegeActivity extends BaseActivity{
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.roll_view_pager)
    private RollPagerView mRollViewPager;
    private List<AdvertDTO> mAdvertList;
    AdvertAdapter mAdapter;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_technical_college;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.technical_college_text);
        // Pages advance every 5000 ms, and each transition animates for 500 ms.
        mRollViewPager.setPlayDelay(5000);
        mRollViewPager.setAnimationDurtion(500);
        mAdvertList=new ArrayList<>();
        // The adapter keeps this list instance, so later addAll calls on mAdvertList reach it
        // without a new adapter.
        mAdapter=new AdvertAdapter( mAdvertList);
        mRollViewPager.setAdapter(mAdapter);
        mRollViewPager.setHintView(new ColorPointHintView(this, Color.YELLOW, Color.WHITE));
        mAdapter.setItemClick(new AdvertAdapter.OnItemClick() {
            @Override
            public void onClick(View view, Object item, int position) {
                AdvertDTO dto= (AdvertDTO) item;
                // The advert's extUrl is handed to whichever app handles ACTION_VIEW for that URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dto.getExtUrl())));
            }
        });
        initNet();
    }


    private void initNet() {
        getHttp().collegeIndex(new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // The listener is typed to MessageDTO, so only an IndexDTO response fills the
                // banner. Other subtypes leave it empty.
                if (data instanceof IndexDTO){
                    IndexDTO dto= (IndexDTO) data;
                    if (dto!=null&&dto.getAdvert()!=null){
                        // Items are appended, not replaced. Since initNet runs once from init, the
                        // list starts empty.
                        mAdvertList.addAll(dto.getAdvert());
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }
}
