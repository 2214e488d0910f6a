/*
 * Adapts a list of TaskDTO to a ListView-style list through getCount, getItem and getView. Each
 * row in item_task shows the task's name, start and end dates, creation date, content and an
 * optional level badge. getView inflates a row only once, stores its ViewHolder as the view tag,
 * and reuses that holder for recycled rows; rend then writes the fields. setList swaps the backing
 * list and asks for a redraw.
 */
package com.selviro.yzout.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.dto.TaskDTO;

import java.util.List;

public class TaskAdapter extends SelviroAdapter<TaskDTO> {
    private Context context;
    private List<TaskDTO> data;

    public TaskAdapter(Context context, List<TaskDTO> data) {
        this.context = context;
        this.data = data;
    }

    public void setList(List<TaskDTO> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, so no rows are requested until setList supplies data.
        return data == null ? 0 : data.size();
    }

    @Override
    public TaskDTO getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row is inflated and injected; a recycled convertView already carries the
        // holder that was stored in its tag here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        rend(viewHolder, position);
        return convertView;
    }

    private class ViewHolder {
        @ViewInject(R.id.tv_task_time)
        public TextView tv_task_time;

        @ViewInject(R.id.tv_task_endtime)
        public TextView tv_task_endtime;

        @ViewInject(R.id.tv_finish_time)
        public TextView tv_finish_time;

        @ViewInject(R.id.tv_task_title)
        public TextView tv_task_title;

        @ViewInject(R.id.tv_task_content)
        public TextView tv_task_content;

        @ViewInject(R.id.tv_task_progess)
        public TextView tv_task_progess;

        private ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

    private void rend(ViewHolder viewHolder, int position) {
        TaskDTO taskDTO = data.get(position);
        // Both branches set visibility, text and title color, because a recycled row may still
        // show values from an earlier task. A task with level 3 shows "3" and a red title; a task
        // with no level hides the badge and uses the default color.
        if(taskDTO. getLcbLevel()!=null){
            viewHolder.tv_task_progess.setVisibility(View.VISIBLE);
            viewHolder.tv_task_progess.setText(taskDTO. getLcbLevel() +"");
            viewHolder.tv_task_title.setTextColor(Color.RED);
        }else{
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // between tasks.
            viewHolder.tv_task_progess.setVisibility(View.INVISIBLE);
            viewHolder.tv_task_progess.setText("");
            viewHolder.tv_task_title.setTextColor(context.getResources().getColor(R.color.black_two_color));
        }
        viewHolder.tv_task_time.setText("开始时间:" + taskDTO.getStartDate());
        viewHolder.tv_task_endtime.setText("结束时间:" + taskDTO.getEndDate());
        viewHolder.tv_task_title.setText(taskDTO.getTaskName());
        viewHolder.tv_finish_time.setText(taskDTO.getCreateDate());
        viewHolder.tv_task_content.setText("内容：" + taskDTO.getJobContent());
    }

}
