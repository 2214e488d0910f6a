/*
 * Lists work-log records in a ListView. Each row shows the clock-in and clock-out times on two
 * lines, the site address and the work content. The adapter keeps its own list, which setList
 * replaces. Rows reuse a ViewHolder stored in the view's tag.
 */
package com.selviro.yzout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.dto.ProWorkRecordDTO;

import java.util.List;

public class JobAdapter extends SelviroAdapter<ProWorkRecordDTO> {
    /**
     * Used only to inflate row layouts.
     */
    private Context context;
    private List<ProWorkRecordDTO> data;

    public JobAdapter(Context context, List<ProWorkRecordDTO> data) {
        this.context = context;
        this.data = data;
    }

    public void setList(List<ProWorkRecordDTO> list) {
        this.data = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public ProWorkRecordDTO getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row inflates the layout and injects a holder; a recycled row reuses the
        // holder kept in its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job_logging, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        rend(viewHolder, position);
        return convertView;
    }

    private void rend(ViewHolder viewHolder, int position) {
        ProWorkRecordDTO dto = data.get(position);
        String start = "";
        String end = "";
        // A missing time is replaced by placeholder text, so a start of "08:30" with no end shows
        // "08:30" over the clock-out placeholder.
        if (StringUtils.isEmpty(dto.getDoStartTime())){
            start = "未打卡签到";
        }else {
            start = dto.getDoStartTime();
        }
        if (StringUtils.isEmpty(dto.getDoEndTime())){
            end= "未打卡签退";
        }else {
            end = dto.getDoEndTime();
        }
        // Start and end share one TextView, separated by a line break.
        viewHolder.clock_in_time.setText(start + "\n" +end );
        viewHolder.clock_in_address.setText(dto.getOrgAdress());
        viewHolder.tv_job_logging_content.setText(dto.getWorkContext());
    }

    private class ViewHolder {
        @ViewInject(R.id.tv_job_logging_time)
        private TextView tv_job_logging_time;
        @ViewInject(R.id.clock_in_time)
        private TextView clock_in_time;
        @ViewInject(R.id.clock_in_address)
        private TextView clock_in_address;
        @ViewInject(R.id.tv_job_logging_content)
        private TextView tv_job_logging_content;


        /**
         * xUtils fills the annotated fields from the inflated row view.
         */
        private ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

}
