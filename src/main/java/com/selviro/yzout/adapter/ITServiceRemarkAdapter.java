/*
 * Renders an order's change records as a vertical timeline in a RecyclerView, one row per
 * ChangeRecordDTO with its remark, creation time and an optional attachment link. onBindViewHolder
 * picks the link label from the record's order state and ext fields. The click handler separately
 * picks which ext value to hand to the UpdateCallback, so the two switches must stay in step. The
 * first and last rows hide the connector above or below their circle, so the line starts and ends
 * at the list edges.
 */
package com.selviro.yzout.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.base.BaseRecylerAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.newdto.ChangeRecordDTO;

public class ITServiceRemarkAdapter extends BaseRecylerAdapter<ChangeRecordDTO> {

    /**
     * Receiver for attachment clicks; while it is null, tapping a link does nothing.
     */
    UpdateCallback callBack;

    public ITServiceRemarkAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createView(parent, R.layout.item_itservice_remark));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;
        final ChangeRecordDTO dto = mList.get(position);

        viewHolder.tv_remarks.setText(dto.getRemark());
        viewHolder.tv_date.setText(dto.getDataCreated());
        // Hidden up front because rows are recycled and each branch below can only turn the link
        // on; without this a row could keep an earlier record's link.
        viewHolder.tv_accessory.setVisibility(View.GONE);
        // The default branch is written first, but Java matches string cases regardless of order,
        // so "ARRIV" and "LEAVE" never fall into it.
        switch (dto.getOrderState()) {
            default:
                // Any other state shows a link only when both ext1 and ext2 are set, using ext2 as
                // the label text.
                if (!StringUtils.isEmpty(dto.getExt1()) && !StringUtils.isEmpty(dto.getExt2())) {
                    if (!StringUtils.isEmpty(dto.getExt2())) {
                        viewHolder.tv_accessory.setText(dto.getExt2());
                    } else {
                        viewHolder.tv_accessory.setText(R.string.inspection_report_text);
                    }
                    viewHolder.tv_accessory.setVisibility(View.VISIBLE);
                }
                break;
            // Arrival and leave records show a fixed label whenever ext2 is set, whatever ext1
            // holds.
            case "ARRIV":
                if (!StringUtils.isEmpty(dto.getExt2())) {
                    viewHolder.tv_accessory.setText(R.string.photo_shoot_text);
                    viewHolder.tv_accessory.setVisibility(View.VISIBLE);
                }
                break;
            case "LEAVE":

                if (!StringUtils.isEmpty(dto.getExt2())) {
                    viewHolder.tv_accessory.setText(R.string.site_service_text);
                    viewHolder.tv_accessory.setVisibility(View.VISIBLE);
                }
                break;
        }
        viewHolder.tv_accessory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // EVAL, DONE and ACCEPT open ext1, and only when ext2 is also set; ARRIV and
                    // LEAVE open ext2; every other state does nothing on click.
                    switch (dto.getOrderState()) {
                        case "EVAL":
                        case "DONE":
                        case "ACCEPT":
                            if (!StringUtils.isEmpty(dto.getExt1()) && !StringUtils.isEmpty(dto.getExt2())) {
                                callBack.updateFile(mList.get(position).getExt1());
                            }
                            break;
                        case "ARRIV":
                            callBack.updateFile(mList.get(position).getExt2());
                            break;
                        case "LEAVE":
                            callBack.updateFile(mList.get(position).getExt2());
                            break;

                    }
                }
            }
        });
        // Row 0 gets the first-step circle and its own text color, and its upper connector is
        // hidden; every other row gets the regular circle and color.
        if (position == 0) {
            viewHolder.v_start.setVisibility(View.INVISIBLE);
            viewHolder.iv_small_circle.setBackgroundResource(R.drawable.itservice_progess_one_circle);
            viewHolder.tv_remarks.setTextColor(mContext.getResources().getColor(R.color.black_two_color));
        } else {
            viewHolder.v_start.setVisibility(View.VISIBLE);
            viewHolder.iv_small_circle.setBackgroundResource(R.drawable.itservice_progess_circle);
            viewHolder.tv_remarks.setTextColor(mContext.getResources().getColor(R.color.black_three_color));
        }
        // With a single record, row 0 is also the last row, so both of its connectors end up
        // hidden.
        if (position == mList.size() - 1) {

            viewHolder.v_stop.setVisibility(View.INVISIBLE);

        } else {
            viewHolder.v_stop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws every row after mList has been changed outside the adapter.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public UpdateCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(UpdateCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives ext1 or ext2 of the tapped record, as chosen in the click handler.
     */
    public interface UpdateCallback {
        void updateFile(String fileUrl);
    }

    /**
     * Fields are bound by xUtils annotation injection in the constructor, so each id must exist in
     * item_itservice_remark.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.tv_accessory)
        TextView tv_accessory;
        @ViewInject(R.id.tv_date)
        TextView tv_date;
        @ViewInject(R.id.tv_remarks)
        TextView tv_remarks;
        @ViewInject(R.id.v_start)
        View v_start;
        @ViewInject(R.id.v_stop)
        View v_stop;
        @ViewInject(R.id.iv_small_circle)
        ImageView iv_small_circle;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
