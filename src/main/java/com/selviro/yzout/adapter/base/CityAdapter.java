package com.selviro.yzout.adapter.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selviro.yzout.R;
import com.selviro.yzout.dto.AddressDTO;

/**
 * Rows of one address level (province, city or area) in the permanent-address popup.
 */
public class CityAdapter extends ArrayListAdapter<AddressDTO> {

	public CityAdapter(Activity c) {
		super(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row layout is a single TextView.
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.item_name, parent, false));
		// The row shows the region's name whatever its level. getView is only reached after
		// setList, because getCount is 0 while the list is null.
		tv.setText(mList.get(position).getName());
		return tv;
	}
}
