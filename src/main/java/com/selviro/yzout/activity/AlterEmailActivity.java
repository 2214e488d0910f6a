/*
 * Changes the user's email. The ShadowButton callback checks the address format and sends it with
 * the email request. On success it updates the LoginDTO passed in through getValue, saves it under
 * "user" with ObjectIO, and closes.
 */
package com.selviro.yzout.activity;

import android.widget.EditText;

import com.zenvitor.lib.ShadowButton;
import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.LoginDTO;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.utils.ObjectIO;
import com.selviro.yzout.utils.ToastTool;

public class AlterEmailActivity extends BaseActivity {

	@ViewInject(R.id.et_email)
	private EditText et_email;

	@ViewInject(R.id.btn_submit)
	private ShadowButton btn_submit;
	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;

	private LoginDTO mLoginDto;

	@Override
	protected int setLayoutId() {
		return R.layout.activity_alter_email;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.alter_email_text);
		// getValue comes from BaseActivity; when it yields null, only the server is updated.
		mLoginDto = (LoginDTO) getValue();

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

	private void sumbit() {
		// Final so the success callback can store the same trimmed value that was sent.
		final String email = et_email.getText().toString().trim();

		if (!StringUtils.isEmail(email)) {
			ToastTool.showNormalShort(R.string.input_email_err_hint_text);
		} else {
			getHttp().email(email, new RequestListener<MessageDTO>() {

				@Override
				public void onSuccess(MessageDTO data) {
					ToastTool.showNormalShort(R.string.email_alter_success);
					
					if(mLoginDto!=null){
						mLoginDto.setEmail(email);
						// Overwrites the stored "user" object with the updated copy, so later
						// reads see the new email.
						ObjectIO.writeObject(AlterEmailActivity.this, "user", mLoginDto);
				    }
					
					finish();
				}

			});
		}
	}

}
