/*
 * Shows one IT-service order and drives the engineer's on-site steps for it. init reads the order
 * id from the "value" extra, and initNet fetches the order; on success, initData fills the detail
 * views and initShow sets the status texts and which step buttons work, based on the order-state
 * string. Each action (contact, depart, arrive, leave, accept, refund) calls the server and, on
 * success, changes mOrderDTO locally and reruns initShow rather than fetching again. The back key
 * and the title-bar callback both return the current mOrderDTO to the caller. Sharing needs
 * shared() to build the share entity before a platform button is tapped.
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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.selviro.yzout.utils.ItServiceDialogUtils;
import com.selviro.yzout.utils.MimeUtils;
import com.selviro.yzout.utils.ToastTool;
import com.selviro.yzout.view.EvaProgessView;

import java.io.File;

import onekeyshare.entity.ShareEntity;
import onekeyshare.utils.ThirdPartyLoginUtils;
import onekeyshare.view.SharePopupWindow;

/**
 * 功能：IT服务订单详情
 */
public class ITServiceOrderDetailsActivity extends MapBaseActivity {
    /**
     * Set only from the intent extra. It is used for the fetch and for the share link, while the
     * action requests use mOrderDTO.getEscOrderId() instead.
     */
    private String escOrderId;
    /**
     * Created in init and used by initData to inflate one TextView per label and per attachment.
     */
    LayoutInflater inflater;
    /**
     * The background of iv_run must be an AnimationDrawable, or the cast in init throws.
     */
    AnimationDrawable mAnimation;
    @ViewInject(value = R.id.ll_evaluate)
    LinearLayout ll_evaluate;
    @ViewInject(value = R.id.tv_eva_score)
    private TextView tv_eva_score;
    @ViewInject(value = R.id.iv_run)
    private ImageView iv_run;// 跑步小动画
    @ViewInject(value = R.id.tv_run_reminder)
    TextView tv_run_reminder;//状态提示
    @ViewInject(value = R.id.tb_title)
    private TitleBar tb_title;// 标题
    @ViewInject(value = R.id.tv_contact_client)
    TextView tv_contact_client;// 联系机主
    @ViewInject(value = R.id.tv_order_state)
    private TextView tv_order_state;
    @ViewInject(value = R.id.ll_sha)
    private LinearLayout main_Ll;// 分享布局
    @ViewInject(value = R.id.tv_order_progess)
    private TextView tv_order_progess;// 订单状态显示
    @ViewInject(value = R.id.iv_order_ico)
    private ImageView iv_order_ico;// 订单图标
    @ViewInject(value = R.id.tv_content)
    private TextView tv_content;// 标题
    @ViewInject(value = R.id.tv_price)
    private TextView tv_price;// 价格
    @ViewInject(value = R.id.epv_eva_score)
    EvaProgessView epv_eva_score;// 综合分数
    @ViewInject(value = R.id.epv_service_tech)
    EvaProgessView epv_service_tech;// 服务技术
    @ViewInject(value = R.id.epv_service_manner)
    EvaProgessView epv_service_manner;// 服务态度
    @ViewInject(value = R.id.epv_service_norm)
    EvaProgessView epv_service_norm;// 服务规范
    @ViewInject(value = R.id.civ_my_head)
    private ImageView civ_my_head;// 工程师头像
    @ViewInject(value = R.id.tv_engr_name)
    private TextView tv_engr_name;
    @ViewInject(value = R.id.tv_engr_tel)
    private TextView tv_engr_tel;
    @ViewInject(value = R.id.tv_sup_name)
    private TextView tv_sup_name;// 上级工程师name
    @ViewInject(value = R.id.tv_sup_tel)
    private TextView tv_sup_tel;// 上级工程师tel
    @ViewInject(value = R.id.tv_sur_name)
    private TextView tv_sur_name;// 售后工程师name
    @ViewInject(value = R.id.tv_sur_tel)
    private TextView tv_sur_tel;// 售后工程师tel
    @ViewInject(value = R.id.tv_username)
    private TextView tv_username;// 机主name
    @ViewInject(value = R.id.tv_usr_tel)
    private TextView tv_usr_tel;// 机主tel
    @ViewInject(value = R.id.tv_address)
    private TextView tv_address;// 地址
    @ViewInject(value = R.id.tv_identity)
    private TextView tv_identity;// 身份证
    @ViewInject(value = R.id.tv_delivery)
    private TextView tv_delivery;// 物流
    @ViewInject(value = R.id.tv_task_name)
    private TextView tv_task_name;// 服务名称
    @ViewInject(value = R.id.tv_enter_time)
    private TextView tv_enter_time;// 入户时间
    @ViewInject(value = R.id.tv_service_time)
    private TextView tv_service_time;// 服务时间
    @ViewInject(value = R.id.tv_service_content)
    private TextView tv_service_content;// 服务内容
    @ViewInject(value = R.id.tv_device_id)
    private TextView tv_device_id;// 设备型号
    @ViewInject(value = R.id.tv_ability)
    private TextView tv_ability;// 能力范围
    @ViewInject(value = R.id.tv_esc_orderid)
    private TextView tv_esc_orderid;// 订单id
    @ViewInject(value = R.id.ll_pro_manuf)
    LinearLayout ll_pro_manuf;// 品牌
    @ViewInject(value = R.id.ll_pro_facility)
    LinearLayout ll_pro_facility;// 设备
    @ViewInject(value = R.id.ll_pro_series)
    LinearLayout ll_pro_series;// 型号
    @ViewInject(value = R.id.ll_pro_number)
    LinearLayout ll_pro_number;// 编号
    @ViewInject(value = R.id.ll_skill)
    LinearLayout ll_skill;// 技能
    @ViewInject(value = R.id.ll_spec)
    LinearLayout ll_spec;// 规格
    @ViewInject(value = R.id.tv_urgent)
    private TextView tv_urgent;// 是否加急
    @ViewInject(value = R.id.ll_btn)
    LinearLayout ll_btn;// 底部按钮栏
    @ViewInject(value = R.id.tv_start_point)
    TextView tv_start_point;// 出发
    @ViewInject(value = R.id.tv_arrive)
    TextView tv_arrive;// 到达
    @ViewInject(value = R.id.tv_leave)
    TextView tv_leave;// 离开
    @ViewInject(value = R.id.ll_pro)
    LinearLayout ll_pro;// 工单表描述
    @ViewInject(value = R.id.ll_agree_refund)
    LinearLayout ll_agree_refund;// 同意退款按钮
    @ViewInject(value = R.id.ll_service_name)
    LinearLayout ll_service_name;// 服务名称
    @ViewInject(value = R.id.ll_aduject)
    LinearLayout ll_aduject;// 附件
    @ViewInject(value = R.id.tv_agree_refund)
    TextView tv_agree_refund;
    @ViewInject(value = R.id.tv_submit_accept)
    TextView tv_submit_accept;

    /**
     * Stays null until getOrder succeeds. The click handlers other than the share listener read it
     * without a null check, so they assume the fetch has completed.
     */
    SimpleOrderDTO<?> mOrderDTO;
    /**
     * Created afresh each time the share popup opens, and filled in by itemsOnClick.
     */
    private ShareEntity mShareEntity;
    SharePopupWindow menuWindow;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_itservice_order_details;
    }

    @Override
    protected void init() {
        super.init();
        tb_title.setTitle(R.string.it_service_order_details_text);
        tb_title.setRightImage(R.mipmap.ico_shared);

        inflater = LayoutInflater.from(this);
        // Without the "value" extra, no fetch happens and mOrderDTO stays null.
        if (getIntent().hasExtra("value")) {
            escOrderId = getIntent().getStringExtra("value");
            initNet();
        }
        // The running animation starts whether or not the order has loaded yet.
        mAnimation = (AnimationDrawable) iv_run.getBackground();
        mAnimation.start();
        tb_title.setCallback(new TitleBar.Callback() {

            @Override
            public void buttonClick(View v) {
                // Hands back the order, with any state changed locally, under ORDER_RESULT, the
                // same way the back key does.
                Intent intent = new Intent();
                intent.putExtra("value", mOrderDTO);
                setResult(ReturnValue.ORDER_RESULT, intent);
                finish();
            }
        });
    }

    private void initShow() {
        // Once the client has been contacted, the contact button gets the grey style used for
        // disabled steps, though it stays clickable so that later taps just dial.
        if (mOrderDTO != null && mOrderDTO.getContact() != null && mOrderDTO.getContact()) {
            tv_contact_client.setTextColor(getResources().getColor(R.color.black_three_color));
            tv_contact_client.setBackgroundResource(R.drawable.btn_not_itservice_style);
        } else {
            tv_contact_client.setTextColor(getResources().getColor(R.color.blue_color));
            tv_contact_client.setBackgroundResource(R.drawable.btn_itservice_style);
        }
        // The rating panel appears only when all three scores are present, the same condition
        // initData uses for the composite score.
        if (mOrderDTO.getTechScore() != null && mOrderDTO.getMannerScore() != null && mOrderDTO.getNormScore() != null) {
            ll_evaluate.setVisibility(View.VISIBLE);
        } else {
            ll_evaluate.setVisibility(View.GONE);
        }
        // The switch needs a non-null state, since switching on a null String throws. A state not
        // listed leaves the earlier texts and visibility unchanged.
        switch (mOrderDTO.getOrderState()) {
            // In TAKE, depart becomes active only after contact; for example, contact null or
            // false gives all three step buttons grey and disabled, while contact true enables
            // only tv_start_point.
            case "TAKE":
                tv_run_reminder.setText(R.string.run_take_text);
                tv_order_state.setText(R.string.wait_finish_text);
                ll_btn.setVisibility(View.VISIBLE);
                ll_agree_refund.setVisibility(View.GONE);
                setStepClickable(tv_arrive,false);
                setStepClickable(tv_leave,false);
                if (mOrderDTO != null && mOrderDTO.getContact() != null && mOrderDTO.getContact()) {
                    setStepClickable(tv_start_point,true);
                } else {
                    setStepClickable(tv_start_point,false);
                }

                break;
            // HALL also hides the service-name row, and no other case here shows it again.
            case "HALL":
                tv_run_reminder.setText(R.string.run_take_text);
                tv_order_state.setText(R.string.wait_hall_text);
                ll_btn.setVisibility(View.GONE);
                ll_agree_refund.setVisibility(View.GONE);
                ll_service_name.setVisibility(View.GONE);
                break;
            // After departing, only arrive is enabled.
            case "DEPART":
                tv_run_reminder.setText(R.string.run_take_text);
                tv_order_state.setText(R.string.wait_finish_text);
                ll_btn.setVisibility(View.VISIBLE);
                ll_agree_refund.setVisibility(View.GONE);
                setStepClickable(tv_start_point,false);
                setStepClickable(tv_arrive,true);
                setStepClickable(tv_leave,false);
                break;
            // After arriving, only leave is enabled.
            case "ARRIV":
                tv_run_reminder.setText(R.string.run_take_text);
                tv_order_state.setText(R.string.wait_finish_text);
                ll_btn.setVisibility(View.VISIBLE);
                ll_agree_refund.setVisibility(View.GONE);
                setStepClickable(tv_start_point,false);
                setStepClickable(tv_arrive,false);
                setStepClickable(tv_leave,true);
                break;
            // LEAVE enables depart again, so the steps can cycle: depart, arrive, leave, depart.
            case "LEAVE":
                tv_run_reminder.setText(R.string.run_take_text);
                tv_order_state.setText(R.string.wait_finish_text);
                ll_btn.setVisibility(View.VISIBLE);
                ll_agree_refund.setVisibility(View.GONE);
                setStepClickable(tv_start_point,true);
                setStepClickable(tv_arrive,false);
                setStepClickable(tv_leave,false);
                break;
            // ACCEPT and EVAL hide the step bar, so no further site steps can be sent from this
            // screen.
            case "ACCEPT":
                tv_run_reminder.setText(R.string.run_accept_text);
                tv_order_state.setText(R.string.wait_accpt_text);
                ll_btn.setVisibility(View.GONE);
                ll_agree_refund.setVisibility(View.GONE);
                break;
            case "EVAL":
                tv_run_reminder.setText(R.string.run_eval_text);
                tv_order_state.setText(R.string.wait_evaluate_text);
                ll_btn.setVisibility(View.GONE);
                ll_agree_refund.setVisibility(View.GONE);
                break;
            // These three closing states share one display.
            case "DONE":
            case "CLOSE":
            case "REFUND":
                tv_run_reminder.setText(R.string.run_finish_text);
                tv_order_state.setText(R.string.already_close_text);
                ll_btn.setVisibility(View.GONE);
                ll_agree_refund.setVisibility(View.GONE);
                break;
            // CANCEL is the only state that shows the agree-refund bar.
            case "CANCEL":
                tv_run_reminder.setText(R.string.run_cancel_text);
                tv_order_state.setText(R.string.already_cancel_text);
                ll_btn.setVisibility(View.GONE);
                ll_agree_refund.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }


    }

    /**
     * Sets both clickable and enabled, and applies the same colour and background pair the contact
     * button uses, so a disabled step looks like an uncontacted button.
     */
    private void setStepClickable(TextView view,boolean isClick) {
        if (!isClick){
            view.setClickable(false);
            view.setEnabled(false);
            view.setTextColor(getResources().getColor(R.color.black_three_color));
            view.setBackgroundResource(R.drawable.btn_not_itservice_style);
        }else {
            view.setClickable(true);
            view.setEnabled(true);
            view.setTextColor(getResources().getColor(R.color.blue_color));
            view.setBackgroundResource(R.drawable.btn_itservice_style);
        }
    }

    /**
     * 功能：点击了报告提示
     */
    @OnClick(value = R.id.tv_pro_remarks)
    private void proRemarks(View view) {
        // Opens the remarks screen with the whole order object.
        showActivity(ITServiceOrderRemarksActivity.class, mOrderDTO);
    }

    /**
     * 功能：提交受理
     */
    @OnClick(value = R.id.tv_submit_accept)
    private void submitAccept(View view) {
        // On success, the state is set to ACCEPT locally, and initShow then hides the step and
        // refund bars. Only onSuccess is defined, so a failed call leaves the screen as it was.
        getHttp().applyAccept(mOrderDTO.getEscOrderId(), new RequestListener<MessageDTO>(){

            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(R.string.accept_success_text);
                // The value is compared later against the literal case labels in initShow, so
                // OrderStatus.toString() must yield those exact strings.
                mOrderDTO.setOrderState(OrderStatus.ACCEPT.toString());
                initShow();
            }
        });
    }

    /**
     * 功能：同意退款
     */
    @OnClick(value = R.id.tv_agree_refund)
    private void agree(View view) {
        // After success, the state becomes REFUND, which initShow shows as closed and which hides
        // the refund bar, so it cannot be tapped twice.
        getHttp().refund(mOrderDTO.getEscOrderId(), new RequestListener<MessageDTO>(){

            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(R.string.refund_success_text);
                mOrderDTO.setOrderState(OrderStatus.REFUND.toString());
                initShow();
            }
        });
    }

    /**
     * 功能：拨打电话联系客服
     */
    @OnClick(value = R.id.tv_contact_service)
    private void contactCustomer(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "4000000000");
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 功能：出发
     */
    @OnClick(value = R.id.tv_start_point)
    private void depart(View view) {
        // The tap only opens a dialog of type DEPART; the request itself is sent by the public
        // depart() method below.
        ItServiceDialogUtils.creatDialog(this, ItServiceDialogUtils.DEPART);
    }

    /**
     * Location goes as "longitude,latitude"; for example, 116.4 and 39.9 become "116.4,39.9", plus
     * the address string. myLocation from the base activity must be set by then.
     */
    public void depart() {
        getHttp().depart(mOrderDTO.getEscOrderId(), myLocation.getLongitude() + "," + myLocation.getLatitude(), myLocation.getAddrStr(), new RequestListener<MessageDTO>(){
            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(R.string.depart_success_text);
                mOrderDTO.setOrderState(OrderStatus.DEPART.toString());
                initShow();
            }
        });
    }

    /**
     * 功能：到达
     */
    @OnClick(value = R.id.tv_arrive)
    private void arriv(View view) {
        // The tap only opens a dialog of type ARRIV; arriv(String) is reached from updataSuccess
        // when a url comes back while the state is DEPART.
        ItServiceDialogUtils.creatDialog(this, ItServiceDialogUtils.ARRIV);
    }

    /**
     * Sends the returned url together with the location and address, then moves the local state to
     * ARRIV.
     */
    private void arriv(String url) {
        getHttp().arriv(mOrderDTO.getEscOrderId(), myLocation.getLongitude() + "," + myLocation.getLatitude(), myLocation.getAddrStr(), url, new RequestListener<MessageDTO>(){

            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(R.string.arriv_success_text);
                mOrderDTO.setOrderState(OrderStatus.ARRIV.toString());
                initShow();
            }
        });
    }

    /**
     * 功能：离开
     */
    @OnClick(value = R.id.tv_leave)
    private void leave(View view) {
        // The tap only opens a dialog of type LEAVE; leave(String) is reached from updataSuccess
        // when a url comes back while the state is ARRIV.
        ItServiceDialogUtils.creatDialog(this, ItServiceDialogUtils.LEAVE);
    }

    /**
     * Same request shape as arriv(String); success moves the local state to LEAVE, which enables
     * depart again.
     */
    private void leave(String url) {
        getHttp().leave(mOrderDTO.getEscOrderId(), myLocation.getLongitude() + "," + myLocation.getLatitude(), myLocation.getAddrStr(), url,new RequestListener<MessageDTO>(){

            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(R.string.leave_success_text);
                mOrderDTO.setOrderState(OrderStatus.LEAVE.toString());
                initShow();
            }
        });
    }

    /**
     * 功能：联系机主
     */
    @OnClick(value = R.id.tv_usr_tel)
    private void contactTel(View view) {
        // Does nothing when the order has no client mobile.
        if (mOrderDTO.getUsrMobile() != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + mOrderDTO.getUsrMobile());
            intent.setData(data);
            startActivity(intent);
        }
    }

    @OnClick(value = R.id.tv_contact_client)
    private void contact(View view) {
        // The first tap records the contact on the server and dials only after that succeeds; once
        // contact is true, later taps dial directly.
        if (mOrderDTO.getContact() == null || !mOrderDTO.getContact()) {

            getHttp().contact(mOrderDTO.getEscOrderId(), new RequestListener<MessageDTO>(){
                @Override
                public void onSuccess(MessageDTO data) {
                    // Marking contact true before initShow both restyles the contact button and,
                    // in TAKE, enables the depart step.
                    mOrderDTO.setContact(true);
                    initShow();
                    if (mOrderDTO.getUsrMobile() != null) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri uri = Uri.parse("tel:" + mOrderDTO.getUsrMobile());
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }
            });
        } else {
            if (mOrderDTO.getUsrMobile() != null) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri uri = Uri.parse("tel:" + mOrderDTO.getUsrMobile());
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }

    private void initData() {

        // Each field is written only when non-null, so missing values leave the layout's default
        // text in place.
        if (mOrderDTO.getEscOrderId() != null) {
            tv_esc_orderid.setText(mOrderDTO.getEscOrderId());
        }

        if (mOrderDTO.getEngrStateRemark() != null) {
            tv_order_progess.setText(mOrderDTO.getEngrStateRemark());
        }
        if (mOrderDTO.getIconUrl() != null) {
            // The order icon path is relative and gets Config.IMAGE_NEW_URL in front, while the
            // engineer avatar further down is loaded as given.
            MyApp.showPhoto(iv_order_ico, Config.IMAGE_NEW_URL + mOrderDTO.getIconUrl(),
                    R.mipmap.ico_huawei);
        }
        if (mOrderDTO.getTitle() != null) {
            tv_content.setText(mOrderDTO.getTitle());
        }
        if (mOrderDTO.getPayAmount() != null) {
            // The amount is shown with a leading "¥"; for example, 99 becomes "¥99".
            tv_price.setText("¥" + mOrderDTO.getPayAmount());
        }

        epv_eva_score.setSrcDrawableId(R.drawable.ico_composite_score);

        if (mOrderDTO.getTechScore() != null && mOrderDTO.getMannerScore() != null && mOrderDTO.getNormScore() != null) {
            // Average of the three scores, then scaled to 0..1 for the bar; for example, 4, 5 and
            // 3 sum to 12, so the text is "4分" and the progress is 4 / 5.0 = 0.8.
            tv_eva_score.setText((mOrderDTO.getTechScore() + mOrderDTO.getMannerScore() + mOrderDTO.getNormScore()) / 3 + "分");
            epv_eva_score.setProgressValues((float) ((mOrderDTO.getTechScore() + mOrderDTO.getMannerScore() + mOrderDTO.getNormScore())
                    / 3 / 5.0));
        }

        if (mOrderDTO.getTechScore() != null) {
            // Each score is divided by 5.0, so a score of 3 fills 0.6 of its bar, which implies a
            // 0 to 5 scale.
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
            // The time range is shown only when both ends exist, joined by " - - ".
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

        // The urgent marker shows whenever the task tag is non-empty, whatever its value.
        if (StringUtils.isEmpty(mOrderDTO.getTaskTag())) {
            tv_urgent.setVisibility(View.GONE);
        } else {
            tv_urgent.setVisibility(View.VISIBLE);
        }

        // An array stays null when its field is null, and then the matching row is left untouched
        // below.
        String[] manufName = null, facilityName = null, seriesName = null;
        String[] numName = null, skillName = null, specName = null;
        // A non-PRO type hides the ll_pro description; a PRO type or a null type shows it. Both
        // branches split the same six fields the same way, so only that visibility differs.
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

        // removeAllViews first, so a second call of initData does not duplicate labels. "A,B"
        // gives two TextViews, each with a DIMEN_20PX left margin; String.split drops trailing
        // empties, so "A,B," also gives two, while "" gives one empty label.
        if (manufName != null) {
            ll_pro_manuf.removeAllViews();
            for (int i = 0; i < manufName.length; i++) {
                TextView text = (TextView) inflater.inflate(R.layout.textview_layout, null);
                text.setText(manufName[i]);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
                ll_pro_manuf.addView(text, lp);
            }
        }

        if (facilityName != null) {
            ll_pro_facility.removeAllViews();
            for (int i = 0; i < facilityName.length; i++) {
                TextView text = (TextView) inflater.inflate(R.layout.textview_layout, null);
                text.setText(facilityName[i]);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
                ll_pro_facility.addView(text, lp);
            }
        }
        // This checks the raw field, not the array; that is equivalent here, because seriesName is
        // set in both branches whenever the field is non-null.
        if (mOrderDTO.getProSeriesName() != null) {
            ll_pro_series.removeAllViews();
            for (int i = 0; i < seriesName.length; i++) {
                TextView text = (TextView) inflater.inflate(R.layout.textview_layout, null);
                text.setText(seriesName[i]);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
                ll_pro_series.addView(text, lp);
            }
        }

        if (numName != null) {
            ll_pro_number.removeAllViews();
            for (int i = 0; i < numName.length; i++) {
                TextView text = (TextView) inflater.inflate(R.layout.textview_layout, null);
                text.setText(numName[i]);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
                ll_pro_number.addView(text, lp);
            }
        }

        if (skillName != null) {
            ll_skill.removeAllViews();
            for (int i = 0; i < skillName.length; i++) {
                TextView text = (TextView) inflater.inflate(R.layout.textview_layout, null);
                text.setText(skillName[i]);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
                ll_skill.addView(text, lp);
            }
        }

        if (specName != null) {
            ll_spec.removeAllViews();
            for (int i = 0; i < specName.length; i++) {
                TextView text = (TextView) inflater.inflate(R.layout.textview_layout, null);
                text.setText(specName[i]);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
                ll_spec.addView(text, lp);
            }
        }

        // Each attachment becomes an underlined name built through Html.fromHtml, with its url
        // kept in the view tag. A tap passes that tag to updateFile.
        if (mOrderDTO.getAcceptAttList() != null) {
            for (int i = 0; i < mOrderDTO.getAcceptAttList().size(); i++) {
                TextView text = (TextView) inflater.inflate(R.layout.textview_aduject_layout, null);
                AcceptAttList attachment = mOrderDTO.getAcceptAttList().get(i);
                text.setText(Html.fromHtml("<u>" + attachment.getName() + "</u>"));
                text.setTag(attachment.getUrl());
                text.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        updateFile((String) v.getTag());
                    }
                });
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_30PX);
                ll_aduject.addView(text, lp);
            }
        }

    }

    private void initNet() {
        // On success, the result is cast to SimpleOrderDTO. initData runs before initShow, so the
        // detail views are filled before the state decides which bars show.
        getHttp().getOrder(escOrderId, new RequestListener<SimpleOrderDTO>(){

            @Override
            public void onSuccess(MessageDTO data) {
                mOrderDTO = (SimpleOrderDTO) data;
                initData();
                initShow();
            }
        });
    }

    @Override
    public void updataSuccess(String url) {
        // The base-class callback delivers a url, and the current state decides its use: in DEPART
        // it goes with the arrive request, in ARRIV with the leave request, and in any other state
        // it is ignored.
        switch (mOrderDTO.getOrderState()) {
            case "DEPART":
                arriv(url);
                break;
            case "ARRIV":
                leave(url);
                break;
            default:
                break;
        }
    }

    /**
     * The local copy is keyed only by the last path segment of the url, so two attachments with
     * the same file name share one file.
     */
    public void updateFile(String urlPath) {

        // For example, ".../docs/report.pdf" splits to the last element "report.pdf", which is
        // saved as <external storage>/yzfw/file/report.pdf.
        String[] fileName = urlPath.split("/");
        String filePath = Environment.getExternalStorageDirectory() + "/yzfw/file/"
                + fileName[fileName.length - 1];
        File file = new File(filePath);
        // An existing file is opened through the intent that MimeUtils builds; when it returns
        // null, the user only gets a toast with the saved path.
        if (file.exists()) {
            Intent i = MimeUtils.openFile(filePath);
            if (i != null) {
                startActivity(i);
            } else {
                ToastTool.showNormalShort("文件已下载,保存路径为" + filePath);
            }
        } else {
            File fileDir = new File(Environment.getExternalStorageDirectory() + "/yzfw/file/");
            // Creates the download folder before the request writes into it.
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // The download writes to filePath, and the success handler does nothing, so the user
            // taps the attachment again to open the file once it exists.
            getHttp().updateFile(urlPath, filePath, new RequestListener(true){

                @Override
                public void onSuccess(MessageDTO data) {}
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the order the same way the title-bar callback does, and it consumes
        // the key by returning true.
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
     * 功能：分享订单
     */
    @OnClick(value = R.id.share)
    private void shared(View view) {
        // The popup sits at the bottom centre over main_Ll. The share entity is created right
        // after, before any platform button can be tapped.
        menuWindow = new SharePopupWindow(this, itemsOnClick);
        menuWindow.showAtLocation(main_Ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mShareEntity = new ShareEntity();
    }

    /**
    * 功能：分享平台点击事件
    */
    private OnClickListener itemsOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup closes first, and ShareSDK is initialised on every platform tap.
            menuWindow.dismiss();
            ShareSDK.initSDK(ITServiceOrderDetailsActivity.this);
            if (mOrderDTO != null) {
                // The content is the price followed by "元"; for example, 99 gives "99元". If the
                // order has not loaded, only the url is set.
                mShareEntity.setContent(mOrderDTO.getPrice() + "元");
                mShareEntity.setTitle(mOrderDTO.getTitle());
            }

            // The link uses the id from the intent, so it is present even when mOrderDTO is null.
            mShareEntity.setUrl("http://www.share.example/fuwu/apporderdetails.html?escOrderId=" + escOrderId);
            // The order icon goes with the share once the order has loaded.
            String iconUrl = mOrderDTO == null ? null : Config.IMAGE_NEW_URL + mOrderDTO.getIconUrl();

            // Each of the four platform buttons builds its own ThirdPartyLoginUtils around the
            // same entity and icon url; any other view id shares nothing.
            switch (v.getId()) {
                case R.id.qq:// qq好友
                    ThirdPartyLoginUtils qq = new ThirdPartyLoginUtils(ITServiceOrderDetailsActivity.this, mShareEntity);
                    qq.shared(ShareSDK.getPlatform(QQ.NAME),
                            iconUrl);
                    break;
                case R.id.qq_qzone:// QQ空间
                    ThirdPartyLoginUtils qq_qzone = new ThirdPartyLoginUtils(ITServiceOrderDetailsActivity.this, mShareEntity);
                    qq_qzone.shared(ShareSDK.getPlatform(QZone.NAME),
                            iconUrl);
                    break;
                case R.id.wechat_friend:// 微信好友
                    ThirdPartyLoginUtils wechat_friend = new ThirdPartyLoginUtils(ITServiceOrderDetailsActivity.this, mShareEntity);
                    wechat_friend.shared(ShareSDK.getPlatform(Wechat.NAME),
                            iconUrl);
                    break;
                case R.id.circle_of_friends:// 微信朋友圈
                    ThirdPartyLoginUtils circle_of_friends = new ThirdPartyLoginUtils(ITServiceOrderDetailsActivity.this, mShareEntity);
                    circle_of_friends.shared(ShareSDK.getPlatform(WechatMoments.NAME),
                            iconUrl);
                    break;
                default:
                    break;
            }
        }

    };
}
