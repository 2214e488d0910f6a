/*
 * Binds a list of ProServiceDTO items to RecyclerView rows that show only each item's name in the
 * item_special_experience layout. onCreateViewHolder inflates a row through the inherited
 * createView helper and wraps it in the inner ViewHolder, whose constructor fills its field
 * through xUtils injection. onBindViewHolder then reads the item at the bound position from mList.
 * Callers change mList and call refresh to redraw.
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
import com.selviro.yzout.newdto.ProServiceDTO;

/**
 * 专业体验所有
 *
 */
public class SpecialExperienceAllAdapter extends BaseRecylerAdapter<ProServiceDTO> {

    public SpecialExperienceAllAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_special_experience));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;

        // The position comes from the RecyclerView, so mList must already hold the data the
        // adapter last reported.
        ProServiceDTO proServiceDTO = mList.get(position);
        viewHolder.tv_name.setText(proServiceDTO.getName());
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_name)
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            // Injection runs in the constructor, so tv_name is set before any bind reaches it.
            ViewUtils.inject(this, itemView);
        }
    }
}
