/*
 * Shows a dispatched task's details and lets the user approve it or return it with a reason. The
 * TaskDTO comes from the "value" extra or from a taskInfo fetch by "taskID", and initData fills
 * the views and attaches both button callbacks. Approve calls taskApprove; return toggles a dialog
 * whose confirm button sends taskBack with the typed reason. Either success broadcasts
 * ACTION_DISPATCH_CANCLE carrying the task id, so a listening screen can drop the task, and then
 * finishes the screen. The log and message links do nothing while taskDto is still null.
 */
package com.selviro.yzout.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.selviro.yzout.dto.TaskDTO;
import com.selviro.yzout.entity.ProId;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.utils.ToastTool;

/**
 * 任务详情(派出的)
 */
public class TaskDetailsUrgeYourActivity extends BaseActivity {

	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;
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
	@ViewInject(R.id.sdb_agress)
	private ShadowButton sdb_agress;//同意
	@ViewInject(R.id.sdb_return)
	private ShadowButton sdb_return;//退回
	
	/**
	 * The return dialog. A new one is built each time the return button is pressed while none is
	 * showing.
	 */
	private	AlertDialog dialog ;
	
	TaskDTO taskDto;
	@Override
	protected int setLayoutId() {
		return R.layout.activity_payouturge_task_details;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.task_details_text);
		tb_title.setRightBtnText(R.string.online_exchange_text);
		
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
		if (dto.getLcbLevel()!=null) {
			tv_task_title.setTextColor(Color.RED);
			tv_task_progess.setVisibility(View.VISIBLE);
			tv_task_progess.setText(""+dto.getLcbLevel());
		}
		tv_task_title.setText(dto.getTaskName());
		tv_contact_phone.setText(dto.getPhone());
		tv_contact_name.setText(dto.getCustomer());
		tv_contact_address.setText(dto.getAddress());
		tv_content.setText(dto.getJobContent());
		tv_todo_it.setText(dto.getChineseName());
		initClick();
	}
	private void initClick(){
		sdb_agress.setCallback(new ShadowButton.Callback() {
			
			@Override
			public void buttonClick() {
				agress();
			}
		});
		
		sdb_return.setCallback(new ShadowButton.Callback() {
			
			@Override
			public void buttonClick() {
				// Pressing return while the dialog is visible closes it. Otherwise a fresh dialog
				// sized 75% by 33% of the screen is created and wired.
				if (dialog!=null&&dialog.isShowing()) {
					if (dialog!=null&&dialog.isShowing()) {
						dialog.dismiss();
					}
				}else {
					dialog=	createDiaLog(R.layout.dailog_accountsrecharge,0.75f,0.33f);
					initDialog(dialog);
					 
				}
			}
		});
	}
	private void initNet(String taskID){
		getHttp().taskInfo(taskID, new RequestListener<MessageDTO>() {
			@Override
			public void onSuccess(MessageDTO data) {
				taskDto=(TaskDTO) data;
				initData(taskDto);
			}
		});
	}
	@OnClick(R.id.tv_job_logging)
	private void jobLogging(View view){
		if (taskDto!=null) {
			showActivity(JobLoggingActivity.class, taskDto.getId(),false, false);
		}
	}
	
	@OnClick(R.id.ll_phone_new)
	private void phone(View v){
		if (!StringUtils.isEmpty(tv_contact_phone.getText().toString().trim())) {
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + tv_contact_phone.getText().toString().trim()));
			startActivity(intent);
		}
	}
	@OnClick(R.id.tv_this_msg)
	private void thisMSG(View v){
		if (taskDto!=null) {
			showActivity(OnlineDetailsActivity.class, new ProId(taskDto.getProjectId(), ""+taskDto.getProID()));
		}
	}
	/**
	 * On success the toast is shown before the broadcast. The broadcast's taskID extra has the
	 * type getId returns, not the string sent to the server.
	 */
	private void agress(){
		getHttp().taskApprove(""+taskDto.getId(), new RequestListener<MessageDTO>() {
			@Override
			public void onSuccess(MessageDTO data) {
				ToastTool.showNormalShort("已完成该任务");
				Intent intent = new Intent(Consts.ACTION_DISPATCH_CANCLE);//通知上一界面删除
				intent.putExtra("taskID", taskDto.getId());
				sendBroadcast(intent);
				finish();
			}
		});
	}
	
	private void returnTask(String value){
		// The reason arrives already trimmed and non-empty from the dialog's confirm handler.
		getHttp().taskBack(""+taskDto.getId(), value, new RequestListener<MessageDTO>() {
			@Override
			public void onSuccess(MessageDTO data) {
				//发送退回广播
				Intent intent = new Intent(Consts.ACTION_DISPATCH_CANCLE);//通知上一界面删除
				intent.putExtra("taskID", taskDto.getId());
				sendBroadcast(intent);
				//弹框提示
				ToastTool.showNormalShort("任务已退回");
				finish();
			}
		});
	}
	public AlertDialog createDiaLog(int resource, float W, float H) {
        // show() runs before setContentView so that the AlertDialog installs its own layout first,
        // which the inflated view then replaces.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(true);
		
		// 显示对话框
        dialog.show();
        
        
		dialog.setContentView(getDialogView(resource));

        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no text-input view of its own, which
        // keeps the soft keyboard away. Clearing the flag lets et_context raise the keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Sizes are fractions of the display. On a 1080×1920 screen, 0.75 and 0.33 give 810 and
        // 633 pixels, with the cast truncating 633.6.
        dialog.getWindow().setLayout(getDialogWidth(W), getDialogHeight(H));

        return dialog;
    }
	private void initDialog(final AlertDialog dialog){
		// The dialog's views are looked up from its decor view, which holds the layout set in
		// createDiaLog.
		View view=dialog.getWindow().getDecorView();
		dialog.setCancelable(true);
		final EditText et_context=(EditText) view.findViewById(R.id.et_context);
		TextView confirm=(TextView) view.findViewById(R.id.dialog_accounts_confirm);
		TextView cancel=(TextView) view.findViewById(R.id.dialog_accounts_cancel);
		
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String value=et_context.getText().toString().trim();
				// An empty reason shows a hint and leaves the dialog open. A non-empty one starts
				// the request and dismisses the dialog at once, without waiting for the response.
				if (StringUtils.isEmpty(value)) {
					ToastTool.showNormalShort(R.string.return_task_hint_text);
					return;
				}else {
					returnTask(value);
					dialog.dismiss();
				}
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			    dialog.dismiss();
			}
		});
	}
	public View getDialogView(int resource) {
        // With a null parent, the root's layout_ attributes are ignored, so the dialog's size
        // comes from setLayout.
        return LayoutInflater.from(getApplicationContext()).inflate(resource, null);
    }
	public int getDialogWidth(float W) {
        // Multiplies the display width by the fraction and truncates toward zero.
        return (int) (getWindowManager().getDefaultDisplay().getWidth() * W);
    }
    public int getDialogHeight(float H) {
        return (int) (getWindowManager().getDefaultDisplay().getHeight() * H);
    }
}
