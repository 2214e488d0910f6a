/*
 * Shows an open task's details and tracks the device position, so the worker can sign in and out
 * of the task with the current address and then submit it as done. init starts the location client
 * before loading the task from the "value" extra or by "taskID". initData then fills the views,
 * loads the attendance times and wires the finish button. Location callbacks pass through a
 * Handler on the main thread, which stores the address string and stops the client once one
 * arrives; until then, sign-in and sign-out are refused with a toast. A successful submit
 * broadcasts the task id and closes the screen.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenvitor.lib.ShadowButton;
import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.Consts;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.bean.MyLat;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.KaoqingDto;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.dto.TaskDTO;
import com.selviro.yzout.entity.ProId;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.net.URLContent;
import com.selviro.yzout.utils.ToastTool;

public class TaskDetailsTodoActivity extends BaseActivity {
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

    @ViewInject(R.id.tv_address)
    private TextView tv_address;// 当前位置

    @ViewInject(R.id.tv_content)
    private TextView tv_content;// 内容

    @ViewInject(R.id.tv_todo_it)
    private TextView tv_todo_it;// 执行人

    @ViewInject(R.id.sdb_finish)
    private ShadowButton sdb_finish;

    @ViewInject(R.id.task_ll)
    private LinearLayout task_ll;//签到 签退 线

    @ViewInject(R.id.date_text)
    private TextView date_text;// 签到时间

    /**
     * Created in initLocation, and stopped both when an address arrives and in onDestroy.
     */
    private LocationClient mLocationClient = null;
    /**
     * Street address of the last fix; it stays empty until the handler copies one in, and sign-in
     * and sign-out require it.
     */
    private String address;
    TaskDTO taskDto;
    /**
     * Latest fix from the listener, kept even when it carries no address.
     */
    private BDLocation myLocation;

    /**
     * Becomes true once initData has shown a task, and is passed on to JobLoggingActivity.
     */
    private boolean isOnline = false;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_todo_task_details;
    }

    @Override
    protected void init() {

        tb_title.setTitle(R.string.task_details_text);
        // Started before the task loads, so the address may already be known when a sign button is
        // pressed.
        initLocation();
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
        // The right button text is set only once a task exists.
        tb_title.setRightBtnText(R.string.online_exchange_text);
        isOnline = true;
        if (taskDto.getLcbLevel() != null) {
            tv_task_title.setTextColor(Color.RED);// 设计标题变红
            tv_task_progess.setText(taskDto.getLcbLevel() + "");
            tv_task_progess.setVisibility(View.VISIBLE);
        }
        tv_task_title.setText(taskDto.getTaskName());
        tv_contact_phone.setText(taskDto.getPhone());
        tv_contact_name.setText(taskDto.getCustomer());
        tv_contact_address.setText(taskDto.getAddress());
        tv_content.setText(taskDto.getJobContent());
        tv_todo_it.setText(taskDto.getChineseName());
        // Each time a task is shown, its attendance times are fetched again and the finish button
        // is bound to it.
        kaoqingInfo();
        initClick();

    }

    private void kaoqingInfo() {

        // Attendance is looked up by the task's service number, not by its id.
        getHttp().kaoqinInfo(taskDto.getServiceNum(), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                KaoqingDto dto = (KaoqingDto) data;
                String start;
                String end;
                // A missing start or end time is replaced by placeholder text, so the view always
                // shows two lines, start above end.
                if (dto.getStartTime() == null) {
                    start = "未打卡签到";
                } else {
                    start = dto.getStartTime();
                }
                if (dto.getEndTime() == null) {
                    end = "未打卡签退";
                } else {
                    end = dto.getEndTime();
                }
                date_text.setText(start + "\n" + end);
            }
        });
    }

    private void initClick() {
        sdb_finish.setCallback(new ShadowButton.Callback() {
            @Override
            public void buttonClick() {
                // Submits completion by the task id as a string; nothing else happens until the
                // server reports success.
                getHttp().taskDone(taskDto.getId() + "", new RequestListener<MessageDTO>() {
                    @Override
                    public void onSuccess(MessageDTO data) {

                        ToastTool.showNormalShort("任务已提交,等待验收！");

                        // Broadcasts the finished task's id under ACTION_EXECUTE_CANCLE so
                        // receivers registered for that action can react, then closes this screen.
                        Intent intent = new Intent(Consts.ACTION_EXECUTE_CANCLE);
                        intent.putExtra("taskID", taskDto.getId());
                        sendBroadcast(intent);

                        finish();

                    }
                });
            }
        });
    }


    private void initNet(String taskID) {
        getHttp().taskInfo(taskID, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                taskDto = (TaskDTO) data;
                initData(taskDto);
            }
        });
    }

    @OnClick(R.id.tv_address)
    private void address(View view) {
        // myLocation is only set after the first location callback; a click before then does
        // nothing.
        if (myLocation != null) {
            showActivity(MapActivity.class, new MyLat(myLocation.getLatitude(), myLocation
                    .getLongitude()));
        }
    }

    @OnClick(R.id.tv_todo_it)
    private void jobLogging(View view) {
        if (taskDto != null) {
            // Forwards isOnline, so the job log gets false if no task had been shown here yet.
            showActivity(JobLoggingActivity.class, taskDto.getId(), isOnline, true);
        }
    }

    @OnClick(R.id.ll_in)
    private void signIn(View view) {
        // An empty address means no street address has been located yet, so the attendance call is
        // skipped and a toast is shown; with an address but no task, nothing happens.
        if (StringUtils.isEmpty(address)) {
            ToastTool.showNormalShort(R.string.net_gps_text);
        } else if (taskDto != null) {

            // The start URL makes this a sign-in; on success the times are reloaded so the new
            // start time appears.
            getHttp().kaoqingSave(taskDto.getServiceNum(), address, URLContent.URL_KAOQINSAVESTART, new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    kaoqingInfo();
                    ToastTool.showNormalShort(R.string.sign_in_text);
                }
            });
        }
    }

    @OnClick(R.id.ll_up)
    private void signOut(View view) {
        if (StringUtils.isEmpty(address)) {
            ToastTool.showNormalShort(R.string.net_gps_text);
        } else if (taskDto != null) {
            // Same request as sign-in but against the end URL, which records the sign-out.
            getHttp().kaoqingSave(taskDto.getServiceNum(), address, URLContent.URL_KAOQINSAVEEND, new RequestListener<MessageDTO>() {
                @Override
                public void onSuccess(MessageDTO data) {
                    kaoqingInfo();
                    ToastTool.showNormalShort(R.string.sign_up_text);
                }
            });
        }
    }

    @OnClick(R.id.tv_contact_phone)
    private void phone(View view) {
        if (!StringUtils.isEmpty(tv_contact_phone.getText().toString().trim())) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_contact_phone.getText().toString().trim()));
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_contact_name)
    private void thisMSG(View view) {
        if (taskDto != null) {
            // Opens the online details with the project id and proID as a string, as the
            // finished-task screen does.
            showActivity(OnlineDetailsActivity.class, new ProId(taskDto.getProjectId(), taskDto.getProID() + ""));
        }
    }

    private void initLocation() {
        // Uses the application context, so the client is not bound to this activity's own context.
        mLocationClient = new LocationClient(getApplicationContext());// 声明LocationClient类
        mLocationClient.registerLocationListener(myListener);// 注册监听函数

        LocationClientOption locationOption = new LocationClientOption();
        // Coordinates come back as Baidu latitude/longitude, the values later handed to
        // MapActivity.
        locationOption.setCoorType("bd09ll");
        // Asks for a new fix every 5000 ms until the handler stops the client.
        locationOption.setScanSpan(5000);
        locationOption.setOpenGps(true);// 设备位置
        // The handler waits for getAddrStr to be non-null, and that value depends on this address
        // option.
        locationOption.setAddrType("all");// 设置包含地址信息
        mLocationClient.setLocOption(locationOption);
        mLocationClient.start();
        // Asks for a fix at once rather than after the first scan span; the client answers this
        // only while it runs.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // The client is always created in init, so it is non-null here; this stops updates if no
        // address ever arrived to stop them earlier.
        mLocationClient.stop();
        super.onDestroy();
    }

    /**
     * Created on the main thread, so handleMessage runs there and can update views whatever thread
     * the location callback came from.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 10 is the code the location listener sends with every fix.
                case 10:
                    // A fix without an address leaves the client running so later scans can supply
                    // one; the first fix with an address ends tracking.
                    if (myLocation != null && myLocation.getAddrStr() != null) {
                        address = myLocation.getAddrStr();
                        if (!StringUtils.isEmpty(address)) {
                            tv_address.setText(address);
                        }
                        mLocationClient.stop();

                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Called for each fix; it only records the fix and hands off to the handler, never touching
     * views itself.
     */
    public BDLocationListener myListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            myLocation = location;
            int code = location.getLocType();
            //返回码
            android.os.Message msg = new android.os.Message();
            msg.what = 10;
            handler.sendMessage(msg);
            //这步，使用函数，传入返回码，会返回msg，提示自己翻译一下错误信息
            getErrorString(code);
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    };

    /**
     * Maps a location type code to a readable description by comparing it with BDLocation's type
     * constants in turn. A code that matches none of them gets the final server-failure text when
     * it lies between 162 and 167 inclusive, and the generic other-error text otherwise.
     */
    public static String getErrorString(int errorCode) {
        if (errorCode == BDLocation.TypeGpsLocation) {
            return "GPS定位结果";
        } else if (errorCode == BDLocation.TypeCriteriaException) {
            return "扫描整合定位依据失败。此时定位结果无效。";
        } else if (errorCode == BDLocation.TypeNetWorkException) {
            return "网络异常，没有成功向服务器发起请求。此时定位结果无效。";
        } else if (errorCode == BDLocation.TypeCacheLocation) {
            return "定位缓存的结果。";
        } else if (errorCode == BDLocation.TypeOffLineLocation) {
            return "离线定位结果。通过requestOfflineLocaiton调用时对应的返回结果";
        } else if (errorCode == BDLocation.TypeOffLineLocationFail) {
            return "离线定位失败。通过requestOfflineLocaiton调用时对应的返回结果";
        } else if (errorCode == BDLocation.TypeOffLineLocationNetworkFail) {
            return "网络连接失败时，查找本地离线定位时对应的返回结果";
        } else if (errorCode == BDLocation.TypeNetWorkLocation) {
            return "表示网络定位结果";
        } else if (errorCode < 162 || errorCode > 167) {
            return "其它错误";
        } else {
            return "服务端定位失败。";
        }
    }
}
