/*
 * Shows one task's details, filled either from a TaskDTO passed in the "value" extra or from a
 * taskInfo request keyed by the "taskID" extra. Both paths end in initData, which writes the
 * fields into the views and only then gives the urge button its callback. Pressing that button
 * sends pushTaskUrgeDone for the task's id and closes the screen once the request succeeds. The
 * log and message links read taskDto directly, so they rely on one of the two loads having run.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.lib.ShadowButton;
import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.dto.TaskDTO;
import com.selviro.yzout.entity.ProId;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.utils.ToastTool;

/**
 * 任务详情
 */
public class TaskDetailsTodoForYourActivity extends BaseActivity {

	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;
	@ViewInject(R.id.task_ll)
	private LinearLayout task_ll;//进度条布局
	@ViewInject(R.id.tv_task_title)
	private TextView tv_task_title;//任务名称
	@ViewInject(R.id.tv_task_progess)
	private TextView tv_task_progess;//进度条
	@ViewInject(R.id.tv_contact_phone)
	private TextView tv_contact_phone;//联系人电话
	@ViewInject(R.id.tv_contact_name)
	private TextView tv_contact_name;//联系人姓名
	@ViewInject(R.id.tv_contact_address)
	private TextView tv_contact_address;//联系人地址
	@ViewInject(R.id.tv_content)
	private TextView tv_content;//内容
	@ViewInject(R.id.tv_todo_it)
	private TextView tv_todo_it;//执行人
	@ViewInject(R.id.sdb_urge)
	private ShadowButton sdb_urge;//催单
	
	/**
	 * Holds the task currently shown. If both extras are present, the passed copy is shown first
	 * and then replaced by the fetched one.
	 */
	TaskDTO taskDto;
	@Override
	protected int setLayoutId() {
		return R.layout.activity_urge_task_details;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.task_details_text);
		
		Intent intent=getIntent();
		if (intent.hasExtra("value")) {
			taskDto=(TaskDTO) intent.getSerializableExtra("value");
			initData(taskDto);
		}
		if (intent.hasExtra("taskID")) {
			String taskID=intent.getStringExtra("taskID");
			initNet(taskID);
		}
		
	}
	
	private void initData(TaskDTO dto){
		tb_title.setRightBtnText(R.string.online_exchange_text);
		// A non-null level turns the title red and reveals the progress label. When it is null,
		// the label keeps whatever visibility the layout gives it.
		if (dto.getLcbLevel()!=null) {
			tv_task_title.setTextColor(Color.RED);
			tv_task_progess.setVisibility(View.VISIBLE);
			// Concatenating with "" hands setText a String, whatever type the level has.
			tv_task_progess.setText(""+dto.getLcbLevel());
		}
		tv_task_title.setText(dto.getTaskName());
		tv_contact_phone.setText(dto.getPhone());
		tv_contact_name.setText(dto.getCustomer());
		tv_contact_address.setText(dto.getAddress());
		tv_content.setText(dto.getJobContent());
		tv_todo_it.setText(dto.getChineseName());
		// The urge callback is attached only here, so the button has no handler until data has
		// been shown.
		initClick();
	}
	private void initClick(){
		sdb_urge.setCallback(new ShadowButton.Callback() {
			
			@Override
			public void buttonClick() {
				addUrge();
			}
		});
	}
	private void initNet(String taskID){
		getHttp().taskInfo(taskID, new RequestListener<MessageDTO>() {
			@Override
			public void onSuccess(MessageDTO data) {
				// The response is cast to TaskDTO, so any other MessageDTO subtype throws
				// ClassCastException here.
				taskDto=(TaskDTO) data;
				initData(taskDto);
			}
		});
	}
	private void addUrge(){
		// The id is sent as text. The toast and finish happen only inside onSuccess.
		getHttp().pushTaskUrgeDone(""+taskDto.getId(), new RequestListener<MessageDTO>() {
			@Override
			public void onSuccess(MessageDTO data) {
				ToastTool.showNormalShort(R.string.urge_check_text);
				finish();
			}
		});
	}
	@OnClick(R.id.tv_job_logging)
	private void jobLogging(View view){
		// Both flags are false here, whereas TaskDetailsUrgeActivity passes true for both.
		showActivity(JobLoggingActivity.class, taskDto.getId(),false,false);
	}
	
	@OnClick(R.id.ll_phone_new)
	private void phone(View v){
		// Dials only when the trimmed number is non-empty. ACTION_CALL places the call directly
		// and needs the CALL_PHONE permission.
		if (!StringUtils.isEmpty(tv_contact_phone.getText().toString().trim())) {
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + tv_contact_phone.getText().toString().trim()));
			startActivity(intent);
		}
	}
	@OnClick(R.id.tv_this_msg)
	private void thisMSG(View v){
		showActivity(OnlineDetailsActivity.class, new ProId(taskDto.getProjectId(), ""+taskDto.getProID()));
	}
}
