/*
 * Binds a phone number in two steps: first request a verification code for the number, then submit
 * the number with the code. Both steps first check that the number is non-empty and passes
 * StringUtils.isPhone, showing a toast and stopping on failure. The user object stored under
 * "user" pre-fills the number. After a successful bind, that object's mobile is updated and
 * written back under the same key before the screen closes.
 */
package com.selviro.yzout.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvitor.lib.utils.MyCountTimer;
import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.base.ImageSelNewActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.LoginUsrInfo;
import com.selviro.yzout.utils.ObjectIO;
import com.selviro.yzout.utils.ToastTool;

/**
 * 手机认证
 */
public class TelCertificationActivity extends ImageSelNewActivity{
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.et_tel)
    private EditText et_tel;
    @ViewInject(R.id.et_code)
    private EditText mCode;
    @ViewInject(R.id.btn_get_code)
    private Button btn_get_code;
    private LoginUsrInfo mLoginUsrInfo;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_tel_certification;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.tel_certification_text);
        // If nothing is stored under "user", a blank LoginUsrInfo is created so the success
        // handler always has an object to update and save.
        mLoginUsrInfo= (LoginUsrInfo) ObjectIO.readObject(this,"user");
        if (mLoginUsrInfo!=null){
            et_tel.setText(mLoginUsrInfo.getMobile());
        }else {
            mLoginUsrInfo=new LoginUsrInfo();
        }
    }

    @OnClick({R.id.btn_get_code})
    private void getCode(View view) {
        // The empty check comes before the format check, so each case shows its own message.
        String userName = et_tel.getText().toString().trim();
        if (StringUtils.isEmpty(userName)) {
            ToastTool.showNormalShort(R.string.phone_input_text);
            return;
        }
        if (!StringUtils.isPhone(userName)) {
            ToastTool.showNormalShort(R.string.phone_right_text);
            return;
        }

        getHttp().bindMobileVcode(userName, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data ) {
                // The countdown on the button starts only after the server accepts the code
                // request.
                new MyCountTimer(btn_get_code).start();
            }
        });
    }

    @OnClick(R.id.btn_submit)
    private void postLogin(View view) {
        // Declared final so the success callback can save this exact number.
        final String userName = et_tel.getText().toString().trim();
        if (StringUtils.isEmpty(userName)) {
            ToastTool.showNormalShort(R.string.phone_input_text);
            return;
        }
        if (!StringUtils.isPhone(userName)) {
            ToastTool.showNormalShort(R.string.phone_right_text);
            return;
        }
        // The code is only checked for being non-empty. Its correctness is left to the bindMobile
        // request.
        String code = mCode.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            ToastTool.showNormalShort(R.string.input_code_err_hint_text);
            return;
        }

        getHttp().bindMobile(userName, code, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // The number saved is the one read at submit time, which may differ from the
                // number the code was requested for.
                mLoginUsrInfo.setMobile(userName);
                ObjectIO.writeObject(TelCertificationActivity.this, "user", mLoginUsrInfo);
                ToastTool.showNormalShort(R.string.alter_success_text);
                finish();
            }
        });
    }
}
