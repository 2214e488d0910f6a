/*
 * Binds a list of plain strings into a RecyclerView, one name per row. The shared base adapter
 * handles view creation and list storage.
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

public class SpecialExperienceAdapter extends BaseRecylerAdapter<String> {

    public SpecialExperienceAdapter(BaseActivity context) {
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
        String dto = mList.get(position);

        // Each string is shown as it is in tv_name.
        viewHolder.tv_name.setText(dto);


    }

    /**
     * Redraws every row after the base class's list has been changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Fields are filled by xUtils injection, so the id must exist in item_special_experience.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_name)
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
