/*
 * Lists messages in RecyclerView rows, one item_itservice_msg row each with subject, content and
 * creation date. Tapping a row opens ITServiceOrderDetailsActivity for the order the message
 * refers to, using the escOrderId from the message's data object.
 */
package com.selviro.yzout.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.ITServiceOrderDetailsActivity;
import com.selviro.yzout.adapter.base.BaseRecylerAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.entity.UmsgInfoEntity;

public class ITServiceMessageAdapter extends BaseRecylerAdapter<UmsgInfoEntity> {

    public ITServiceMessageAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_itservice_msg));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;
        final UmsgInfoEntity dto = mList.get(position);
        viewHolder.tv_title.setText(dto.getSendSubject());
        viewHolder.tv_content.setText(dto.getSendContent());
        viewHolder.tv_date.setText(dto.getDateCreated());
        // Every row but the last shows a divider. The last uses INVISIBLE, which keeps the
        // divider's space but draws nothing; with 3 messages, positions 0 and 1 show it and
        // position 2 does not.
        if (position + 1 != mList.size()) {
            viewHolder.view_cut.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view_cut.setVisibility(View.INVISIBLE);
        }
        // A new listener is attached on each bind, so the captured final dto matches the row's
        // current message after recycling.
        viewHolder.rl_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.showActivity(ITServiceOrderDetailsActivity.class, dto.getData().getEscOrderId());
            }
        });
    }

    /**
     * Redraws every row after mList has changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.rl_msg)
        LinearLayout rl_msg;

        @ViewInject(R.id.view_cut)
        View view_cut;

        @ViewInject(R.id.tv_title)
        TextView tv_title;

        @ViewInject(R.id.tv_content)
        TextView tv_content;

        @ViewInject(R.id.tv_date)
        TextView tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
