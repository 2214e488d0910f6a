/*
 * Shows a finished task's details read-only. The task comes from a TaskDTO passed as the "value"
 * extra, from a server lookup by the "taskID" extra, or from both in turn. initData fills the
 * views from whichever task has arrived; when both extras are present, the fetched task replaces
 * the passed one once the request succeeds. Taps on the executor, phone and contact views then act
 * on the stored taskDto, or on the phone text already shown.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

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

public class TaskDetailsFinishActivity extends BaseActivity {
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;

    @ViewInject(R.id.tv_task_progess)
    private TextView tv_task_progess;// 等级

    @ViewInject(R.id.tv_task_title)
    private TextView tv_task_title;// 标题

    @ViewInject(R.id.tv_contact_name)
    private TextView tv_contact_name;// 联系人姓名

    @ViewInject(R.id.tv_contact_phone)
    private TextView tv_contact_phone;// 电话

    @ViewInject(R.id.tv_contact_address)
    private TextView tv_contact_address;// 联系人地址

    @ViewInject(R.id.tv_content)
    private TextView tv_content;// 内容

    @ViewInject(R.id.tv_todo_it)
    private TextView tv_todo_it;// 执行人

    /**
     * Current task; null until an extra or the server supplies one, and the click handlers check
     * for that.
     */
    TaskDTO taskDto;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_finish_task_details;
    }

    @Override
    protected void init() {

        tb_title.setTitle(R.string.task_details_text);
        Intent intent = getIntent();
        if (intent.hasExtra("value")) {
            taskDto = (TaskDTO) intent.getSerializableExtra("value");
            initData(taskDto);
        }
        if (intent.hasExtra("taskID")) {
            String taskID = intent.getStringExtra("taskID");
            initNet(taskID);
        }
    }

    private void initData(TaskDTO taskDto) {

        // A task with a level gets a red title and a visible level badge; without a level, both
        // stay as the layout sets them.
        if (taskDto.getLcbLevel() != null) {
            tv_task_title.setTextColor(Color.RED);// 设计标题变红
            tv_task_progess.setVisibility(View.VISIBLE);
            // Appending "" turns the level into a String, so the CharSequence form of setText
            // shows it as text.
            tv_task_progess.setText(taskDto.getLcbLevel() + "");
        }
        tv_task_title.setText(taskDto.getTaskName());//标题
        tv_contact_phone.setText(taskDto.getPhone());//电话
        tv_contact_name.setText(taskDto.getCustomer());//联系人
        tv_contact_address.setText(taskDto.getAddress());//地址
        tv_content.setText(taskDto.getJobContent());//内容
        tv_todo_it.setText(taskDto.getChineseName());//执行人
    }

    private void initNet(String taskID) {
        getHttp().taskInfo(taskID, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // The response object is itself the task, so it is cast rather than unwrapped.
                taskDto = (TaskDTO) data;
                initData(taskDto);
            }
        });
    }


    @OnClick(R.id.tv_todo_it)
    private void jobLogging(View view) {
        // taskDto stays null until either extra has supplied a task; a tap before then does
        // nothing.
        if (taskDto != null) {
            showActivity(JobLoggingActivity.class, taskDto.getId(), false, true);
        }
    }

    @OnClick(R.id.tv_contact_phone)
    private void phone(View view) {
        // Dials the number as it is displayed, so a call is made only once a task has filled the
        // view.
        if (!StringUtils.isEmpty(tv_contact_phone.getText().toString().trim())) {
            // ACTION_CALL places the call directly instead of opening the dialer, which Android
            // allows only with the call-phone permission.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_contact_phone.getText().toString().trim()));
            startActivity(intent);
        }

    }

    @OnClick(R.id.tv_contact_name)
    private void thisMSG(View view) {
        if (taskDto != null) {
            // Opens the online details keyed by the project id and by proID turned into a string.
            showActivity(OnlineDetailsActivity.class, new ProId(taskDto.getProjectId(), taskDto.getProID() + ""));
        }
    }

}
