/*
 * Shows the bundled regulation HTML page in a web view with a link to the learning screen. The
 * link panel is hidden only when the cached extension record holds a non-zero score.
 */
package com.selviro.yzout.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.newdto.UsrExtDTO;
import com.selviro.yzout.utils.ObjectExtIO;

public class GangMasterActivity extends BaseActivity {
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.wv_gang_master)
    private WebView mWebView;
    @ViewInject(R.id.ll_learning_complete)
    private LinearLayout ll_learning_complete;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_gang_master;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.gang_master_text);

        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.loadUrl("file:///android_asset/regulationindex.html");
        // Loading every link in the same view and returning true keeps navigation inside this
        // WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        UsrExtDTO extDto = (UsrExtDTO) ObjectExtIO.readObject(this, "extvalue");
        // A missing record, a null score or a score of 0 all show the panel; any other score, such
        // as 80, hides it.
        if (extDto != null && extDto.getScores() != null && extDto.getScores()!=0){
            ll_learning_complete.setVisibility(View.GONE);
        }else {
            ll_learning_complete.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.learning_completed)
    private void learningComplete(View view){
        showActivity(learningActivity.class);
    }
}
