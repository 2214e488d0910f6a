/*
 * Resets a password by phone number. getCode checks the phone and asks the server for a code, then
 * starts a countdown on the button only after the request succeeds. sumbit checks the four fields
 * and sends phone, code and new password, closing the screen on success. Nothing forces a code
 * request to come before submitting.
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
import com.selviro.yzout.utils.ToastTool;

public class ForgetPswdActivity extends BaseActivity {

    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.btn_get_code)
    private Button btn_get_code;
    @ViewInject(R.id.btn_submit)
    private ShadowButton btn_submit;
    @ViewInject(R.id.et_tel)
    private EditText et_tel;
    @ViewInject(R.id.et_code)
    private EditText et_code;
    @ViewInject(R.id.et_new_pswd)
    private EditText et_new_pswd;
    @ViewInject(R.id.et_config_pswd)
    private EditText et_config_pswd;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_forget_pswd;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.forget_pswd_text);

        initClick();
    }

    private void initClick() {
        // Submitting goes through the ShadowButton callback, while the code button uses the
        // OnClick annotation.
        btn_submit.setCallback(new ShadowButton.Callback() {
            @Override
            public void buttonClick() {
                sumbit();
            }
        });
    }

    @OnClick(R.id.btn_get_code)
    private void getCode(View view){
        // A malformed number gets a toast and no request is sent.
        if (!StringUtils.isPhone(et_tel.getText().toString().trim())){
            ToastTool.showNormalShort(R.string.phone_right_text);
            return;
        }

        getHttp().pwdCode(et_tel.getText().toString().trim(), new RequestListener<MessageDTO>() {

            @Override
            public void onSuccess(MessageDTO data) {
                // The timer is attached to the button only after the server accepts the request.
                new MyCountTimer(btn_get_code).start();
            }
        });
    }

    private void sumbit(){
        // Every field is trimmed, as getCode trims the phone before its check.
        String tel = et_tel.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String newPswd = et_new_pswd.getText().toString().trim();
        String configPswd = et_config_pswd.getText().toString().trim();
        // Checks run in order: empty fields, then password mismatch, then phone format; e.g. tel
        // "123" with matching passwords gives the phone-format toast.
        if (StringUtils.isEmpty(tel)||StringUtils.isEmpty(code)||StringUtils.isEmpty(newPswd)||
                StringUtils.isEmpty(configPswd)){
            ToastTool.showNormalShort(R.string.input_empty_text);
            return;
        }else if (!newPswd.equals(configPswd)){
            ToastTool.showNormalShort(R.string.input_equals_err_text);
            return;
        } else if (!StringUtils.isPhone(tel)){
            ToastTool.showNormalShort(R.string.input_phone_err_hint_text);
            return;
        }else if (StringUtils.isEmpty(code)){
            ToastTool.showNormalShort(R.string.input_code_err_hint_text);
            return;
        }
        // Only newPswd is sent; configPswd is used just for the match check.
        getHttp().uppwd(tel, code, newPswd, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                finish();
            }
        });
    }
}
