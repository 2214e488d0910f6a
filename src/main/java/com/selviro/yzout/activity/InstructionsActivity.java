/*
 * Shows a titled screen whose WebView renders the bundled sdnotice.html asset with JavaScript
 * enabled.
 */
package com.selviro.yzout.activity;

import android.view.View;
import android.webkit.WebView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;

public class InstructionsActivity extends BaseActivity {

    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;

    @ViewInject(R.id.wv_gang_master)
    private WebView mWebView;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_instructions;
    }

    @Override
    protected void init() {

        tb_title.setTitle(R.string.instructions_text);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("file:///android_asset/sdnotice.html");
    }

    @OnClick(R.id.id_agree_specification)
    private void agree_specification(View v) {

    }
}
