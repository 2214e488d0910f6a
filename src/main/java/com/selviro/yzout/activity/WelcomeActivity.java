/*
 * Splash screen that waits three seconds, then opens the home screen if a saved "user" object can
 * be read, or the login screen if not. In both cases it finishes itself, so going back does not
 * return to it.
 */
package com.selviro.yzout.activity;

import android.os.Handler;

import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.newdto.LoginUsrInfo;
import com.selviro.yzout.utils.ObjectIO;

public class WelcomeActivity extends BaseActivity {
    @Override
    protected int setLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void init() {
        // The stored login object decides the target, and null means no saved session.
        LoginUsrInfo item = (LoginUsrInfo) ObjectIO.readObject(this, "user");
        if (item != null) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    /* 开始Main Activity*/
                    showActivity(HomeActivity.class);
                    WelcomeActivity.this.finish();
                }
            }, 3000);
        }else{
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    /* 开始登录页*/
                    showActivity(LoginActivity.class);
                    WelcomeActivity.this.finish();
                }
            }, 3000);
        }
    }
}
