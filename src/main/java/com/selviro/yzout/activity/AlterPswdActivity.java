/*
 * Changes the login password. The ShadowButton callback reads the old, new and confirmation fields
 * and requires all three to be non-empty and the last two to be equal. It then sends them with
 * updatePwd and closes on success.
 */
package com.selviro.yzout.activity;

import android.widget.EditText;

import com.zenvitor.lib.ShadowButton;
import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.utils.ToastTool;

public class AlterPswdActivity extends BaseActivity {

	@ViewInject(R.id.et_old_pswd)
	private EditText et_old_pswd;
	@ViewInject(R.id.et_new_pswd)
	private EditText et_new_pswd;
	@ViewInject(R.id.et_config_pswd)
	private EditText et_config_pswd;

	@ViewInject(R.id.btn_submit)
	private ShadowButton btn_submit;
	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;

	@Override
	protected int setLayoutId() {
		return R.layout.activity_alter_pswd;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.alter_pswd_text);
		initClick();
	}

	private void initClick() {
		btn_submit.setCallback(new ShadowButton.Callback() {

			@Override
			public void buttonClick() {
				submit();
			}
		});
	}

	private void submit() {
		// Trimmed, so leading or trailing spaces are never part of the password sent.
		String oldPswd = et_old_pswd.getText().toString().trim();
		String newPswd = et_new_pswd.getText().toString().trim();
		String confignPswd = et_config_pswd.getText().toString().trim();

		// Any empty field gives one shared message; the confirmation is compared only after all
		// three are filled, so a mismatch message never hides an empty field.
		if (!StringUtils.isEmpty(oldPswd) && !StringUtils.isEmpty(newPswd) && !StringUtils.isEmpty(confignPswd)) {
			if (!newPswd.equals(confignPswd)) {
				ToastTool.showNormalShort(R.string.input_equals_err_text);
			} else {
				// The new password comes before the old one in the call; the confirmation copy is
				// not sent.
				getHttp().updatePwd(newPswd, oldPswd, new RequestListener<MessageDTO>() {

					@Override
					public void onSuccess(MessageDTO data) {
						ToastTool.showNormalShort(R.string.pwd_alter_success);
						finish();
					}

				});
			}
		} else {
			ToastTool.showNormalShort(R.string.input_empty_text);
		}
	}

}
