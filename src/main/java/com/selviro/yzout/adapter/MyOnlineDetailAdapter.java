/*
 * Shows a chat thread in a ListView where each message is either text or an image, along with the
 * sender name and time. Image messages load through one cached BitmapUtils. Tapping an image opens
 * SpaceImageDetailActivity and passes the whole message list, the tapped position and the
 * thumbnail's on-screen bounds.
 */
package com.selviro.yzout.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.Config;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.SpaceImageDetailActivity;
import com.selviro.yzout.adapter.base.ArrayListAdapter;
import com.selviro.yzout.dto.ChatDto;

public class MyOnlineDetailAdapter extends ArrayListAdapter<ChatDto> {
	/**
	 * Set up once per adapter and shared by every row.
	 */
	private BitmapUtils mBitmapUtils;

	public MyOnlineDetailAdapter(Activity c) {
		super(c);
		mBitmapUtils = new BitmapUtils(mContext);
		// The same drawable serves as both the loading and the failure placeholder.
		mBitmapUtils.configDefaultLoadingImage(R.mipmap.fail1);
		mBitmapUtils.configDefaultLoadFailedImage(R.mipmap.fail1);
		mBitmapUtils.configDiskCacheEnabled(true);
		mBitmapUtils.configMemoryCacheEnabled(true);
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory but
		// dropping alpha.
		mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_online_detail, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		rend(viewHolder, position);

		return convertView;
	}

	private void rend(final ViewHolder holder, final int position) {
		final ChatDto item = mList.get(position);
		// tv_data holds the sender's name and tv_phone holds the message time.
		holder.tv_data.setText(item.getCnName());
		holder.tv_phone.setText(item.getDate());
		holder.tv_msg_name.setText(item.getContext());
		// Non-empty text marks a text message; otherwise the row is treated as an image message
		// and the image view is shown instead.
		if (!StringUtils.isEmpty(item.getContext())){
			holder.tv_msg_name.setVisibility(View.VISIBLE);
			holder.msg_img.setVisibility(View.GONE);
			holder.tv_msg_name.setText(item.getContext());
		}else {
			holder.tv_msg_name.setVisibility(View.GONE);
			holder.msg_img.setVisibility(View.VISIBLE);
			LogUtils.e(item.getImageUrl());
			// The image URL is Config.IMAGE_URL followed by the item's relative path.
			mBitmapUtils.display(holder.msg_img, Config.IMAGE_URL + item.getImageUrl());
		}
		// Set on every row, but only image rows show this view, so only they can be tapped.
		holder.msg_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, SpaceImageDetailActivity.class);
				intent.putExtra("images",mList);
				intent.putExtra("position",position);
				// The thumbnail's screen position and size go with the intent, telling the detail
				// screen where the image sat.
				int[] location = new int[2];
				holder.msg_img.getLocationOnScreen(location);
				intent.putExtra("locationX", location[0]);
				intent.putExtra("locationY", location[1]);

				intent.putExtra("width", holder.msg_img.getWidth());
				intent.putExtra("height", holder.msg_img.getHeight());
				mContext.startActivity(intent);
				// Turns off the default window transition; this call needs mContext to be an
				// Activity, as the constructor requires.
				mContext.overridePendingTransition(0, 0);
			}
		});
	}

	private class ViewHolder {
		@ViewInject(R.id.tv_msg_name)
		public TextView tv_msg_name;
		@ViewInject(R.id.tv_data)
		public TextView tv_data;
		@ViewInject(R.id.tv_phone)
		public TextView tv_phone;
		@ViewInject(R.id.msg_img)
		ImageView msg_img;

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}


}
