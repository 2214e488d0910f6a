/*
 * Lists work experience entries in a ListView, each showing a title, a description and a date
 * range. Layout inflation happens only for new rows; recycled rows reuse the holder kept in the
 * view's tag.
 */
package com.selviro.yzout.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.base.ArrayListAdapter;
import com.selviro.yzout.newdto.WorkJobDTO;

public class MyExperienceAdapter extends ArrayListAdapter<WorkJobDTO> {

	public MyExperienceAdapter(Activity c) {
		super(c);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_experience, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		WorkJobDTO item = mList.get(position);
		rend(viewHolder, item);

		return convertView;
	}

	private void rend(ViewHolder holder, WorkJobDTO jobDto) {
		
		holder.tv_my_experience_title.setText(jobDto.getName());
		holder.tv_my_experience_content.setText(jobDto.getContents());
		// Start and end are joined with "--", so "A" and "B" show as "A--B". A null date is
		// concatenated as the text "null".
		holder.tv_my_experience_date.setText(jobDto.getStartDate()+"--"+jobDto.getEndDate());
	}
	
	/**
	 * Extends RecyclerView.ViewHolder only to hold the injected fields; its super constructor
	 * needs a non-null row view.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		@ViewInject(R.id.tv_my_experience_title)
		TextView tv_my_experience_title;
		@ViewInject(R.id.tv_my_experience_content)
		TextView tv_my_experience_content;
		@ViewInject(R.id.tv_my_experience_date)
		TextView tv_my_experience_date;
		
		public ViewHolder(View itemView) {
			super(itemView);
			ViewUtils.inject(this, itemView);
		}
	}

}
