/*
 * Changes the account mobile number in two steps: a code is requested for the typed number, then
 * submitted together with that number. Requesting the code checks the phone format first and, once
 * the server answers, starts MyCountTimer on the get-code button. Submitting checks the phone and
 * the code, then calls phone. On success it stores the new number in the LoginUsrInfo from
 * getValue, under "user" with ObjectIO.
 */
package com.selviro.yzout.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvitor.lib.ShadowButton;
import com.zenvitor.lib.utils.MyCountTimer;
import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.LoginUsrInfo;
import com.selviro.yzout.utils.ObjectIO;
import com.selviro.yzout.utils.ToastTool;

public class AlterPhoneActivity extends BaseActivity {
	@ViewInject(R.id.et_tel)
	private EditText et_tel;
	@ViewInject(R.id.et_code)
	private EditText et_code;

	@ViewInject(R.id.btn_submit)
	private ShadowButton btn_submit;
	@ViewInject(R.id.btn_get_code)
	private Button btn_get_code;
	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;

	private LoginUsrInfo mLoginUsrInfo;
	@Override
	protected int setLayoutId() {
		return R.layout.activity_alter_phone;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.alter_phone_text);
		
		mLoginUsrInfo = (LoginUsrInfo) getValue();
		initClick();
	}

	private void initClick() {
		btn_submit.setCallback(new ShadowButton.Callback() {
			
			@Override
			public void buttonClick() {
				sumbit();
			}
		});
	}
	
	@OnClick(R.id.btn_get_code)
	private void getCode(View v){
		// The raw text is checked and sent without trimming.
		String phone=et_tel.getText().toString();
		if(!StringUtils.isPhone(phone)){
			ToastTool.showNormalShort("请输入正确的手机号码！");
		}else{
			// The countdown starts only in onSuccess, so the button's timer is not started when
			// the request does not succeed.
			getHttp().phoneCode(et_tel.getText().toString(), new RequestListener<MessageDTO>() {

				@Override
				public void onSuccess(MessageDTO data) {
					// 倒计时显示
					new MyCountTimer(btn_get_code).start();
				}
				
			});
		}
	}
	
	private void sumbit(){
		// Final so the success callback can save the number that was sent, not whatever the field
		// holds later.
		final String tel = et_tel.getText().toString();
		String code = et_code.getText().toString();
		
		if(!StringUtils.isPhone(tel)){
			ToastTool.showNormalShort(R.string.input_phone_err_hint_text);
		}else if(StringUtils.isEmpty(code)){
			ToastTool.showNormalShort(R.string.input_code_err_hint_text);
		}
		else{
			// The argument order is code first, then number.
			getHttp().phone(code, tel, new RequestListener<MessageDTO>() {

				@Override
				public void onSuccess(MessageDTO data) {
					ToastTool.showNormalShort(R.string.phone_alt_success);

					// Without a LoginUsrInfo from the launcher, only the server copy changes.
					if (mLoginUsrInfo != null) {
						mLoginUsrInfo.setMobile(tel);
						ObjectIO.writeObject(AlterPhoneActivity.this, "user", mLoginUsrInfo);
						
						mLoginUsrInfo.setMobile(tel);
						ObjectIO.writeObject(AlterPhoneActivity.this, "user", mLoginUsrInfo);
					}
					finish();
				}

			});
		}
	}
	
	
}
