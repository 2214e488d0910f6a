/*
 * Shows a confirmation dialog for an on-site service step (depart, arrive or leave), filled with
 * the current time and the device's current address. On confirm it hands control back to the
 * caller: depart() for DEPART, and image selection for ARRIV and LEAVE. One overload serves
 * ITServiceOrderDetailsActivity and the other serves ImageSelBaseFragment. The fragment version
 * reads the location by casting the fragment's mActivity to MapBaseActivity, so the fragment must
 * be hosted in one. Both read myLocation while building the dialog, so it must be non-null by
 * then.
 */
package com.selviro.yzout.utils;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selviro.yzout.R;
import com.selviro.yzout.activity.ITServiceOrderDetailsActivity;
import com.selviro.yzout.base.ImageSelBaseFragment;
import com.selviro.yzout.base.MapBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ItServiceDialogUtils {

	/**
	 * These three values select both the texts shown and the confirm action in each overload. Any
	 * other value leaves the layout's default texts, and confirm then only dismisses.
	 */
	public static final int DEPART = 1;//出发

	public static final int ARRIV = 2;//到达

	public static final int LEAVE = 3;//离开

	public static void creatDialog(final ITServiceOrderDetailsActivity activity, final int state) {
		// The time is formatted once, when the dialog is built, so the displayed time is when it
		// opened, not when the user confirms.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final Dialog dialog =  new Dialog(activity, R.style.ActionSheetDialogStyle);;
		View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_it_service, null);
		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		TextView tv_is_adjunct = (TextView) contentView.findViewById(R.id.tv_is_adjunct);
		TextView tv_curr_time = (TextView) contentView.findViewById(R.id.tv_curr_time);
		TextView tv_curr_address = (TextView) contentView.findViewById(R.id.tv_curr_address);
		dialog.setContentView(contentView);
		// Tapping outside closes the dialog without running any step action.
		dialog.setCanceledOnTouchOutside(true);

		switch (state){
			case DEPART:
				// The extra hint is hidden for depart and arrive (INVISIBLE keeps its space in the
				// layout) and shown only for leave.
				tv_is_adjunct.setVisibility(View.INVISIBLE);
				tv_title.setText("您确定现在前去任务执行地吗？");
				tv_curr_time.setText("出发时间："+sdf.format(new Date()));
				tv_curr_address.setText("出发地址:"+activity.myLocation.getAddrStr());
				break;
			case ARRIV:
				tv_is_adjunct.setVisibility(View.INVISIBLE);
				tv_title.setText("请上传当前情景照片确认到达执行地!");
				tv_curr_time.setText("到达时间："+sdf.format(new Date()));
				tv_curr_address.setText("到达地址:"+activity.myLocation.getAddrStr());
				break;
			case LEAVE:
				tv_is_adjunct.setVisibility(View.VISIBLE);
				tv_title.setText("请拍照上传现场服务单确认当天任务！");
				tv_curr_time.setText("离开时间："+sdf.format(new Date()));
				tv_curr_address.setText("离开地址:"+activity.myLocation.getAddrStr());
				break;
		}
		contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		contentView.findViewById(R.id.tv_config).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, so the step action starts with the dialog already closing.
				dialog.dismiss();
				switch (state){
					case DEPART:
						activity.depart();
						break;
					case ARRIV:
						// ARRIV and LEAVE make the same selImage(true,false) call. The dialog
						// passes nothing that tells the two steps apart.
						activity.selImage(true,false);
						break;
					case LEAVE:
						activity.selImage(true,false);
						break;
				}
			}
		});
		dialog.show();
	}

	public static void creatDialog(final ImageSelBaseFragment fragment, final int state) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final Dialog dialog =  new Dialog(fragment.mActivity, R.style.ActionSheetDialogStyle);;
		View contentView = LayoutInflater.from(fragment.mActivity).inflate(R.layout.dialog_it_service, null);
		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		TextView tv_is_adjunct = (TextView) contentView.findViewById(R.id.tv_is_adjunct);
		TextView tv_curr_time = (TextView) contentView.findViewById(R.id.tv_curr_time);
		TextView tv_curr_address = (TextView) contentView.findViewById(R.id.tv_curr_address);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);

		switch (state){
			case DEPART:
				tv_is_adjunct.setVisibility(View.INVISIBLE);
				tv_title.setText("您确定现在前去任务执行地吗？");
				tv_curr_time.setText("出发时间："+sdf.format(new Date()));
				// The cast throws ClassCastException if the fragment's activity is not a
				// MapBaseActivity.
				tv_curr_address.setText("出发地址:"+((MapBaseActivity)fragment.mActivity).myLocation.getAddrStr());
				break;
			case ARRIV:
				tv_is_adjunct.setVisibility(View.INVISIBLE);
				tv_title.setText("请上传当前情景照片确认到达执行地!");
				tv_curr_time.setText("到达时间："+sdf.format(new Date()));
				tv_curr_address.setText("到达地址:"+((MapBaseActivity)fragment.mActivity).myLocation.getAddrStr());
				break;
			case LEAVE:
				tv_is_adjunct.setVisibility(View.VISIBLE);
				tv_title.setText("请拍照上传现场服务单确认当天任务！");
				tv_curr_time.setText("离开时间："+sdf.format(new Date()));
				tv_curr_address.setText("离开地址:"+((MapBaseActivity)fragment.mActivity).myLocation.getAddrStr());
				break;
		}
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(true);
		contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		contentView.findViewById(R.id.tv_config).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				switch (state){
					case DEPART:
						// The fragment branch dispatches exactly as the activity overload does,
						// with depart() for DEPART and selImage for the other two.
						fragment.depart();
						break;
					case ARRIV:
						fragment.selImage(true,false);
						break;
					case LEAVE:
						fragment.selImage(true,false);
						break;
				}
			}
		});
		dialog.show();
	}
}
