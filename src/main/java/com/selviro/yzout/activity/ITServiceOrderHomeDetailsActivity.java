/*
 * Shows the details of one service order and the action buttons for its current state. `init`
 * reads an order id from the launching intent. `initNet` fetches the order into `mOrderDTO`, then
 * `initData` fills the text, score bars and tag rows, and `initShow` sets the state text and which
 * step buttons are enabled. The `depart`, `arriv` and `leave` requests send the device location
 * held by the base class. On success each writes a new state into `mOrderDTO` and reruns
 * `initShow`, so the enabled button moves from start, to arrive, to leave. Attachment links
 * download a file to external storage or open it if it is already there. Leaving through the title
 * bar button or the back key hands `mOrderDTO` back to the caller as the activity result.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.Config;
import com.selviro.yzout.MyApp;
import com.selviro.yzout.R;
import com.selviro.yzout.ReturnValue;
import com.selviro.yzout.base.MapBaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.AcceptAttList;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.SimpleOrderDTO;
import com.selviro.yzout.newenums.OrderStatus;
import com.selviro.yzout.newenums.OrderType;
import com.selviro.yzout.utils.MimeUtils;
import com.selviro.yzout.utils.ToastTool;
import com.selviro.yzout.view.EvaProgessView;

import java.io.File;

import onekeyshare.entity.ShareEntity;
import onekeyshare.utils.ThirdPartyLoginUtils;
import onekeyshare.view.SharePopupWindow;

/**
 * IT工单详情
 */
public class ITServiceOrderHomeDetailsActivity extends MapBaseActivity {

    @ViewInject(R.id.tb_title)//标题栏
    private TitleBar tb_title;
    @ViewInject(R.id.rl_order_progess)//工单进度
    private RelativeLayout rl_order_progess;
    @ViewInject(R.id.tv_order_progess)//工单进度--状态
    private TextView tv_order_progess;
    @ViewInject(R.id.tv_run_reminder)//订单状态提醒
            TextView tv_run_reminder;
    @ViewInject(R.id.ll_evaluate)//评价模块
            LinearLayout ll_evaluate;
    @ViewInject(R.id.iv_order_ico)//图标--订单
    private ImageView iv_order_ico;
    @ViewInject(R.id.tv_esc_orderid)//订单Id
    private TextView tv_esc_orderid;
    @ViewInject(R.id.tv_content)//订单内容
    private TextView tv_content;
    @ViewInject(R.id.tv_price)//订单价格
    private TextView tv_price;
    @ViewInject(R.id.tv_eva_score)//评价标签--综合评分
    private TextView tv_eva_score;
    @ViewInject(R.id.epv_eva_score)//评价进度条--综合评分
            EvaProgessView epv_eva_score;
    @ViewInject(R.id.epv_service_tech)//评价进度条--专业技术
            EvaProgessView epv_service_tech;
    @ViewInject(R.id.epv_service_manner)//评价进度条--服务态度
            EvaProgessView epv_service_manner;
    @ViewInject(R.id.epv_service_norm)//评价进度条--服务规范
            EvaProgessView epv_service_norm;
    @ViewInject(R.id.iv_run)//图标--动画
    private ImageView iv_run;
    @ViewInject(R.id.civ_my_head)//图标--个人
    private ImageView civ_my_head;
    @ViewInject(R.id.tv_identity)//工程师身份
    private TextView tv_identity;
    @ViewInject(R.id.tv_engr_name)//工程师名称
    private TextView tv_engr_name;
    @ViewInject(R.id.tv_engr_tel)//工程师联系方式
    private TextView tv_engr_tel;
    @ViewInject(R.id.tv_sup_name)//支持工程师身份
    private TextView tv_sup_name;
    @ViewInject(R.id.tv_sup_tel)//支持工程师联系方式
    private TextView tv_sup_tel;
    @ViewInject(R.id.tv_sur_name)//监督员身份
    private TextView tv_sur_name;
    @ViewInject(R.id.tv_sur_tel)//监督员联系方式
    private TextView tv_sur_tel;
    @ViewInject(R.id.tv_username)//客户名称
    private TextView tv_username;
    @ViewInject(R.id.tv_usr_tel)//客户联系方式
    private TextView tv_usr_tel;
    @ViewInject(R.id.tv_address)//工作地址，服务地址
    private TextView tv_address;
    @ViewInject(R.id.tv_delivery)//派工方式
    private TextView tv_delivery;
    @ViewInject(R.id.tv_enter_time)//进场时间
    private TextView tv_enter_time;
    @ViewInject(R.id.tv_service_time)//服务时间
    private TextView tv_service_time;
    @ViewInject(R.id.tv_task_name)//任务名称
    private TextView tv_task_name;
    @ViewInject(R.id.tv_service_content)//工作内容
    private TextView tv_service_content;
    @ViewInject(R.id.tv_device_id)//设备型号
    private TextView tv_device_id;
    @ViewInject(R.id.tv_ability)//设备能力
    private TextView tv_ability;
    @ViewInject(R.id.tv_arrive)//确认到达按钮
            TextView tv_arrive;
    @ViewInject(R.id.tv_leave)//确认离开按钮
            TextView tv_leave;
    @ViewInject(R.id.tv_start_point)//开始行程
            TextView tv_start_point;
    @ViewInject(R.id.tv_contact_client)//联系客户按钮
            TextView tv_contact_client;
    @ViewInject(R.id.tv_submit_accept)//按钮提交验收
            TextView tv_submit_accept;
    @ViewInject(R.id.tv_agree_refund)//同意退单
            TextView tv_agree_refund;
    @ViewInject(R.id.tv_order_state)//订单状态
    private TextView tv_order_state;
    @ViewInject(R.id.ll_agree_refund)//同意退单父View
            LinearLayout ll_agree_refund;
    @ViewInject(R.id.ll_pro)//生产机器
            LinearLayout ll_pro;
    @ViewInject(R.id.ll_btn)//按钮
            LinearLayout ll_btn;
    @ViewInject(R.id.tv_urgent)//紧急标签
    private TextView tv_urgent;
    @ViewInject(R.id.ll_aduject)//验收单
            LinearLayout ll_aduject;
    @ViewInject(R.id.ll_pro_manuf)//生产机器。制
            LinearLayout ll_pro_manuf;
    @ViewInject(R.id.ll_pro_facility)//产机器。备
            LinearLayout ll_pro_facility;
    @ViewInject(R.id.ll_pro_series)//产机器。系
            LinearLayout ll_pro_series;
    @ViewInject(R.id.ll_pro_number)//产机器。型
            LinearLayout ll_pro_number;
    @ViewInject(R.id.ll_skill)//技能
            LinearLayout ll_skill;
    @ViewInject(R.id.ll_spec)//规范
            LinearLayout ll_spec;
    /**
     * Injected from the `ll_sha` id under a different field name; it is used only as the anchor
     * the share popup is shown against.
     */
    @ViewInject(R.id.ll_sha)//分享弹窗的父View
    private LinearLayout main_Ll;
    @ViewInject(R.id.ll_service_name)//服务名称
            LinearLayout ll_service_name;
    /**
     * Order id from the "value" extra, used for the fetch and in the shared link. It stays null
     * when the extra is absent, and then no fetch runs.
     */
    private String escOrderId;
    /**
     * Created once in `init` and reused by `initData` to inflate every tag view and attachment
     * link.
     */
    LayoutInflater inflater;

    /**
     * The loaded order, null until `getOrder` succeeds. The state methods read and change it, and
     * it is returned to the caller on exit, so state changes made on this screen reach the
     * previous one.
     */
    SimpleOrderDTO<?> mOrderDTO;

    /**
     * Frame animation from `iv_run`'s background, started in `init`. The cast needs the layout to
     * give `iv_run` an `AnimationDrawable` background, or `init` throws `ClassCastException`.
     */
    AnimationDrawable mAnimation;


    @Override
    protected int setLayoutId() {
        // Layout resource given to the base class for this screen; each `@ViewInject` id above
        // must resolve to a view of the matching type.
        return R.layout.activity_itservice_order_details;
    }

    @Override
    protected void init() {
        // Base class setup runs before any field of this class is used.
        super.init();
        tb_title.setTitle(R.string.it_service_order_details_text);
        tb_title.setRightImage(R.mipmap.ico_shared);


        inflater = LayoutInflater.from(this);
        // Without the "value" extra no request is sent, so `mOrderDTO` stays null and the views
        // keep their layout defaults.
        if (getIntent().hasExtra("value")) {
            escOrderId = getIntent().getStringExtra("value");
            initNet();
        }
        mAnimation = (AnimationDrawable) iv_run.getBackground();
        mAnimation.start();
        // The title bar button ends the screen the same way as the back key in `onKeyDown`:
        // `mOrderDTO` under "value" with `ReturnValue.ORDER_RESULT`. The extra is null if the
        // order never loaded.
        tb_title.setCallback(new TitleBar.Callback() {
            @Override
            public void buttonClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("value", mOrderDTO);
                setResult(ReturnValue.ORDER_RESULT, intent);
                finish();
            }
        });
        // The service-name row starts hidden; `initShow` hides it again for HALL and never shows
        // it.
        ll_service_name.setVisibility(View.GONE);
    }

    /**
     * 根据订单状态判断隐藏显示按钮
     */
    private void initShow() {
        // Hide all six state-dependent blocks first; the switch below only sets their text and the
        // button styles, never their visibility.
        rl_order_progess.setVisibility(View.GONE);
        tv_run_reminder.setVisibility(View.GONE);
        ll_evaluate.setVisibility(View.GONE);
        ll_btn.setVisibility(View.GONE);
        ll_agree_refund.setVisibility(View.GONE);
        tv_order_state.setVisibility(View.GONE);

        // The contact flag only styles the contact button: `true` turns it grey, `false` or null
        // turns it blue. The click handler stays attached either way, because `setStepClickable`
        // is not used here.
        if (mOrderDTO != null && mOrderDTO.getContact() != null && mOrderDTO.getContact()) {
            tv_contact_client.setTextColor(getResources().getColor(R.color.black_three_color));
            tv_contact_client.setBackgroundResource(R.drawable.btn_not_itservice_style);
        } else {
            tv_contact_client.setTextColor(getResources().getColor(R.color.blue_color));
            tv_contact_client.setBackgroundResource(R.drawable.btn_itservice_style);
        }
        // String switch on the state with no null check on `mOrderDTO`, so `initShow` must run
        // only after the order has loaded, as `initNet` and the request callbacks ensure. A null
        // state throws `NullPointerException` in a string switch. A state not listed leaves the
        // text and buttons as they were.
        switch (mOrderDTO.getOrderState()) {
            // Order taken but no trip started: arrive and leave are greyed out, and start is
            // enabled only when the contact flag is `true`.
            case "TAKE":
                tv_run_reminder.setText(R.string.run_take_text);
                tv_order_state.setText(R.string.wait_finish_text);
                setStepClickable(tv_arrive, false);
                setStepClickable(tv_leave, false);
                if (mOrderDTO != null && mOrderDTO.getContact() != null && mOrderDTO.getContact()) {
                    setStepClickable(tv_start_point, true);
                } else {
                    setStepClickable(tv_start_point, false);
                }
                break;
            // Waiting in the hall: the three step buttons are not touched and keep whatever state
            // they had.
            case "HALL":
                tv_run_reminder.setText(R.string.run_take_text);
                tv_order_state.setText(R.string.wait_hall_text);
                ll_service_name.setVisibility(View.GONE);
                break;
            // On the way: only arrive is enabled, matching the `arriv` request that
            // `updataSuccess` sends in this state.
            case "DEPART":
                tv_run_reminder.setText(R.string.run_take_text);
                tv_order_state.setText(R.string.wait_finish_text);
                setStepClickable(tv_start_point, false);
                setStepClickable(tv_arrive, true);
                setStepClickable(tv_leave, false);
                break;
            // On site: only leave is enabled, matching the `leave` request that `updataSuccess`
            // sends in this state.
            case "ARRIV":
                tv_run_reminder.setText(R.string.run_take_text);
                tv_order_state.setText(R.string.wait_finish_text);
                setStepClickable(tv_start_point, false);
                setStepClickable(tv_arrive, false);
                setStepClickable(tv_leave, true);
                break;
            // After leaving, start is enabled again, so the depart, arrive and leave sequence can
            // repeat.
            case "LEAVE":
                tv_run_reminder.setText(R.string.run_take_text);
                tv_order_state.setText(R.string.wait_finish_text);
                setStepClickable(tv_start_point, true);
                setStepClickable(tv_arrive, false);
                setStepClickable(tv_leave, false);
                break;
            case "ACCEPT":
                tv_run_reminder.setText(R.string.run_accept_text);
                tv_order_state.setText(R.string.wait_accpt_text);
                break;
            case "EVAL":
                tv_run_reminder.setText(R.string.run_eval_text);
                tv_order_state.setText(R.string.wait_evaluate_text);
                break;
            // Three end states fall through to one shared finished text.
            case "DONE":
            case "CLOSE":
            case "REFUND":
                tv_run_reminder.setText(R.string.run_finish_text);
                tv_order_state.setText(R.string.already_close_text);
                break;
            case "CANCEL":
                tv_run_reminder.setText(R.string.run_cancel_text);
                tv_order_state.setText(R.string.already_cancel_text);
                break;
        }
    }

    /**
     * View是否可点击
     *
     * @param view
     * @param isClick
     */
    private void setStepClickable(TextView view, boolean isClick) {
        // Clickable, enabled, text colour and background are switched together, so a button looks
        // grey exactly when taps on it are blocked.
        if (!isClick) {
            view.setClickable(false);
            view.setEnabled(false);
            view.setTextColor(getResources().getColor(R.color.black_three_color));
            view.setBackgroundResource(R.drawable.btn_not_itservice_style);
        } else {
            view.setClickable(true);
            view.setEnabled(true);
            view.setTextColor(getResources().getColor(R.color.blue_color));
            view.setBackgroundResource(R.drawable.btn_itservice_style);
        }
    }

    /**
     * 生产机器-按钮-处理进度备注
     *
     * @param view
     */
    @OnClick(R.id.tv_pro_remarks_btn)
    private void proRemarks(View view) {
    }

    /**
     * 派工类型-IT工单-按钮-提交验收
     *
     * @param view
     */
    @OnClick(R.id.tv_submit_accept)
    private void submitAccept(View view) {
    }

    /**
     * 待验收-弹框-按钮-同意
     *
     * @param view
     */
    @OnClick(R.id.tv_agree_text)
    private void agree(View view) {
    }

    /**
     * 进场中-IT工单-底部-联系客户
     *
     * @param view
     */
    @OnClick(R.id.tv_contact_client)
    private void contactCustomer(View view) {
        // `ACTION_DIAL` only opens the dialer with the number filled in, so the user still presses
        // call and no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "4000123456");
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 进场中-驻点项目--出发按钮
     *
     * @param view
     */
    @OnClick(R.id.tv_start_point)
    private void depart(View view) {
    }

    public void depart() {
        // Sends the order id, the location as "longitude,latitude" and the address string from
        // `myLocation`; `mOrderDTO` and `myLocation` must both be non-null. For example, longitude
        // 116.4 and latitude 39.9 give "116.4,39.9". On success the state becomes DEPART locally
        // and `initShow` enables only the arrive button.
        getHttp().depart(mOrderDTO.getEscOrderId(), myLocation.getLongitude() + "," + myLocation.getLatitude(), myLocation.getAddrStr(), new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(R.string.depart_success_text);
                mOrderDTO.setOrderState(OrderStatus.DEPART.toString());
                initShow();
            }
        });
    }

    /**
     * 离开中-驻点项目--确认到达
     */
    @OnClick(R.id.tv_arrive)
    private void arriv(View view) {
    }

    private void arriv(String url) {
        // Same request shape as `depart`, plus the `url` given by `updataSuccess` when the state
        // is DEPART. On success the state becomes ARRIV, which enables only the leave button.
        getHttp().arriv(mOrderDTO.getEscOrderId(), myLocation.getLongitude() + "," + myLocation.getLatitude(), myLocation.getAddrStr(), url, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(R.string.arriv_success_text);
                mOrderDTO.setOrderState(OrderStatus.ARRIV.toString());
                initShow();
            }
        });
    }

    /**
     * 离开中-驻点项目--确认离开
     */
    @OnClick(R.id.tv_leave)
    private void leave(View view) {
    }

    private void leave(String url) {
        // Same request shape as `arriv`, reached from `updataSuccess` when the state is ARRIV. On
        // success the state becomes LEAVE, which enables the start button again.
        getHttp().leave(mOrderDTO.getEscOrderId(), myLocation.getLongitude() + "," + myLocation.getLatitude(), myLocation.getAddrStr(), url, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(R.string.leave_success_text);
                mOrderDTO.setOrderState(OrderStatus.LEAVE.toString());
                initShow();
            }
        });
    }

    /**
     * 生产机器-联系客户按钮
     *
     * @param view
     */
    @OnClick(R.id.tv_contact_tel)
    private void contactTel(View view) {
        // This button and the one below both reuse `contactCustomer`, so all three contact buttons
        // open the dialer on the same number.
        contactCustomer(view);
    }

    @OnClick(R.id.tv_contact_tel_btn)
    private void contact(View view) {
        contactCustomer(view);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Every value is null-checked on its own, so a missing field leaves that view's existing
        // text in place instead of clearing it.
        if (mOrderDTO.getEscOrderId() != null) {
            tv_esc_orderid.setText(mOrderDTO.getEscOrderId());
        }

        if (mOrderDTO.getEngrStateRemark() != null) {
            tv_order_progess.setText(mOrderDTO.getEngrStateRemark());
        }

        if (mOrderDTO.getIconUrl() != null) {
            // The icon path is appended to `Config.IMAGE_NEW_URL`; the engineer avatar further
            // down is passed to `showPhoto` as it stands, with no base URL.
            MyApp.showPhoto(iv_order_ico, Config.IMAGE_NEW_URL + mOrderDTO.getIconUrl(), R.mipmap.ico_huawei);
        }

        if (mOrderDTO.getTitle() != null) {
            tv_content.setText(mOrderDTO.getTitle());
        }

        if (mOrderDTO.getPayAmount() != null) {
            // The amount is shown after the ¥ sign exactly as the DTO gives it, with no number
            // formatting.
            tv_price.setText("¥" + mOrderDTO.getPayAmount());
        }

        epv_eva_score.setSrcDrawableId(R.drawable.ico_composite_score);

        if (mOrderDTO.getTechScore() != null && mOrderDTO.getMannerScore() != null && mOrderDTO.getNormScore() != null) {
            // The label shows the mean of the three scores with 分 appended, and the bar shows that
            // mean divided by 5.0, so a five-point scale maps to 0 to 1; a mean of 4 gives 0.8. If
            // the score types are whole numbers, the /3 is integer division, so 4+5+4=13 shows 4,
            // not 4.33.
            tv_eva_score.setText((mOrderDTO.getTechScore() + mOrderDTO.getMannerScore() + mOrderDTO.getNormScore()) / 3 + "分");
            epv_eva_score.setProgressValues((float) ((mOrderDTO.getTechScore() + mOrderDTO.getMannerScore() + mOrderDTO.getNormScore()) / 3 / 5.0));
        }

        if (mOrderDTO.getTechScore() != null) {
            // Each bar is its own score over 5.0; for example, 3 gives 0.6.
            epv_service_tech.setProgressValues((float) (mOrderDTO.getTechScore() / 5.0));
        }

        if (mOrderDTO.getMannerScore() != null) {
            epv_service_manner.setProgressValues((float) (mOrderDTO.getMannerScore() / 5.0));
        }

        if (mOrderDTO.getNormScore() != null) {
            epv_service_norm.setProgressValues((float) (mOrderDTO.getNormScore() / 5.0));
        }
        if (mOrderDTO.getEngrName() != null) {
            tv_engr_name.setText(mOrderDTO.getEngrName());
        }

        if (mOrderDTO.getEngrMobile() != null) {
            tv_engr_tel.setText(mOrderDTO.getEngrMobile());
        }

        if (mOrderDTO.getEngrAvatar() != null) {
            MyApp.showPhoto(civ_my_head, mOrderDTO.getEngrAvatar(), R.mipmap.ico_def);
        }

        if (mOrderDTO.getSupName() != null) {
            tv_sup_name.setText(mOrderDTO.getSupName());
        }

        if (mOrderDTO.getSupMobile() != null) {
            tv_sup_tel.setText(mOrderDTO.getSupMobile());
        }

        if (mOrderDTO.getSurName() != null) {
            tv_sur_name.setText(mOrderDTO.getSurName());
        }

        if (mOrderDTO.getSurMobile() != null) {
            tv_sur_tel.setText(mOrderDTO.getSurMobile());
        }

        if (mOrderDTO.getUsrName() != null) {
            tv_username.setText(mOrderDTO.getUsrName());
        }

        if (mOrderDTO.getUsrMobile() != null) {
            tv_usr_tel.setText(mOrderDTO.getUsrMobile());
        }

        if (mOrderDTO.getUsrAddr() != null) {
            tv_address.setText(mOrderDTO.getUsrAddr());
        }

        if (mOrderDTO.getIdentity() != null) {
            tv_identity.setText(mOrderDTO.getIdentity());
        }

        if (mOrderDTO.getDelivery() != null) {
            tv_delivery.setText(mOrderDTO.getDelivery());
        }

        if (mOrderDTO.getTitle() != null) {
            tv_task_name.setText(mOrderDTO.getTitle());
        }

        if (mOrderDTO.getArrivTime() != null) {
            tv_enter_time.setText(mOrderDTO.getArrivTime());
        }

        if (mOrderDTO.getStartTime() != null && mOrderDTO.getEndTime() != null) {
            // Shown as start, " - - ", end, and only when both times are present.
            tv_service_time.setText(mOrderDTO.getStartTime() + " - - " + mOrderDTO.getEndTime());
        }

        if (mOrderDTO.getContent() != null) {
            tv_service_content.setText(mOrderDTO.getContent());
        }

        if (mOrderDTO.getEqptModel() != null) {
            tv_device_id.setText(mOrderDTO.getEqptModel());
        }

        if (mOrderDTO.getAbility() != null) {
            tv_ability.setText(mOrderDTO.getAbility());
        }

        // The urgent label is visible only when `StringUtils.isEmpty` reports that the task tag is
        // not empty.
        if (StringUtils.isEmpty(mOrderDTO.getTaskTag())) {
            tv_urgent.setVisibility(View.GONE);
        } else {
            tv_urgent.setVisibility(View.VISIBLE);
        }
        // Each name string is comma-separated, so `split` turns "A,B" into two tags. An empty
        // string splits into one empty tag, and a null string leaves its array null so its row is
        // not touched.
        String[] manufName = null, facilityName = null, seriesName = null, numName = null, skillName = null, specName = null;
        // Both branches fill the same six arrays the same way. The only difference is `ll_pro`,
        // hidden for any type other than PRO and shown for PRO or when the type is null.
        if (mOrderDTO.getOrderType() != null && !mOrderDTO.getOrderType().equals(OrderType.PRO.toString())) {
            ll_pro.setVisibility(View.GONE);
            if (mOrderDTO.getProManufName() != null) {
                manufName = mOrderDTO.getProManufName().split(",");
            }
            if (mOrderDTO.getProFacilityName() != null) {
                facilityName = mOrderDTO.getProFacilityName().split(",");
            }
            if (mOrderDTO.getProSeriesName() != null) {
                seriesName = mOrderDTO.getProSeriesName().split(",");
            }
            if (mOrderDTO.getNumName() != null) {
                numName = mOrderDTO.getNumName().split(",");
            }
            if (mOrderDTO.getSkillName() != null) {
                skillName = mOrderDTO.getSkillName().split(",");
            }
            if (mOrderDTO.getSpecName() != null) {
                specName = mOrderDTO.getSpecName().split(",");
            }
        } else {
            ll_pro.setVisibility(View.VISIBLE);
            if (mOrderDTO.getProManufName() != null) {
                manufName = mOrderDTO.getProManufName().split(",");
            }
            if (mOrderDTO.getProFacilityName() != null) {
                facilityName = mOrderDTO.getProFacilityName().split(",");
            }
            if (mOrderDTO.getProSeriesName() != null) {
                seriesName = mOrderDTO.getProSeriesName().split(",");
            }
            if (mOrderDTO.getNumName() != null) {
                numName = mOrderDTO.getNumName().split(",");
            }
            if (mOrderDTO.getSkillName() != null) {
                skillName = mOrderDTO.getSkillName().split(",");
            }
            if (mOrderDTO.getSpecName() != null) {
                specName = mOrderDTO.getSpecName().split(",");
            }
        }
        if (manufName != null) {
            // Clearing first keeps a repeated `initData` call from stacking duplicate tags. Each
            // tag is inflated without a parent and given wrap-content params, with a left margin
            // from the dimension resource cast to int pixels.
            ll_pro_manuf.removeAllViews();
            for (int i = 0; i < manufName.length; i++) {
                TextView text = (TextView) inflater.inflate(R.layout.textview_layout, null);
                text.setText(manufName[i]);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
                ll_pro_manuf.addView(text, lp);
            }
        }
        if (facilityName != null) {
            ll_pro_facility.removeAllViews();
            for (int i = 0; i < facilityName.length; i++) {
                TextView text = (TextView) inflater.inflate(R.layout.textview_layout, null);
                text.setText(facilityName[i]);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
                ll_pro_facility.addView(text, lp);
            }
        }
        // Guarded on the raw series string rather than on the array; this matches the other rows,
        // because `seriesName` is set whenever that string is non-null.
        if (mOrderDTO.getProSeriesName() != null) {
            ll_pro_series.removeAllViews();
            for (int i = 0; i < seriesName.length; i++) {
                TextView text = (TextView) inflater.inflate(R.layout.textview_layout, null);
                text.setText(seriesName[i]);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
                ll_pro_series.addView(text, lp);
            }
        }
        if (numName != null) {
            ll_pro_number.removeAllViews();
            for (int i = 0; i < numName.length; i++) {
                TextView text = (TextView) inflater.inflate(R.layout.textview_layout, null);
                text.setText(numName[i]);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
                ll_pro_number.addView(text, lp);
            }
        }
        if (skillName != null) {
            ll_skill.removeAllViews();
            for (int i = 0; i < skillName.length; i++) {
                TextView text = (TextView) inflater.inflate(R.layout.textview_layout, null);
                text.setText(skillName[i]);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
                ll_skill.addView(text, lp);
            }
        }
        if (specName != null) {
            ll_spec.removeAllViews();
            for (int i = 0; i < specName.length; i++) {
                TextView text = (TextView) inflater.inflate(R.layout.textview_layout, null);
                text.setText(specName[i]);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
                ll_spec.addView(text, lp);
            }
        }
        // Each attachment becomes an underlined link through `Html.fromHtml`. Its URL is stored as
        // the view's tag, and the click handler reads the tag back to call `updateFile`.
        if (mOrderDTO.getAcceptAttList() != null) {
            for (int i = 0; i < mOrderDTO.getAcceptAttList().size(); i++) {
                final TextView text = (TextView) inflater.inflate(R.layout.textview_aduject_layout, null);
                final AcceptAttList att = mOrderDTO.getAcceptAttList().get(i);
                text.setText(Html.fromHtml("<u>" + att.getName() + "</u>"));
                text.setTag(att.getUrl());
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateFile((String) v.getTag());
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_30PX);
                ll_aduject.addView(text, lp);
            }
        }
    }

    /**
     * 初始化网络
     */
    private void initNet() {
        // Only the success path is handled here. The cast expects `getOrder` to deliver a
        // `SimpleOrderDTO`, and both `initData` and `initShow` depend on the field being assigned
        // first.
        getHttp().getOrder(escOrderId, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                mOrderDTO = (SimpleOrderDTO) data;
                initData();
                initShow();
            }
        });
    }

    /**********************************网络接口********************************/


    @Override
    public void updataSuccess(String url) {
        // Override of a base-class callback that receives a URL. It is routed by the current
        // state: in DEPART it goes to `arriv`, in ARRIV to `leave`, and in any other state it is
        // ignored. `mOrderDTO` must be loaded.
        switch (mOrderDTO.getOrderState()) {
            case "DEPART":
                arriv(url);
                break;
            case "ARRIV":
                leave(url);
                break;
        }
    }

    public void updateFile(String urlPath) {

        // The local file name is the last "/" segment of the URL, so ".../docs/report.pdf" is
        // saved as report.pdf. `urlPath` must be non-null or `split` throws.
        String[] fileName = urlPath.split("/");
        //文件保存到SD卡的/yzfw/file/文件名

        String filePath = Environment.getExternalStorageDirectory() + "/yzfw/file/" + fileName[fileName.length - 1];
        File file = new File(filePath);

        // If the file already exists, `MimeUtils.openFile` supplies an intent to view it; when
        // that intent is null the user only gets a toast with the saved path.
        if (file.exists()) {
            Intent intent = MimeUtils.openFile(filePath);
            if (intent != null) {
                startActivity(intent);
            } else {
                ToastTool.showNormalShort("文件已下载,保存路径为" + filePath);
            }
        } else {
            // The folder is created before downloading so the save path exists; `mkdirs` also
            // builds missing parent folders, and its result is not checked.
            File fileDir = new File(Environment.getExternalStorageDirectory() + "/yzfw/file/");
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // The success body is empty, so a finished download is not opened automatically; the
            // next tap on the link finds the file on disk and opens it.
            getHttp().updateFile(urlPath, filePath, new RequestListener<MessageDTO>(true) {
                @Override
                public void onSuccess(MessageDTO data) {

                }
            });
        }
    }

    /*******************************分享的页面************************************/
    SharePopupWindow menuWindow;//分享的隐藏部分

    /**
     * A new entity is created each time `shared` opens the popup, and `itemsOnClick` fills it, so
     * item clicks always arrive after `shared` has run.
     */
    private ShareEntity mShareEntity;//分享的类

    /**
     * 连接点击事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The popup is dismissed before sharing, so it closes even when the clicked id matches
            // none of the four platforms below.
            menuWindow.dismiss();
            ShareSDK.initSDK(ITServiceOrderHomeDetailsActivity.this);
            if (mOrderDTO != null) {
                // Content uses `getPrice` with 元 appended, not the `getPayAmount` shown on screen;
                // content and title are left unset when the order has not loaded.
                mShareEntity.setContent(mOrderDTO.getPrice() + "元");
                mShareEntity.setTitle(mOrderDTO.getTitle());
            }
            // The link carries `escOrderId`, which comes from the intent and so is present even
            // when `mOrderDTO` is null.
            mShareEntity.setUrl("http://www.orders.example/fuwu/apporderdetails.html?escOrderId=" + escOrderId);
            // The order icon goes with the share once the order has loaded.
            String iconUrl = mOrderDTO == null ? null : Config.IMAGE_NEW_URL + mOrderDTO.getIconUrl();
            // Each case builds a new `ThirdPartyLoginUtils` with the same entity and icon, and
            // passes the `ShareSDK` platform looked up by that platform's name.
            switch (v.getId()) {

                case R.id.qq:
                    new ThirdPartyLoginUtils(ITServiceOrderHomeDetailsActivity.this, mShareEntity).shared(ShareSDK.getPlatform(QQ.NAME), iconUrl);//QQ
                    break;
                case R.id.qq_qzone:
                    new ThirdPartyLoginUtils(ITServiceOrderHomeDetailsActivity.this, mShareEntity).shared(ShareSDK.getPlatform(QZone.NAME), iconUrl);//QQ空间
                    break;
                case R.id.wechat_friend:
                    new ThirdPartyLoginUtils(ITServiceOrderHomeDetailsActivity.this, mShareEntity).shared(ShareSDK.getPlatform(Wechat.NAME), iconUrl);//微信
                    break;
                case R.id.circle_of_friends:
                    new ThirdPartyLoginUtils(ITServiceOrderHomeDetailsActivity.this, mShareEntity).shared(ShareSDK.getPlatform(WechatMoments.NAME), iconUrl);//朋友圈
                    break;
            }

        }

    };

    //监听返回键，返回时带回订单数据
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning `true` after `finish` keeps the default back handling from also running; every
        // other key falls through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("value", mOrderDTO);
            setResult(ReturnValue.ORDER_RESULT, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 分享
     *
     * @param view
     */
    @OnClick(R.id.iv_share)
    private void shared(View view) {
        // The popup is anchored to the bottom centre of `main_Ll`. `mShareEntity` is created right
        // after it is shown, which is still before any item click can reach `itemsOnClick`.
        menuWindow = new SharePopupWindow(this, itemsOnClick);
        menuWindow.showAtLocation(main_Ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mShareEntity = new ShareEntity();
    }

}
