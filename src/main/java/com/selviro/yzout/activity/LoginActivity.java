/*
 * Logs a user in by phone number and one-time code. The code button validates the number, asks the
 * server to send a code and, on success, starts a countdown on the button. Login sends device id
 * and name with the number and code; on success it sets the JPush alias to the number, saves the
 * returned user under "user", then fetches the user's permissions, stores them and opens
 * HomeActivity. On start the saved user is read to prefill the number and then deleted.
 */
package com.selviro.yzout.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.zenvitor.lib.ShadowButton;
import com.zenvitor.lib.utils.MyCountTimer;
import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.LoginUsrInfo;
import com.selviro.yzout.newdto.UsrAuthDTO;
import com.selviro.yzout.utils.DeviceUtils;
import com.selviro.yzout.utils.ObjectAuthIO;
import com.selviro.yzout.utils.ObjectIO;
import com.selviro.yzout.utils.ToastTool;

public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.et_username)
	private EditText mUserNameEdit;

	@ViewInject(R.id.et_pswd)
	private EditText mCode;

	@ViewInject(R.id.btn_login)
	private ShadowButton btn_login;

	@ViewInject(R.id.btn_get_code)
	private Button btn_get_code;

	@Override
	protected int setLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void init() {

		initClick();

		// The stored user is removed right after reading, so it exists again only once a new login
		// writes it; only its mobile number is reused.
		LoginUsrInfo dto = (LoginUsrInfo) ObjectIO.readObject(this, "user");
		ObjectIO.removeObject(this, "user");
		if (dto != null) {
			try {
				mUserNameEdit.setText(dto.getMobile());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	private void initClick() {
		btn_login.setCallback(new ShadowButton.Callback() {

			@Override
			public void buttonClick() {
				postLogin();
			}
		});
	}

	@OnClick(R.id.btn_get_code)
	private void getCode(View view) {
		// Same checks as postLogin, in the same order: empty input first, then phone format, each
		// with its own toast.
		final String userName = mUserNameEdit.getText().toString().trim();
		if (StringUtils.isEmpty(userName)) {
			ToastTool.showNormalShort(R.string.phone_input_text);
		} else if (!StringUtils.isPhone(userName)) {
			ToastTool.showNormalShort(R.string.phone_right_text);

		} else {
			getHttp().loginVcode(userName, new RequestListener<MessageDTO>() {

				@Override
				public void onSuccess(MessageDTO data) {
					// The countdown starts only after the server accepts the request.
					new MyCountTimer(btn_get_code).start();

				}
			});

		}

	}

	private void postLogin() {

		final String userName = mUserNameEdit.getText().toString().trim();
		if (StringUtils.isEmpty(userName)) {
			ToastTool.showNormalShort(R.string.phone_input_text);
		} else if (!StringUtils.isPhone(userName)) {
			ToastTool.showNormalShort(R.string.phone_right_text);

		} else {
			String code = mCode.getText().toString().trim();
			if (StringUtils.isEmpty(code)) {
				ToastTool.showNormalShort(R.string.input_code_err_hint_text);
			} else {
				// The input code is checked only for emptiness here; the server decides whether it
				// is right.
				getHttp().otpLogin(DeviceUtils.getDeviceID(this), DeviceUtils.getDeviceName(), userName, code, new RequestListener<MessageDTO>() {
					@Override
					public void onSuccess(MessageDTO msgDto) {
						// The push alias is the phone number, so pushes can be addressed to this
						// user.
						JPushInterface.setAlias(LoginActivity.this, userName, null);
						LoginUsrInfo dto = (LoginUsrInfo) msgDto.getData();
						// Saved under the same "user" key that init reads back on the next visit.
						ObjectIO.writeObject(LoginActivity.this, "user", dto);
						geAuth();
					}
				});

			}
		}

	}

	/**
	 * HomeActivity opens and this screen finishes only when the response is a UsrAuthDTO;
	 * otherwise the user stays here with the login data already saved.
	 */
	private void geAuth() {
		// 获取权限
		getHttp().getUsrAuth(new RequestListener<MessageDTO>(true) {

			@Override
			public void onSuccess(MessageDTO data) {
				if (data instanceof UsrAuthDTO) {
					ObjectAuthIO.writeObject(LoginActivity.this, "UsrAuthDTO", data);
					showActivity(HomeActivity.class);
					finish();
				}
			}
		});

	}

}
