/*
 * Hosts a web-based test page in a WebView with JavaScript and DOM storage enabled. The saved
 * login token is passed as a query parameter. Links the page follows are loaded inside the same
 * WebView.
 */
package com.selviro.yzout.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.utils.ObjectIO;

public class learningActivity extends BaseActivity {
    @ViewInject(R.id.wv_gang_master)
    private WebView mWebView;
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_learning;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.bang_master_test_text);
        WebSettings wSet = mWebView.getSettings();
        wSet.setJavaScriptEnabled(true);  //支持运行JavaScript脚本
        wSet.setUseWideViewPort(true);  //自适应屏幕
        wSet.setDomStorageEnabled(true);
        // The token comes from ObjectIO and is appended to the page address.
        mWebView.loadUrl("https://www.exampleapp.example/fuwu/banggui/examination.html?token=" + ObjectIO.getToken(this));

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
