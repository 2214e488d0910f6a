/*
 * Lists the user's certificates in a ListView, each row showing an image, the name, the review
 * state and the review remark. The image is loaded from Config.IMAGE_NEW_URL joined with the
 * item's relative path, with a certificate placeholder drawable.
 */
package com.selviro.yzout.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.Config;
import com.selviro.yzout.MyApp;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.base.ArrayListAdapter;
import com.selviro.yzout.newdto.UsrCertDTO;

public class MyCertificateAdapter extends ArrayListAdapter<UsrCertDTO> {

	public MyCertificateAdapter(Activity c) {
		super(c);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_certificate, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		UsrCertDTO item = mList.get(position);
		rend(viewHolder, item);

		return convertView;
	}

	private void rend(ViewHolder holder, UsrCertDTO item) {
		if (item != null) {
			
			MyApp.showPhoto(holder.iv_ico, Config.IMAGE_NEW_URL+item.getImgUrl(), R.mipmap.ico_certifi_bg);
			// A null flag gets the same text as flag 0.
			if (item.getAuthFlag()==null){
				holder.tv_state.setText(R.string.center_through_authentication_text);
			}else {
				// Unboxes the Integer flag; 0, 1 and 2 each map to their own state text.
				switch (item.getAuthFlag()) {
					case 0:
						holder.tv_state.setText(R.string.center_through_authentication_text);
						break;
					case 1:
						holder.tv_state.setText(R.string.already_through_authentication_text);
						break;
					case 2:
						holder.tv_state.setText(R.string.un_through_authentication_text);
						break;
				}
			}
			// A remark is shown in parentheses, so "blurry" becomes "(blurry)". Without a remark
			// the text is cleared, so a recycled row does not keep an earlier remark.
			if (item.getAuthRemark()!=null){
				holder.tv_cause.setText("("+item.getAuthRemark()+")");
			}else {
				holder.tv_cause.setText("");
			}
			holder.tv_name.setText(item.getName());
		}
	}

	private class ViewHolder {
		@ViewInject(R.id.iv_ico)
		public ImageView iv_ico;// 图标
		@ViewInject(R.id.tv_name)
		public TextView tv_name;// 名称
		@ViewInject(R.id.tv_state)
		public TextView tv_state;//状态
		@ViewInject(R.id.tv_cause)
		public TextView tv_cause;//原因

		private ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}

}
