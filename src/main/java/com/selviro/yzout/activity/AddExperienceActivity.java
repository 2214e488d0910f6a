/*
 * Adds a work-experience entry or edits an existing one, depending on whether the launching Intent
 * carries a WorkJobDTO under "value". Start and end dates are picked through CustomDialog dialogs.
 * The picked Date is formatted into startTime or endTime, and each dialog's click listener copies
 * that string into its text field. Saving checks name, content and both dates, passes jobDto with
 * the fields to saveWorkJob, and returns result code 100 on success.
 */
package com.selviro.yzout.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.WorkJobDTO;
import com.selviro.yzout.utils.CustomDialog;
import com.selviro.yzout.utils.ToastTool;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 添加以及修改工作经验
 * 
 */
public class AddExperienceActivity extends BaseActivity {

	@ViewInject(R.id.et_project_name)
	private EditText et_project_name;
	@ViewInject(R.id.et_experience_content)
	private EditText et_experience_content;
	@ViewInject(R.id.et_start_time)
	private EditText et_start_time;
	@ViewInject(R.id.et_end_time)
	private EditText et_end_time;

	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;

	/**
	 * Day-only pattern shared by both pickers, so any time of day in the picked Date is dropped
	 * from startTime and endTime.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Set from the picker callback or, when editing, from jobDto; save checks these fields rather
	 * than the text fields' contents.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Null when adding; when editing, it is the record passed to saveWorkJob along with the new
	 * values.
	 */
	WorkJobDTO jobDto;

	@Override
	protected int setLayoutId() {
		return R.layout.activity_add_experience;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.add_experience_text);

		// The presence of the "value" extra selects edit mode: the title is replaced and the form
		// is prefilled from the record.
		if (getIntent().hasExtra("value")) {
			// 修改
			tb_title.setTitle(R.string.alter_experience_text);
			jobDto = (WorkJobDTO) getIntent().getSerializableExtra("value");

			startTime = jobDto.getStartDate();
			endTime = jobDto.getEndDate();

			et_start_time.setText(jobDto.getStartDate());
			et_end_time.setText(jobDto.getEndDate());
			et_project_name.setText(jobDto.getName());
			et_experience_content.setText(jobDto.getContents());
		}

	}

	/**
	 * 保存
	 * 
	 * @param v
	 */
	@OnClick(R.id.tv_save)
	private void save(View v) {
		String projectName = et_project_name.getText().toString().trim();
		String projectContent = et_experience_content.getText().toString().trim();

		if (StringUtils.isEmpty(projectName)) {
			ToastTool.showNormalShort(R.string.project_name_hint_text);
		} else if (StringUtils.isEmpty(projectContent)) {
			ToastTool.showNormalShort(R.string.input_experience_text);
		} else if (StringUtils.isEmpty(startTime)) {
			ToastTool.showNormalShort(R.string.start_time_hint_text);
		} else if (StringUtils.isEmpty(endTime)) {
			ToastTool.showNormalShort(R.string.expiration_date_hint_text);
		} else {
			getHttp().saveWorkJob(jobDto,projectName, startTime, endTime, projectContent,
					new RequestListener<MessageDTO>(true) {
						@Override
						public void onSuccess(MessageDTO data) {
							ToastTool.showNormalShort(R.string.add_experience_success_text);
							
							// The caller gets result code 100 with an empty Intent, the same code
							// used after binding a bank card.
							setResult(100, new Intent());
							
							finish();
						}
					});
		}

	}

	/**
	 * 开始时间
	 * 
	 */
	@OnClick(R.id.ly_start_time)
	private void startTime(View v) {
		// Two callbacks work together: passValue stores the formatted date in startTime, and the
		// click listener shows startTime in the field; if the listener runs without a new date,
		// the field shows the earlier value.
		CustomDialog.showDateAndTimeDialog(this, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				et_start_time.setText(startTime);
			}
		}, new CustomDialog.DateCallBack() {
			@Override
			public void passValue(Date date) {
				startTime = sdf.format(date);
			}
		});
	}
 
	/**
	 * 失效日期
	 * 
	 */
	@OnClick(R.id.ly_end_time)
	private void endTime(View v) {
		CustomDialog.showDateAndTimeDialog(this, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				et_end_time.setText(endTime);
			}
		}, new CustomDialog.DateCallBack() {
			@Override
			public void passValue(Date date) {
				endTime = sdf.format(date);
			}
		});
	}

}
