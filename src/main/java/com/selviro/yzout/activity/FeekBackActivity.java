/*
 * Collects a text suggestion, sends it to the server and closes on success. Two rows switch which
 * of two check marks is visible and set feedbackType, 2 for the rl_back row and 0 for the
 * rl_advise row.
 */
package com.selviro.yzout.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvitor.lib.ShadowButton;
import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.utils.ToastTool;

public class FeekBackActivity extends BaseActivity {
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.iv_back_sel)
    private ImageView iv_back_sel;
    @ViewInject(R.id.iv_suggest)
    private ImageView iv_suggest;
    @ViewInject(R.id.btn_submit)
    private ShadowButton btn_submit;
    @ViewInject(R.id.et_content_suggest)
    private EditText et_content_suggest;

    /**
     * Starts at 2, the same value that the rl_back row sets.
     */
    int feedbackType = 2;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.feedback_text);
        initClick();
    }

    private void initClick() {
        // Submitting goes through the ShadowButton callback and not an OnClick annotation.
        btn_submit.setCallback(new ShadowButton.Callback() {
            @Override
            public void buttonClick() {
                feedback();
            }
        });
    }

    private void feedback() {
        // Trimming makes whitespace-only input count as empty, so it is rejected.
        String suggest = et_content_suggest.getText().toString().trim();
        if (StringUtils.isEmpty(suggest)){
            ToastTool.showNormalShort(R.string.feedback_isempty_text);
            return;
        }
        getHttp().commFeedback( suggest, null, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(R.string.feedback_success_text);
                finish();
            }
        });
    }

    @OnClick(R.id.rl_back)
    private void feedbackClick(View view){
        // One mark is hidden and the other shown, so after either tap only one mark is visible.
        iv_suggest.setVisibility(View.INVISIBLE);
        iv_back_sel.setVisibility(View.VISIBLE);
        feedbackType = 2;
    }

    @OnClick(R.id.rl_advise)
    private void advise(View view){
        iv_suggest.setVisibility(View.VISIBLE);
        iv_back_sel.setVisibility(View.INVISIBLE);
        feedbackType = 0;
    }

}
