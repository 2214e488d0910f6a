/*
 * Shows one grabbable order to an engineer, loaded by the id passed in the "value" extra. init
 * reads that id and calls getOrder. On success, initData fills the text views and rebuilds the tag
 * rows from comma-separated fields, then initShow greys out the grab button if the order is
 * already grabbed. The grab button calls engrHall only for users whose stored role is EXTENGR.
 * Attachment links download into a fixed external-storage folder or open the copy already saved
 * there, and the share menu sends title, price, link and icon through ShareSDK. Leaving by the
 * back key or the title bar button hands the current order back under ReturnValue.ORDER_RESULT.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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

import com.zenvitor.lib.ios.AlertDialog;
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
import com.selviro.yzout.newdto.LoginUsrInfo;
import com.selviro.yzout.newdto.SimpleOrderDTO;
import com.selviro.yzout.newenums.OrderType;
import com.selviro.yzout.newenums.UserRoles;
import com.selviro.yzout.utils.MimeUtils;
import com.selviro.yzout.utils.ObjectIO;
import com.selviro.yzout.utils.ToastTool;
import com.selviro.yzout.view.EvaProgessView;

import java.io.File;

import onekeyshare.entity.ShareEntity;
import onekeyshare.utils.ThirdPartyLoginUtils;
import onekeyshare.view.SharePopupWindow;

public class ITServiceRobbedOrderDetailsActivity extends MapBaseActivity {
	@ViewInject(R.id.tv_robbed)
	private TextView tv_robbed;
	@ViewInject(R.id.rl_order_progess)
	private RelativeLayout rl_order_progess;
	@ViewInject(R.id.ll_service_name)
	LinearLayout ll_service_name;
	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;
	@ViewInject(R.id.tv_esc_orderid)
	private TextView tv_esc_orderid;
	@ViewInject(R.id.tv_order_progess)
	private TextView tv_order_progess;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_task_name)
	private TextView tv_task_name;
	@ViewInject(R.id.tv_enter_time)
	private TextView tv_enter_time;
	@ViewInject(R.id.tv_service_time)
	private TextView tv_service_time;
	@ViewInject(R.id.tv_service_content)
	private TextView tv_service_content;
	@ViewInject(R.id.tv_device_id)
	private TextView tv_device_id;
	@ViewInject(R.id.tv_ability)
	private TextView tv_ability;
	@ViewInject(R.id.iv_order_ico)
	private ImageView iv_order_ico;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@ViewInject(R.id.tv_price)
	private TextView tv_price;
	@ViewInject(R.id.tv_identity)
	private TextView tv_identity;
	@ViewInject(R.id.tv_delivery)
	private TextView tv_delivery;
	@ViewInject(R.id.tv_urgent)
	private TextView tv_urgent;
	@ViewInject(R.id.ll_pro)
	LinearLayout ll_pro;
	@ViewInject(R.id.ll_pro_manuf)
	LinearLayout ll_pro_manuf;
	@ViewInject(R.id.ll_pro_facility)
	LinearLayout ll_pro_facility;
	@ViewInject(R.id.ll_pro_series)
	LinearLayout ll_pro_series;
	@ViewInject(R.id.ll_pro_number)
	LinearLayout ll_pro_number;
	@ViewInject(R.id.ll_skill)
	LinearLayout ll_skill;
	@ViewInject(R.id.ll_spec)
	LinearLayout ll_spec;
	@ViewInject(R.id.ll_aduject)
	LinearLayout ll_aduject;
	@ViewInject(R.id.iv_run)
	private ImageView iv_run;
	@ViewInject(R.id.tv_run_reminder)
	TextView tv_run_reminder;

	@ViewInject(R.id.ll_evaluate)
	LinearLayout ll_evaluate;
	@ViewInject(R.id.tv_eva_score)
	private TextView tv_eva_score;
	@ViewInject(R.id.epv_service_norm)
	EvaProgessView epv_service_norm;
	@ViewInject(R.id.epv_service_manner)
	EvaProgessView epv_service_manner;
	@ViewInject(R.id.epv_service_tech)
	EvaProgessView epv_service_tech;
	@ViewInject(R.id.epv_eva_score)
	EvaProgessView epv_eva_score;

	@ViewInject(R.id.ll_sha)
	private LinearLayout main_Ll;

	// user information
	@ViewInject(R.id.civ_my_head)
	private ImageView civ_my_head;
	@ViewInject(R.id.tv_username)
	private TextView tv_username;
	@ViewInject(R.id.tv_engr_name)
	private TextView tv_engr_name;
	@ViewInject(R.id.tv_usr_tel)
	private TextView tv_usr_tel;
	@ViewInject(R.id.tv_engr_tel)
	private TextView tv_engr_tel;
	@ViewInject(R.id.tv_sur_name)
	private TextView tv_sur_name;
	@ViewInject(R.id.tv_sur_tel)
	private TextView tv_sur_tel;
	@ViewInject(R.id.tv_sup_name)
	private TextView tv_sup_name;
	@ViewInject(R.id.tv_sup_tel)
	private TextView tv_sup_tel;

	/**
	 * Order id taken from the intent extra and reused by getOrder, engrHall and the share link; it
	 * stays null when the extra is absent.
	 */
	private String escOrderId;
	/**
	 * Null until getOrder succeeds; initShow and the share handler check for that, while the exit
	 * paths pass it back as it is.
	 */
	SimpleOrderDTO<?> mOrderDTO;
	LayoutInflater inflater;
	/**
	 * Background of iv_run, started in init; the cast throws ClassCastException if that background
	 * is not an AnimationDrawable.
	 */
	AnimationDrawable mAnimation;
	@Override
	protected int setLayoutId() {
		return R.layout.activity_itservice_robbed_order_details;
	}

	@Override
	protected void init() {
		super.init();
		tb_title.setTitle(R.string.it_service_order_details_text);
		tb_title.setRightImage(R.mipmap.ico_shared);
	
		inflater = LayoutInflater.from(this);
		// Without the extra no request is made and the screen keeps the layout's own texts.
		if (getIntent().hasExtra("value")) {
			escOrderId = getIntent().getStringExtra("value");
			initNet();
		}
		mAnimation = (AnimationDrawable) iv_run.getBackground();
		mAnimation.start();
		tb_title.setCallback(new TitleBar.Callback() {
			@Override
			public void buttonClick(View v) {
				// Same result as the back key, so both exits give the caller
				// ReturnValue.ORDER_RESULT with the order, null if it never loaded.
				Intent intent = new Intent();
				intent.putExtra("value", mOrderDTO);
				setResult(ReturnValue.ORDER_RESULT, intent);
				finish();
			}
		});
		// When this runs before the order response, mOrderDTO is null and only the hiding steps
		// take effect; initNet's callback runs initShow again once the order is set.
		initShow();
	}

	/**
	 * Hides the progress, reminder and evaluation sections; the reminder text is set even though
	 * the view stays hidden.
	 */
	private void initShow() {
		rl_order_progess.setVisibility(View.GONE);
		tv_run_reminder.setVisibility(View.GONE);
		ll_evaluate.setVisibility(View.GONE);
		tv_run_reminder.setText(R.string.run_robbed_take_text);
		// getGrabed is a Boolean, so the null check keeps unboxing from throwing; only a true
		// value disables the button.
		if (mOrderDTO!=null&&mOrderDTO.getGrabed()!=null&&mOrderDTO.getGrabed()) {
			tv_robbed.setBackgroundResource(R.drawable.tv_gary_circle_bg);
			tv_robbed.setClickable(false);
		}
	}

	@OnClick(R.id.tv_robbed)
	private void robbed(View view) {

		// The logged-in user is read from the object cached under the key "user"; a missing cache
		// gives null and falls to the dialog branch.
		LoginUsrInfo mLoginUsrInfo = (LoginUsrInfo) ObjectIO.readObject(this,
				"user");
		if (mLoginUsrInfo != null && mLoginUsrInfo.getUsrRole() != null
				&& UserRoles.EXTENGR.toString().equals(mLoginUsrInfo.getUsrRole())) {
			getHttp().engrHall(escOrderId, new RequestListener<MessageDTO>(true) {

				@Override
				public void loadFinish() {
					super.loadFinish();
				}

				@Override
				public void onSuccess(MessageDTO data) {
					// On a successful grab the button is disabled, a toast is shown and the screen
					// closes with result code 100 and an empty intent, which the caller can tell
					// apart from ORDER_RESULT.
					tv_robbed.setBackgroundResource(R.drawable.tv_gary_circle_bg);
					tv_robbed.setClickable(false);
					ToastTool.showNormalShort(R.string.rabbed_success_text);
					Intent intent = new Intent();
					setResult(100, intent);
					finish();
				}
			});
		} else {
			// Users with no cached info, no role or any role other than EXTENGR get a
			// non-cancelable dialog asking them to complete their profile for certification; its
			// button listener does nothing else.
			new AlertDialog(this)
					.builder()
					.setTitle(
							"友情提示",getResources().getColor(R.color.red_color))
					.setMsg("欢迎您成为IT服务邦工程师,请到【个人信息】中完善资料，以便我们及时认证，让您早日获得订单")
					.setCancelable(false)
					.setPositiveButton(
							"我知道了",
							getResources().getColor(R.color.blue_color),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
		}
	}

	@OnClick(R.id.ll_pro_remarks)
	private void proRemarks(View view) {
		// Passes the current order to the remarks screen; before loading finishes that is null.
		showActivity(ITServiceOrderRemarksActivity.class, mOrderDTO);

	}

	/**
	 * Needs mOrderDTO to be non-null and is only called from initNet's success callback. Each
	 * field is written only when non-null, so missing values keep whatever the view already shows.
	 */
	private void initData() {
		ll_service_name.setVisibility(View.GONE);
		if (mOrderDTO.getEscOrderId() != null) {
			tv_esc_orderid.setText(mOrderDTO.getEscOrderId());
		}
		if (mOrderDTO.getEngrStateRemark() != null) {// 订单状态
			tv_order_progess.setText(mOrderDTO.getEngrStateRemark());
		}
		if (mOrderDTO.getIconUrl() != null) {
			MyApp.showPhoto(iv_order_ico, Config.IMAGE_NEW_URL
					+ mOrderDTO.getIconUrl(), R.mipmap.ico_huawei);
		}
		if (mOrderDTO.getTitle() != null) {
			tv_content.setText(mOrderDTO.getTitle());
		}
		if (mOrderDTO.getPayAmount() != null) {
			// Prefixes the amount with a yuan sign, e.g. a payAmount of 150 shows as "¥150".
			tv_price.setText("¥" + mOrderDTO.getPayAmount());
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
		// Shown only when both ends exist, joined as e.g. "09:00 - - 18:00".
		if (mOrderDTO.getStartTime() != null
				&& mOrderDTO.getEndTime() != null) {
			tv_service_time.setText(mOrderDTO.getStartTime() + " - - "
					+ mOrderDTO.getEndTime());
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
		// The urgent tag appears whenever taskTag is non-empty, whatever its value.
		if (StringUtils.isEmpty(mOrderDTO.getTaskTag())) {
			tv_urgent.setVisibility(View.GONE);
		} else {
			tv_urgent.setVisibility(View.VISIBLE);
		}
		// Each array stays null when its source field is null, and the matching row below is then
		// left untouched rather than cleared.
		String[] manufName = null, facilityName = null, seriesName = null, numName = null, skillName = null, specName = null;

		// A null order type is treated as PRO. Both branches split the same six fields and differ
		// only in whether ll_pro is shown.
		if (mOrderDTO.getOrderType() == null
				|| mOrderDTO.getOrderType().equals(OrderType.PRO.toString())) {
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
		} else {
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
		}
		// Every comma-separated part becomes its own TextView with a DIMEN_20PX left margin, e.g.
		// "A,B" gives two views. String.split drops trailing empty parts, so "A,B," also gives
		// two, while "" gives one empty view. Clearing the row first keeps a reload from
		// duplicating the tags.
		if (manufName != null) {

			ll_pro_manuf.removeAllViews();
			for (int i = 0; i < manufName.length; i++) {
				TextView text = (TextView) inflater.inflate(R.layout.textview_layout,null);
				text.setText(manufName[i]);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
				ll_pro_manuf.addView(text, lp);
			}
		}
		if (facilityName != null) {
			ll_pro_facility.removeAllViews();
			for (int i = 0; i < facilityName.length; i++) {
				TextView text = (TextView) inflater.inflate(R.layout.textview_layout,null);
				text.setText(facilityName[i]);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
				ll_pro_facility.addView(text, lp);

			}
		}
		// seriesName is non-null exactly when this getter was non-null above, so this check guards
		// the loop the same way as the others.
		if (mOrderDTO.getProSeriesName() != null) {
			ll_pro_series.removeAllViews();
			for (int i = 0; i < seriesName.length; i++) {
				TextView text = (TextView) inflater.inflate(R.layout.textview_layout,null);
				text.setText(seriesName[i]);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
				ll_pro_series.addView(text, lp);
			}
		}
		if (numName != null) {
			ll_pro_number.removeAllViews();
			for (int i = 0; i < numName.length; i++) {
				TextView text = (TextView) inflater.inflate(R.layout.textview_layout,null);
				text.setText(numName[i]);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
				ll_pro_number.addView(text, lp);
			}
		}
		if (skillName != null) {
			ll_skill.removeAllViews();
			for (int i = 0; i < skillName.length; i++) {
				TextView text = (TextView) inflater.inflate(R.layout.textview_layout,null);
				text.setText(skillName[i]);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
				ll_skill.addView(text, lp);
			}
		}
		if (specName != null) {
			ll_spec.removeAllViews();
			for (int i = 0; i < specName.length; i++) {
				TextView text = (TextView) inflater.inflate(R.layout.textview_layout,null);
				text.setText(specName[i]);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_20PX);
				ll_spec.addView(text, lp);
			}
		}

		// 下载附件
		if (mOrderDTO.getAcceptAttList() != null) {
			// Each attachment becomes an underlined link whose tag holds its URL; the click
			// handler reads the URL back from the tag, so every link shares the same handler
			// shape.
			for (int i = 0; i < mOrderDTO.getAcceptAttList().size(); i++) {
				TextView text = (TextView) inflater.inflate(
						R.layout.textview_aduject_layout, null);
				AcceptAttList attachment = mOrderDTO.getAcceptAttList().get(i);
				text.setText(Html.fromHtml("<u>" + attachment.getName()
						+ "</u>"));
				text.setTag(attachment.getUrl());
				text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						updateFile((String) v.getTag());
					}
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Attachment links use a DIMEN_30PX left margin, wider than the tag rows.
				lp.leftMargin = (int) getResources().getDimension(R.dimen.DIMEN_30PX);
				ll_aduject.addView(text, lp);
			}
		}
	}

	private void initNet() {
		// After the cast, initData fills the views before initShow applies the grabbed state, so
		// the button check sees the loaded order.
		getHttp().getOrder(escOrderId, new RequestListener<SimpleOrderDTO>() {
			@Override
			public void onSuccess(MessageDTO data) {
				mOrderDTO = (SimpleOrderDTO) data;
				initData();
				initShow();
			}
		});
	}

	/**
	 * The local name is the last URL segment, e.g. ".../docs/a.pdf" is saved as "yzfw/file/a.pdf"
	 * under external storage. Because split drops trailing empties, a URL ending in "/" takes the
	 * segment before it.
	 */
	public void updateFile(String urlPath) {
		String[] fileName = urlPath.split("/");
		String filePath = Environment.getExternalStorageDirectory() + "/yzfw/file/"
				+ fileName[fileName.length - 1];
		File file = new File(filePath);
		if (file.exists()) {
			// An existing file is opened through the intent from MimeUtils.openFile; when that
			// returns null the user only gets a toast with the saved path.
			Intent intent = MimeUtils.openFile(filePath);
			if (intent != null) {
				startActivity(intent);
			} else {
				ToastTool.showNormalShort("文件已下载,保存路径为" + filePath);
			}
		} else {
			// 判断文件保存文件夹是否存在 不存在则创建
			File fileDir = new File(Environment.getExternalStorageDirectory()
					+ "/yzfw/file/");
			// mkdirs creates any missing parent folders so the download has a place to write.
			if (!fileDir.exists()) {
				// 创建文件夹
				fileDir.mkdirs();
			}
			// The success callback is empty, so after a download the file opens only on a later
			// tap of the same link, which then takes the exists branch.
			getHttp().updateFile(urlPath, filePath, new RequestListener<Object>(true) {
				@Override
				public void onSuccess(MessageDTO data) {
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the default handling does not also finish the
		// activity; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("value", mOrderDTO);
			setResult(ReturnValue.ORDER_RESULT, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	// shared menu
	private ShareEntity mShareEntity;
	/**
	 * Popup holding the platform buttons; set when the share button is tapped and read by
	 * itemsOnClick to dismiss it.
	 */
	SharePopupWindow menuWindow;
	@OnClick(R.id.shared_order)
	private void shared(View view) {
		// The popup is anchored at the bottom centre of main_Ll. A fresh ShareEntity is made on
		// each open, before any platform is tapped.
		menuWindow = new SharePopupWindow(this, itemsOnClick);
		menuWindow.showAtLocation(main_Ll,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mShareEntity = new ShareEntity();

	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Dismisses the popup, initialises ShareSDK, then fills the entity. Content is the price
		// with the yuan character, e.g. 200 becomes "200元". Title and content are set only once
		// the order has loaded, while the link always carries escOrderId.
		public void onClick(View v) {
			menuWindow.dismiss();
			ShareSDK.initSDK(ITServiceRobbedOrderDetailsActivity.this);
			if (mOrderDTO != null) {
				mShareEntity.setContent(mOrderDTO.getPrice()+"元");
				mShareEntity.setTitle(mOrderDTO.getTitle());
			}
			mShareEntity
					.setUrl("http://www.orders.example/fuwu/apporderdetails.html?escOrderId="+ escOrderId);
			// The order icon goes with the share once the order has loaded.
			String iconUrl = mOrderDTO == null ? null : Config.IMAGE_NEW_URL + mOrderDTO.getIconUrl();
			// Each popup button id picks its ShareSDK platform and shares the entity with the
			// icon; any other id only closes the popup.
			switch (v.getId()) {

			// The icon URL is null when the order has not loaded, and is then passed as null to
			// the share call.
			case R.id.qq:
				new ThirdPartyLoginUtils(ITServiceRobbedOrderDetailsActivity.this,
						mShareEntity).shared(ShareSDK.getPlatform(QQ.NAME), iconUrl);
				break;
			case R.id.qq_qzone:
				new ThirdPartyLoginUtils(ITServiceRobbedOrderDetailsActivity.this,
						mShareEntity).shared(ShareSDK.getPlatform(QZone.NAME), iconUrl);
				break;
			case R.id.wechat_friend:
				new ThirdPartyLoginUtils(ITServiceRobbedOrderDetailsActivity.this,
						mShareEntity).shared(ShareSDK.getPlatform(Wechat.NAME), iconUrl);
				break;
			case R.id.circle_of_friends:
				new ThirdPartyLoginUtils(ITServiceRobbedOrderDetailsActivity.this,
						mShareEntity).shared(
						ShareSDK.getPlatform(WechatMoments.NAME), iconUrl);
				break;

			default:
				break;
			}
		}
	};

}
