/*
 * Settings screen that shows the app version and cache size and offers logout, cache clearing and
 * an update check. Logout finishes every tracked activity, removes the stored "user" object and
 * then opens LoginActivity.
 */
package com.selviro.yzout.activity;

import android.view.View;
import android.widget.TextView;

import com.zenvitor.lib.utils.ActivityCollectorUtils;
import com.zenvitor.lib.utils.AppUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.utils.AutoUpdate;
import com.selviro.yzout.utils.DataCleanManager;
import com.selviro.yzout.utils.ObjectIO;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.tv_vision_name)
    private TextView tv_vision_name;
    @ViewInject(R.id.tv_cache)
    private TextView tv_cache;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.setting_text);
        tv_vision_name.setText(AppUtils.getVersion(this));
        // A failure reading the cache size is only printed, and the label keeps its layout text.
        try {
            tv_cache.setText(DataCleanManager.getTotalCacheSize(this) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出
     *
     * @param v
     */
    @OnClick(R.id.mbtn_logout)
    private void logout(View v) {
        // Activities are finished before the user object is removed and the login screen is
        // opened, so none of the old screens stay on the back stack.
        ActivityCollectorUtils.finishAll();
        ObjectIO.removeObject(SettingActivity.this, "user");
        showActivity(LoginActivity.class, false);
    }

    /**
     * 清除缓存
     *
     * @param v
     */
    @OnClick(R.id.ll_clear_cache)
    private void clearCache(View v) {
        try {
            DataCleanManager.clearAllCache(this);
            // The size is read again after clearing, so the label shows whatever is left rather
            // than a fixed zero.
            tv_cache.setText(DataCleanManager.getTotalCacheSize(this) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 版本更新
     *
     * @param v
     */
    @OnClick(R.id.ll_vision_update)
    private void visionUpdate(View v) {
        // Constructed only for its side effects; the object is not kept.
        new AutoUpdate(this, true);
    }
}
