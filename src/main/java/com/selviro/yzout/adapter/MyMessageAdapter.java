/*
 * Shows the user's messages in a ListView and supports an edit mode where each row has a checkbox
 * for selecting messages. Selection is kept in each InfoDTO's check flag, not in the views, so
 * every notifyDataSetChanged redraws the checkboxes from the data. getCheckd turns the current
 * selection into a comma-separated id string.
 */
package com.selviro.yzout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.dto.InfoDTO;

import java.util.ArrayList;
import java.util.List;

public class MyMessageAdapter extends SelviroAdapter<InfoDTO> {

    View.OnClickListener listener;
    private Context context;
    /**
     * Starts as an empty list, so setEditMode, checkAll and addItem work before any data is set.
     */
    private List<InfoDTO> data = new ArrayList<>();
    private boolean isEditMode;

    public MyMessageAdapter(Context context, boolean isEditMode) {
        this.context = context;
        this.isEditMode = isEditMode;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Switching mode in either direction clears every selection, so a new edit session starts with
     * nothing checked.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setIsCheck(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Checks or unchecks every message in one call.
     */
    public void checkAll(boolean isAll) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setIsCheck(isAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list by reference, and later addItem calls append to this same list object.
     */
    public void setList(List<InfoDTO> list) {
        this.data = list;
        this.notifyDataSetChanged();
    }

    public void addItem(List<InfoDTO> list) {
        this.data.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public InfoDTO getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_message, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        rend(viewHolder, position);
        return view;
    }

    private void rend(ViewHolder viewHolder, final int position) {
        if (data.get(position) != null) {
            InfoDTO dto = data.get(position);
            // Outside edit mode the checkbox is hidden and unchecked, regardless of the item's
            // flag.
            if (isEditMode) {
                viewHolder.cb_is_ck.setVisibility(View.VISIBLE);
                viewHolder.cb_is_ck.setChecked(dto.isCheck());
            } else {
                viewHolder.cb_is_ck.setVisibility(View.GONE);
                viewHolder.cb_is_ck.setChecked(false);
            }
            // Empty content or time clears the recycled row's old text.
            if (!StringUtils.isEmpty(dto.getContent())) {
                viewHolder.tv_msg_name.setText(dto.getContent());
            } else {
                viewHolder.tv_msg_name.setText("");
            }
            if (!StringUtils.isEmpty(dto.getCreateTime())) {
                viewHolder.tv_data.setText(dto.getCreateTime());
            } else {
                viewHolder.tv_data.setText("");
            }
            // Tapping the row area flips the item's flag and redraws the list, and the checkbox
            // then follows the flag on the next bind. The flag flips even outside edit mode, where
            // the checkbox stays hidden.
            viewHolder.ll_is_ck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    data.get(position).setIsCheck(!data.get(position).isCheck());
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Joins the ids of checked messages with commas, so ids 3 and 7 give "3,7"; returns null when
     * nothing is checked.
     */
    public String getCheckd(){
        StringBuilder sb = new StringBuilder();
        for (InfoDTO info : data){
            if (info.isCheck()){
                sb.append(info.getId()+",");
            }
        }
        // Drops the trailing comma added after the last id.
        return sb.length()==0?null:sb.substring(0,sb.length()-1);
    }

    private class ViewHolder {
        @ViewInject(R.id.tv_msg_name)
        TextView tv_msg_name;

        @ViewInject(R.id.tv_data)
        TextView tv_data;

        @ViewInject(R.id.ll_is_ck)
        public LinearLayout ll_is_ck;

        @ViewInject(R.id.cb_is_ck)
        public CheckBox cb_is_ck;

        private ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

}
