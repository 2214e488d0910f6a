/*
 * Shows orders in rows of the same item_itservice_order layout as ITServiceAdapter, but read-only
 * and grouped by creation date. onBindViewHolder fills in the date as the row title, the service
 * time window, city, icon, content, task tag and red price. It also hides the step buttons, the
 * refund row and the progress row. Whether the date header and the divider show depends on
 * comparing the row's dateCreated with its neighbours, so rows with the same date must sit next to
 * each other in mList. No click listeners are attached here.
 */
package com.selviro.yzout.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.Config;
import com.selviro.yzout.MyApp;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.base.BaseRecylerAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.newdto.SimpleOrderDTO;

public class ITServiceHallAdapter extends BaseRecylerAdapter<SimpleOrderDTO> {

    public ITServiceHallAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_itservice_order));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;
        SimpleOrderDTO dto = mList.get(position);
        // The creation date is the title text because rl_title serves as the date group header
        // below.
        viewHolder.tv_order_title.setText(dto.getDateCreated());
        viewHolder.tv_order_progess.setText(dto.getEngrStateRemark());
        // Start and end times are joined by a dash after the service-time label.
        viewHolder.tv_order_data.setText("服务时间：" + dto.getStartTime() + "- -" + dto.getEndTime());
        viewHolder.tv_order_location.setText(dto.getCity());

        // The content block is made visible on every bind.
        viewHolder.rl_content.setVisibility(View.VISIBLE);
        viewHolder.tv_content.setText(dto.getContent());

        if (dto.getIconUrl() != null)
            MyApp.showPhoto(viewHolder.iv_order_ico, Config.IMAGE_NEW_URL + dto.getIconUrl(), R.mipmap.ico_order_def);
        else
            MyApp.showPhoto(viewHolder.iv_order_ico, null, R.mipmap.ico_order_def);

        viewHolder.tv_order_norm.setText(dto.getTitle());
        // The empty string allows equals without a null check; only the exact state HALL hides the
        // pick-up icon.
        if (dto.getOrderState() == null) dto.setOrderState("");
        if (dto.getOrderState().equals("HALL")) {
            viewHolder.iv_pick_up.setVisibility(View.GONE);
        } else {
            viewHolder.iv_pick_up.setVisibility(View.VISIBLE);
        }
        // The contact button styling matches ITServiceAdapter, grey once the client has been
        // contacted, although the button row is hidden below.
        if (dto != null && dto.getContact() != null && dto.getContact()) {
            viewHolder.tv_contact_client.setTextColor(mContext.getResources().getColor(R.color.black_three_color));
            viewHolder.tv_contact_client.setBackgroundResource(R.drawable.btn_not_itservice_style);
        } else {
            viewHolder.tv_contact_client.setTextColor(mContext.getResources().getColor(R.color.blue_color));
            viewHolder.tv_contact_client.setBackgroundResource(R.drawable.btn_itservice_style);
        }

        // Cleared so these rows show no status text.
        viewHolder.tv_order_state.setText("");

        viewHolder.tv_order_task_tag.setTextColor(mContext.getResources().getColor(R.color.red_color));
        viewHolder.tv_order_task_tag.setText(dto.getTaskTag());

        viewHolder.tv_order_price.setVisibility(View.VISIBLE);
        viewHolder.tv_order_price.setTextColor(mContext.getResources().getColor(R.color.red_color));
        viewHolder.tv_order_price.setText("¥" + dto.getPayAmount());
        // The step buttons, refund row and progress row are hidden on every bind because this list
        // offers none of those actions.
        viewHolder.ll_btn.setVisibility(View.GONE);
        viewHolder.ll_agree_refund.setVisibility(View.GONE);
        viewHolder.rl_order_progess.setVisibility(View.GONE);

        // Group by creation date: show the date header only on the first item of a group,
        // and the divider only between items of the same group.
        if (position == 0) {
            viewHolder.rl_title.setVisibility(View.VISIBLE);
            // The size check guards the look-ahead at position + 1, so a one-row list gets a
            // header and no divider.
            if (mList.size() >= 2 && mList.get(position).getDateCreated().equals(mList.get((position + 1)).getDateCreated())) {
                viewHolder.vw_cut.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vw_cut.setVisibility(View.GONE);
            }
        } else if (position < mList.size() - 1) {
            // For a middle row with dates [A, A, B] at position 1, the header is hidden because
            // row 0 has the same date, and the divider is hidden because row 2 differs.
            if (mList.get(position).getDateCreated().equals(mList.get((position - 1)).getDateCreated())) {
                viewHolder.rl_title.setVisibility(View.GONE);
            } else {
                viewHolder.rl_title.setVisibility(View.VISIBLE);
            }
            if (mList.get(position).getDateCreated().equals(mList.get((position + 1)).getDateCreated())) {
                viewHolder.vw_cut.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vw_cut.setVisibility(View.GONE);
            }
        } else {
            // The last row never has a divider; its header shows only if its date differs from the
            // row above.
            viewHolder.vw_cut.setVisibility(View.GONE);
            if (mList.get(position).getDateCreated().equals(mList.get((position - 1)).getDateCreated())) {
                viewHolder.rl_title.setVisibility(View.GONE);
            } else {
                viewHolder.rl_title.setVisibility(View.VISIBLE);
            }
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Replaces the entry with a matching escOrderId in place, using add at i and then remove at i
     * + 1, and redraws all rows after each match.
     */
    public void refresh(SimpleOrderDTO orderDTO) {
        if (mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getEscOrderId().equals(orderDTO.getEscOrderId())) {
                    mList.add(i, orderDTO);
                    mList.remove(i + 1);
                    refresh();
                }
            }
        }

    }

    /**
     * Also injects the views this adapter uses from the shared layout: vw_cut, rl_content,
     * tv_content, iv_pick_up, the task tag and the price.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.rl_title)
        RelativeLayout rl_title;
        @ViewInject(R.id.tv_order_title)
        TextView tv_order_title;

        @ViewInject(R.id.ll_content)
        LinearLayout ll_content;
        @ViewInject(R.id.iv_order_ico)
        ImageView iv_order_ico;
        @ViewInject(R.id.tv_order_norm)
        TextView tv_order_norm;

        @ViewInject(R.id.iv_pick_up)
        ImageView iv_pick_up;
        @ViewInject(R.id.tv_order_task_tag)
        private TextView tv_order_task_tag;

        @ViewInject(R.id.tv_order_price)
        TextView tv_order_price;
        @ViewInject(R.id.tv_order_state)
        TextView tv_order_state;

        @ViewInject(R.id.tv_order_data)
        TextView tv_order_data;
        @ViewInject(R.id.tv_order_location)
        TextView tv_order_location;

        @ViewInject(R.id.rl_order_progess)
        RelativeLayout rl_order_progess;
        @ViewInject(R.id.tv_order_progess)
        TextView tv_order_progess;

        @ViewInject(R.id.ll_btn)
        LinearLayout ll_btn;
        @ViewInject(R.id.ll_agree_refund)
        LinearLayout ll_agree_refund;
        @ViewInject(R.id.tv_leave)
        TextView tv_leave;
        @ViewInject(R.id.tv_arrive)
        TextView tv_arrive;
        @ViewInject(R.id.tv_start_point)
        TextView tv_start_point;
        @ViewInject(R.id.tv_contact_client)
        TextView tv_contact_client;
        @ViewInject(R.id.tv_agree_refund)
        TextView tv_agree_refund;
        @ViewInject(R.id.vw_cut)
        View vw_cut;

        @ViewInject(R.id.rl_content)
        private RelativeLayout rl_content;
        @ViewInject(R.id.tv_content)
        private TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

}
