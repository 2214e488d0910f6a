/*
 * Shows a bundled scoring-rules page in a WebView and, when the locally stored score is missing or
 * zero, a "learning complete" button. Pressing the button calls resetFraction. On success the
 * button is hidden and the local UsrExtDTO under "extvalue" gets a nonzero score, so init keeps
 * the button hidden on later visits.
 */
package com.selviro.yzout.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.UsrExtDTO;
import com.selviro.yzout.utils.ObjectExtIO;

public class StandardActivity extends BaseActivity {

    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.wv_gang_master)
    private WebView mWebView;
    @ViewInject(R.id.ll_learning_complete)
    private LinearLayout ll_learning_complete;
    UsrExtDTO extDto;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_standard;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.standard_text);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("file:///android_asset/scoretixi.html");
        // Read once here and reused by the click handler, which updates this same object instead
        // of reading it again.
        extDto = (UsrExtDTO) ObjectExtIO.readObject(this, "extvalue");
        //本地没有分数或分数为0时显示学习完成
        if (extDto == null || extDto.getFraction() == null || extDto.getFraction() == 0) {
            ll_learning_complete.setVisibility(View.VISIBLE);
        } else {
            ll_learning_complete.setVisibility(View.GONE);
        }
    }

    /**
     * 学习完成
     *
     * @param v
     */
    @OnClick(R.id.btn_learning_complete)
    private void learningComplete(View v) {
        getHttp().resetFraction(new RequestListener<MessageDTO>(true) {
            @Override
            public void loadFinish() {
                super.loadFinish();
            }

            @Override
            public void onSuccess(MessageDTO data) {
                ll_learning_complete.setVisibility(View.GONE);
                // With no stored object, a new one is created so the score can still be saved.
                if (extDto == null) {
                    extDto = new UsrExtDTO();
                }
                // Any nonzero value makes the check in init hide the button next time; 7 is the
                // value written here.
                extDto.setFraction(7);
                ObjectExtIO.writeObject(StandardActivity.this, "extvalue", extDto);
            }
        });
    }
}
