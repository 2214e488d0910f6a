/*
 * Sets the layout to activity_alter_pswd and the title bar text to the forget_pswd_text string; it
 * adds no other behaviour.
 */
package com.selviro.yzout.activity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;

// 模式
public class ModeActivity extends BaseActivity {

    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_alter_pswd;
    }

    @Override
    protected void init() {

        tb_title.setTitle(R.string.forget_pswd_text);

    }

}
