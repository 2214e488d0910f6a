/*
 * Shows the user's training enrollment records in a vertical list, fetched through
 * getHttp().findContentsEnroll 20 records at a time. init binds the adapter to the shared
 * mRecordList and loads the first page. Pulling down at the top reloads from offset zero. Pulling
 * up at the bottom appends the next page while the last response said more exist. The fields start
 * and isNext carry the paging state between requests, and initshow switches between the list and
 * an empty placeholder after each load.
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
import com.selviro.yzout.adapter.TrainingRecordAdapter;
import com.selviro.yzout.base.MapBaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.ContentsEnrollDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训记录
 *
 */
public class TrainingRecordActivity extends MapBaseActivity {
   @ViewInject(R.id.tb_title)
   private TitleBar tb_title;
   @ViewInject(R.id.rlv_order)
   private RecyclerView rlv_order;
   @ViewInject(R.id.swipe_ly)
   private SwipyRefreshLayout swipe_ly;
   @ViewInject(R.id.ll_null_order)
   private LinearLayout ll_null_order;
   /**
    * The adapter is given this same list object, and onSuccess clears or extends it in place
    * before handing it back with setList.
    */
   List<ContentsEnrollDTO> mRecordList=new ArrayList<>();
   private TrainingRecordAdapter adapter;

   @Override
   protected int setLayoutId() {
      return R.layout.activity_training_records;
   }

   @Override
   public void init() {
      super.init();
      tb_title.setTitle(R.string.training_records_text);
      RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
      rlv_order.setLayoutManager(layoutManager);
      adapter = new TrainingRecordAdapter(this);
      adapter.setList(mRecordList);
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
                  // A top pull resets paging, so a bottom pull that was blocked after the last
                  // page is allowed again.
                  isNext = true;
                  start = 0;
                  initNet(true);
                  break;
               case BOTTOM:
                  // When the last response reported no next page, the spinner is stopped and no
                  // request is sent.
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
   /**
    * Offset for the next request, advanced by the number of records each page returns. For
    * example, after pages of 20 and 7 records it is 27.
    */
   int start = 0;
   /**
    * Copied from the response's next flag, and checked before each bottom pull.
    */
   private boolean isNext=true;
   /**
    * When isRefrsh is true, the list is replaced from offset zero and pending requests are
    * cancelled first. When it is false, the page at the current offset is appended.
    */
   private void initNet(final boolean isRefrsh) {
      if (isRefrsh) {
         start = 0;
         getHttp().canCel();
      }
      getHttp().findContentsEnroll(null, start + "", "20", new RequestListener<MessageDTO>(false) {

         @Override
         public void loadFinish() {
            super.loadFinish();
            swipe_ly.setRefreshing(false);
            initshow();
         }

         @Override
         public void onSuccess(MessageDTO data) {
            isNext=data.getNext();
            if (isRefrsh) {
               mRecordList.clear();
               mRecordList.addAll(data.getList());
            } else {
               mRecordList.addAll(data.getList());
            }
            // Counts the records received so far, so the next bottom pull continues right after
            // them.
            start += data.getList().size();
            adapter.setList(mRecordList);
            initshow();
         }
      });
   }

   /**
    * The placeholder is shown when the adapter's list is null or has size zero; otherwise the list
    * is shown.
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

}
