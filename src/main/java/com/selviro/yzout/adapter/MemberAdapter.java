/*
 * Shows group members in a ListView with name, duty and phone number, and places a phone call when
 * a number is tapped. Each row stores its member as the phone view's tag, so one shared click
 * listener can tell whose number was tapped.
 */
package com.selviro.yzout.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.base.ArrayListAdapter;
import com.selviro.yzout.dto.LoginDTO;

public class MemberAdapter extends ArrayListAdapter<LoginDTO> {

	public MemberAdapter(Activity c) {
		super(c);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_member, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		LoginDTO item = mList.get(position);
		rend(viewHolder, item);

		return convertView;
	}

	private void rend(ViewHolder holder, LoginDTO item) {
		// A null entry leaves the row's views as they were.
		if (item != null) {
			holder.tv_online_name.setText(item.getChineseName());
			holder.tv_data.setText(item.getDuty());
			holder.tv_phone.setText(item.getPhone());
			// Links the view to its member for clickListener below.
			holder.tv_phone.setTag(item);
			holder.tv_phone.setOnClickListener(clickListener);
		}
	}

	private class ViewHolder {
		@ViewInject(R.id.tv_msg_name)
		public TextView tv_online_name;// 人名
		@ViewInject(R.id.tv_data)
		public TextView tv_data;// 职务
		@ViewInject(R.id.tv_phone)
		public TextView tv_phone;//电话

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}


	/**
	 * Shared by all rows. It reads the member back from the clicked view's tag and starts an
	 * ACTION_CALL intent with a tel: URI. Android allows this intent only when the app holds the
	 * CALL_PHONE permission.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final LoginDTO item = (LoginDTO) v.getTag();
			String  Telphone=item.getPhone();
			Uri uri = Uri.parse("tel:" + Telphone);
			Intent it = new Intent();
			it.setAction(Intent.ACTION_CALL);
			it.setData(uri);
			mContext.startActivity(it);
		}
	};

}
