/*
 * Shows the signed-in user's profile page. The avatar and nickname come from a stored login
 * object, the monthly order count and amount from a cached account object, and the completion
 * percentage from a cached auth object. The audit state and level come from the host
 * HomeActivity's extDto. On each resume the fragment first draws what is cached, then starts
 * requests whose success handlers write the fresh object back under the same key and redraw from
 * it. A Consts.ACTION_USE_EXT broadcast redraws the score views; its receiver lives from initData
 * to onDestroy. The rows below the header each open another activity.
 */
package com.selviro.yzout.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.Config;
import com.selviro.yzout.Consts;
import com.selviro.yzout.MyApp;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.FeekBackActivity;
import com.selviro.yzout.activity.GangMasterActivity;
import com.selviro.yzout.activity.HomeActivity;
import com.selviro.yzout.activity.ITServiceMessageActivity;
import com.selviro.yzout.activity.MyInfoActivity;
import com.selviro.yzout.activity.MyWalletActivity;
import com.selviro.yzout.activity.SettingActivity;
import com.selviro.yzout.activity.StandardActivity;
import com.selviro.yzout.activity.TrainingRecordActivity;
import com.selviro.yzout.base.BaseAdapterFragment;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.LoginUsrInfo;
import com.selviro.yzout.newdto.UsrAccountDTO;
import com.selviro.yzout.newdto.UsrAuthDTO;
import com.selviro.yzout.newenums.UserRoles;
import com.selviro.yzout.utils.ObjectAccountIO;
import com.selviro.yzout.utils.ObjectAuthIO;
import com.selviro.yzout.utils.ObjectIO;

public class MiniFragment extends BaseAdapterFragment {

	// 个人资料==========================================
	@ViewInject(R.id.tv_usrname)
	private TextView tv_usrname;
	@ViewInject(R.id.tv_nickName)
	private TextView tv_nickName;
	@ViewInject(R.id.tv_signature)
	private TextView tv_signature;
	// 保存数据=====
	private LoginUsrInfo mLoginUsrInfo;
	/**
	 * Reloaded from the cache on every initAuth call, so it always mirrors the last stored auth
	 * object.
	 */
	UsrAuthDTO mUsrAuthDTO;
	// =========================================

	@ViewInject(R.id.civ_my_head)
	private ImageView civ_my_head;

	@ViewInject(R.id.tv_imperfect)
	private TextView tv_imperfect;

	@ViewInject(R.id.tv_finish)
	private TextView tv_finish;
	@ViewInject(R.id.tv_order_number)
	private TextView tv_order_number;

	@ViewInject(R.id.tv_month_account)
	private TextView tv_month_account;

	/**
	 * 信用分
	 */
	@ViewInject(R.id.tv_fraction)
	private TextView tv_fraction;
	@ViewInject(R.id.tv_bang_score)
	private TextView tv_bang_score;

	@ViewInject(R.id.tv_leve)
	private TextView tv_leve;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.initView(inflater, R.layout.fragment_mini);
	}

	@Override
	public void initData() {
		super.initData();

		// Registered here and unregistered in onDestroy; both calls must stay paired on the same
		// receiver instance.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Consts.ACTION_USE_EXT);

		// 注册广播
		mActivity.registerReceiver(myReceiver, myIntentFilter);
		// Draws the score views at once from the host's current extDto rather than waiting for the
		// first broadcast.
		initValue();
		initNet();

	}

	private void initAccount() {
		// Uses the "account" key that initNet writes; null before any successful fetch, in which
		// case the views keep their layout text.
		UsrAccountDTO accountDto = (UsrAccountDTO) ObjectAccountIO.readObject(mActivity, "account");
		if (accountDto != null) {
			// Concatenating with "" forces the String overload of setText, not the int overload
			// that treats its argument as a resource id.
			tv_order_number.setText(accountDto.getMonthOrder() + "");
			tv_month_account.setText(accountDto.getMonthAmount() + "");
			tv_usrname.setText(accountDto.getUsrName());
		}
	}

	private void initNet() {

		getHttp().getUser(new RequestListener<MessageDTO>(true) {

			@Override
			public void onSuccess(MessageDTO data) {
				// Only an UsrAccountDTO result is cached and drawn; any other MessageDTO is
				// ignored.
				if (data instanceof UsrAccountDTO) {
					ObjectAccountIO.writeObject(mActivity, "account", data);
					initAccount();
				}

			}
		});

	}

	BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			initValue();
		}
	};

	/**
	 * 信用分展示
	 */
	private void initValue() {
		// The host must be HomeActivity; any other host makes this cast throw ClassCastException.
		if (((HomeActivity) mActivity).extDto != null) {
			if (((HomeActivity) mActivity).extDto.getFraction() != null) {
				tv_fraction.setText(((HomeActivity) mActivity).extDto.getFraction() + "分");
			}else{
				tv_fraction.setText("");
				
			}
			// Shows the passed state in red only for a non-null score above zero; a null or zero
			// score shows the unaudited text.
			if (((HomeActivity) mActivity).extDto.getScores() != null && ((HomeActivity) mActivity).extDto.getScores() > 0) {
				tv_bang_score.setTextColor(getResources().getColor(R.color.red_color));
				tv_bang_score.setText(R.string.audit_success_text);
			} else {

				tv_bang_score.setTextColor(getResources().getColor(R.color.black_three_color));
				tv_bang_score.setText(R.string.unaudit_text);
			}
			if (((HomeActivity) mActivity).extDto.getScores() != null) {

				// Level by score: 16 gives assistant, 17 through 116 public, 117 through 776 high,
				// 777 or more expert; negatives fall into assistant.
				int leve = ((HomeActivity) mActivity).extDto.getScores();
				if (leve < 17) {
					tv_leve.setText(R.string.assistant_engineer_text);
				} else if (leve < 117) {
					tv_leve.setText(R.string.public_engineer_text);
				} else if (leve < 777) {
					tv_leve.setText(R.string.high_engineer_text);
				} else {
					tv_leve.setText(R.string.expert_engineer_text);
				}

			} else {
				tv_leve.setText(R.string.assistant_engineer_text);
			}
			
		} else {
			// With no extDto the level view is left untouched and keeps whatever it showed before.
			tv_fraction.setText("");
			tv_bang_score.setTextColor(getResources().getColor(R.color.black_three_color));
			tv_bang_score.setText(R.string.unaudit_text);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-read on every resume so the header shows the latest stored login object.
		mLoginUsrInfo = (LoginUsrInfo) ObjectIO.readObject(mActivity, "user");

		if (mLoginUsrInfo != null) {
			MyApp.showPhoto(civ_my_head, Config.IMAGE_NEW_URL + mLoginUsrInfo.getAvatar());
			tv_nickName.setText(mLoginUsrInfo.getNickName());
		}
		// initAuth runs after mLoginUsrInfo is reloaded because its role check reads that field;
		// cached values are drawn before geAuth refreshes them.
		initAccount();
		initAuth();
		geAuth();
		initValue();

	}

	/**
	 * 获取认证信息
	 */
	private void geAuth() {

		getHttp().getUsrAuth(new RequestListener<MessageDTO>(false) {

			@Override
			public void onSuccess(MessageDTO data) {
				if (data instanceof UsrAuthDTO) {
					ObjectAuthIO.writeObject(mActivity, "UsrAuthDTO", data);
					initAuth();
				}
			}
		});

	}

	/**
	 * 初始化认证信息
	 */
	private void initAuth() {

		mUsrAuthDTO = (UsrAuthDTO) ObjectAuthIO.readObject(mActivity, "UsrAuthDTO");

		// The incomplete hint is set when there is no login object, no role, or a role other than
		// EXTENGR.
		if (mLoginUsrInfo == null || mLoginUsrInfo.getUsrRole() == null || !UserRoles.EXTENGR.toString().equals(mLoginUsrInfo.getUsrRole())) {
			tv_imperfect.setText(R.string.imperfect_text);
		}
		if (mUsrAuthDTO != null) {

			// A missing degree is shown as 0%.
			if (mUsrAuthDTO.getPerfectDegree() == null) {
				tv_finish.setText("完善度0%");
			} else {

				// Only a degree above 60 clears the hint, even one just set above; exactly 60
				// keeps it. A degree of 75 clears it and the label ends in "75%".
				if (mUsrAuthDTO.getPerfectDegree().intValue() > 60) {
					tv_imperfect.setText("");
				}

				tv_finish.setText("完善度" + mUsrAuthDTO.getPerfectDegree().intValue() + "%");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Matches the registration in initData.
		mActivity.unregisterReceiver(myReceiver);
	}

	/**
	 * 我的消息
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_msg)
	private void myMsg(View view) {
		// Each click handler below just opens one activity through showActivity.
		showActivity(ITServiceMessageActivity.class);
	}

	/**
	 * 我的信息
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_myinfo)
	private void myInfo(View view) {

		showActivity(MyInfoActivity.class);
	}

	/**
	 * 帮主置顶
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_gang_master)
	private void gangMaster(View view) {
		showActivity(GangMasterActivity.class);
	}

	/**
	 * 评分标准
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_pingfen)
	private void standard(View view) {
		showActivity(StandardActivity.class);
	}

	/**
	 * 培训记录
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_record)
	private void trainingRecords(View view) {
		showActivity(TrainingRecordActivity.class);
	}

	/**
	 * 意见反馈
	 */
	@OnClick(R.id.rl_feedback)
	private void feedback(View view) {
		showActivity(FeekBackActivity.class);
	}

	/**
	 * 设置
	 */
	@OnClick(R.id.rl_setting)
	private void setting(View view) {
		showActivity(SettingActivity.class);
	}

	/**
	 * 我的钱包
	 */
	@OnClick(R.id.rl_qianbao)
	private void myWallet(View view) {
		showActivity(MyWalletActivity.class);
	}
}
