package com.selviro.yzout.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selviro.yzout.R;
import com.selviro.yzout.adapter.base.ArrayListAdapter;
import com.selviro.yzout.dto.ProProjectDTO;

/**
 * Project rows of the online exchange list; a tap opens the project's messages.
 */
public class MyOnlineAdapter extends ArrayListAdapter<ProProjectDTO> {

	public MyOnlineAdapter(Activity c) {
		super(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row layout is a single TextView.
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.item_name, parent, false));
		// The row shows getProjectName, not a name field. getView is only reached after setList,
		// because getCount is 0 while the list is null.
		tv.setText(mList.get(position).getProjectName());
		return tv;
	}
}
