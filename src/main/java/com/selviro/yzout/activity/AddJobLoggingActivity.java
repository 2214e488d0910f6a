/*
 * Records work done on a task: a service description plus sign-in and sign-out times, both preset
 * to the current time and changeable through CustomDialog date-and-time pickers. The task id comes
 * from the Intent's "value" extra. Submitting through the ShadowButton callback requires non-empty
 * content and both times on the same calendar day. It then calls workRecord and, on success,
 * broadcasts Consts.ACTION_ADD_JOB and closes.
 */
package com.selviro.yzout.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvitor.lib.ShadowButton;
import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.Consts;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.utils.CustomDialog;
import com.selviro.yzout.utils.ToastTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 填写工作记录
 * 
 */
public class AddJobLoggingActivity extends BaseActivity {

	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;

	@ViewInject(R.id.et_service_content)
	private EditText et_service_content;
	@ViewInject(R.id.tv_job_time)
	private TextView tv_job_time;
	@ViewInject(R.id.tv_out_time)
	private TextView tv_out_time;
	@ViewInject(R.id.btn_submit)
	private ShadowButton btn_submit;

	/**
	 * Defaults to -1 when the extra is missing; it is sent as text, so that case is posted as
	 * "-1".
	 */
	long taskId;
	/**
	 * Full date-time pattern used both to format the picked times and to parse them back in
	 * isSameDay, so the two uses must stay in step.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private String selectTimeDate;
	private String outTimeDate;

	@Override
	protected int setLayoutId() {
		return R.layout.activity_add_job_logging;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.add_job_logging_text);
		taskId = getIntent().getLongExtra("value", -1);

		// One Date object feeds both fields, so the preset sign-in and sign-out strings are
		// identical and pass the same-day check.
		Date now = new Date();
		selectTimeDate = sdf.format(now);
		outTimeDate = sdf.format(now);

		tv_job_time.setText(selectTimeDate);
		tv_out_time.setText(outTimeDate);

		initClick();
	}

	private void initClick() {
		btn_submit.setCallback(new ShadowButton.Callback() {
			@Override
			public void buttonClick() {
				sumbit();
			}
		});

	}

	private void sumbit() {
		String serviceContent = et_service_content.getText().toString().trim();

		if (StringUtils.isEmpty(serviceContent)) {
			ToastTool.showNormalShort(R.string.service_content_hint_text);
		} else if(!isSameDay(selectTimeDate,outTimeDate)){
			ToastTool.showNormalShort("签到时间跟签退时间必须为同一天！");
		}else {
			getHttp().workRecord("" + taskId, selectTimeDate, outTimeDate, serviceContent,
					new RequestListener<MessageDTO>() {

						@Override
						public void onSuccess(MessageDTO data) {

							ToastTool.showNormalShort("工作记录已成功录入");
							// Sends a broadcast instead of a result code, so any receiver
							// registered for this action can refresh after the record is saved.
							Intent intent = new Intent(Consts.ACTION_ADD_JOB);
							sendBroadcast(intent);
							finish();

						}

					});
		}
	}

	@OnClick(R.id.ly_job_time)
	private void executeTime(View v) {
		// passValue stores the formatted pick in selectTimeDate; the click listener then shows
		// that field's current value in tv_job_time.
		CustomDialog.showDateAndTimeDialog(AddJobLoggingActivity.this, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tv_job_time.setText(selectTimeDate);

			}
		}, new CustomDialog.DateCallBack() {
			@Override
			public void passValue(Date date) {
				selectTimeDate = sdf.format(date);
			}
		});
	}

	@OnClick(R.id.ly_out_time)
	private void outTime(View v) {
		CustomDialog.showDateAndTimeDialog(this, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tv_out_time.setText(outTimeDate);
			}
		}, new CustomDialog.DateCallBack() {
			@Override
			public void passValue(Date date) {
				outTimeDate = sdf.format(date);
			}
		});
	}

	/**
	 * 判断两个日期是否同一天
	 * @param date1 "yyyy-MM-dd HH:mm:ss"
	 * @param date2 "yyyy-MM-dd HH:mm:ss"
	 * @return 
	 */
	public boolean isSameDay(String date1,String date2){
		// Parses both strings with sdf and compares year, month and day of month in the default
		// calendar, ignoring the time of day: 08:00:00 and 23:59:59 on the same day give true. A
		// string that cannot be parsed makes the method return false.
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(sdf.parse(date1));
			c2.setTime(sdf.parse(date2));
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		boolean isSameYear = c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
		// Each check is chained on the previous one, so equal months in different years do not
		// count.
		boolean isSameMonth = isSameYear && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
		boolean isSameDate = isSameMonth && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);  
		
		return isSameDate;
	}
	
	
}
