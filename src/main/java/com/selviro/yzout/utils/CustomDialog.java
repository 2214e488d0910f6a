/*
 * Shows a date picker dialog or a date-and-time picker dialog, and reports the chosen value
 * through a callback as the user moves the pickers rather than on confirmation. Each show method
 * fires its callback once with the current date before the dialog appears, then again on every
 * change, so the last value received is the selection. The positive button only runs the caller's
 * listener, which has to use that last value, because the listener is given no date. The cancel
 * button only dismisses the dialog.
 */
package com.selviro.yzout.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.selviro.yzout.R;

import java.util.Calendar;
import java.util.Date;

public class CustomDialog {
	
	/**
	 * 显示年月日的时间选择器
	 * @param context
	 * @param oldDate
	 * @param onClickListener
	 * @param callBack
	 */
	public static void showYearMonthDayDialog(Context context, Long oldDate, DialogInterface.OnClickListener onClickListener, final StringCallBack callBack) {
		// The layout is inflated without a parent and then handed to setView, so the dialog owns
		// the view.
		View views = LayoutInflater.from(context).inflate(R.layout.choose_date_picker, null);
		DatePicker datepicker = (DatePicker)views.findViewById(R.id.datepicker);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based (January is 0), which is why the reported string adds 1.
		// For example, a March date reads back as month 2 and is reported as month 3, joined with
		// dots in year.month.day order.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		//默认当前时间
		callBack.passValue(SmallTool.get2Number(year) + "." + SmallTool.get2Number(month + 1) + "." + SmallTool.get2Number(day));
		// init only seeds the picker with today and registers the listener. It does not fire the
		// listener, which is why the default value is sent explicitly just above.
		datepicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Uses the same year.month.day format as the initial value, so the receiver always
				// gets one consistent format.
				callBack.passValue(SmallTool.get2Number(year) + "." + SmallTool.get2Number(monthOfYear+1) + "." + SmallTool.get2Number(dayOfMonth));
			}
		});

		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle("时间选择")
				.setPositiveButton("确定", onClickListener)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setView(views).create();
		dialog.show();
	}

	/**
	 * 显示年月日还有时间的选择器
	 * @param context
	 * @param oldDate
	 * @param onClickListener
	 * @param callBack
	 */
	public static void showDateAndTimeDialog(Context context, long oldDate, DialogInterface.OnClickListener onClickListener, final DateCallBack callBack) {
		View views = LayoutInflater.from(context).inflate(R.layout.choose_date_time_picker, null);
		DatePicker datepicker = (DatePicker)views.findViewById(R.id.datepicker);
		TimePicker timePicker = (TimePicker)views.findViewById(R.id.timePicker);
		// The final Calendar is shared by both listeners. The date listener sets only year, month
		// and day, and the time listener sets only hour and minute, so changes from both pickers
		// accumulate into one Date. Seconds and milliseconds stay as they were when the dialog was
		// opened.
		final Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		datepicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				calendar.set(Calendar.YEAR,year);
				calendar.set(Calendar.MONTH,monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				callBack.passValue(calendar.getTime());
			}
		});

		timePicker.setIs24HourView(true);//设置24小时制
		// Read from the untouched Calendar, so the time picker starts at the current time.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);

		//默认当前时间
		callBack.passValue(calendar.getTime());
		// Registered after setCurrentHour and setCurrentMinute, so those presets trigger no
		// callback. Only the explicit default call above and later user changes reach callBack.
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);
				callBack.passValue(calendar.getTime());
			}
		});

		// The positive listener receives only the dialog and button, never the chosen Date.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle("时间选择")
				.setPositiveButton("确定", onClickListener)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setView(views).create();
		dialog.show();
	}

	public interface StringCallBack{
    void passValue(String value);
	}

	public interface NumberCallBack{
		void passValue(int value);
	}

	public interface LongCallBack{
		void passValue(Long value);
	}

	public interface DateCallBack{
		void passValue(Date value);
	}

	public StringCallBack stringCallBack;

	public LongCallBack longCallBack;

	public NumberCallBack numberCallBack;

	public void setStringCallBack(StringCallBack stringCallBack){
		this.stringCallBack = stringCallBack;
	}

	public void setLongCallBack(LongCallBack longCallBack){
		this.longCallBack = longCallBack;
	}

	public void setNumberCallBack(NumberCallBack numberCallBack){
		this.numberCallBack = numberCallBack;
	}
	
}
