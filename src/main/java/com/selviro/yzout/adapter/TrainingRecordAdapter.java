/*
 * Lists ContentsEnrollDTO enrollment records in RecyclerView rows from item_training_record,
 * showing the subject, price and creation date. Rows are created through the inherited createView
 * and bound from mList by position. refresh redraws all rows after the list changes.
 */
package com.selviro.yzout.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.base.BaseRecylerAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.newdto.ContentsEnrollDTO;

public class TrainingRecordAdapter extends BaseRecylerAdapter<ContentsEnrollDTO> {

    public TrainingRecordAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_training_record));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;

        ContentsEnrollDTO contentsEnrollDTO = mList.get(position);
        viewHolder.tv_training_title.setText(contentsEnrollDTO.getSubject());
        // A null or zero pay amount shows "免费" (free), and any other amount is prefixed with "-
        // ¥", so an amount whose text is 30 renders as "- ¥30". The null test comes first so that
        // doubleValue is never called on a missing amount.
        if (contentsEnrollDTO.getPayAmount() == null || contentsEnrollDTO.getPayAmount().doubleValue() == 0.0) {
            viewHolder.tv_price.setText("免费");
        } else {
            viewHolder.tv_price.setText("- ¥" + contentsEnrollDTO.getPayAmount());
        }
        // The date is written unchanged as the DTO's string, with no parsing or formatting.
        viewHolder.tv_date.setText(contentsEnrollDTO.getDateCreated());
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_training_title)
        TextView tv_training_title;

        @ViewInject(R.id.tv_date)
        TextView tv_date;

        @ViewInject(R.id.tv_price)
        TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
