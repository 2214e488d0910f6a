/*
 * Registers each live screen with ActivityCollectorUtils from onCreate until onDestroy. Each
 * activity also gets one MyHttpCilent, made lazily. The showActivity overloads differ only in what
 * they put in the intent and whether they ask for a result. getValue reads the value back on the
 * receiving side.
 */
package com.selviro.yzout.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.ViewUtils;
import com.selviro.yzout.net.MyHttpCilent;
import com.zenvitor.lib.utils.ActivityCollectorUtils;

import java.io.Serializable;

/**
 * 每个Activity的基类: setContentView(setLayoutId()), then ViewUtils.inject, then init(). Extras
 * go out under "value".
 */
public abstract class BaseActivity extends FragmentActivity {
    private MyHttpCilent mHttp;

    protected abstract int setLayoutId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollectorUtils.addActivity(this);
        // The content view must exist before injection can find views by id, and init runs last,
        // so injected fields are already set there.
        setContentView(setLayoutId());
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void onDestroy() {
        ActivityCollectorUtils.removeActivity(this);
        super.onDestroy();
    }

    public MyHttpCilent getHttp() {
        // Made on the first call and reused for the activity's lifetime.
        if (mHttp == null) {
            mHttp = new MyHttpCilent(this);
        }
        return mHttp;
    }

    public Serializable getValue() {
        // Returns null when the activity was started without a value.
        return getIntent().getSerializableExtra("value");
    }

    public void showActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showActivity(Class<?> cls, Serializable value) {
        startActivity(new Intent(this, cls).putExtra("value", value));
    }

    /** Starts for a result, with no extra. */
    public void showActivity(Class<?> cls, int requestCode) {
        showActivityForResult(cls, requestCode);
    }

    public void showActivity(Class<?> cls, Serializable value, int requestCode) {
        startActivityForResult(new Intent(this, cls).putExtra("value", value), requestCode);
    }

    /**
     * The long value and the two boolean flags go out as separate extras; no result is asked for.
     */
    public void showActivity(Class<?> cls, long value, boolean isadd, boolean myExc) {
        startActivity(new Intent(this, cls).putExtra("value", value).putExtra("isadd", isadd).putExtra("myExc", myExc));
    }

    public void showActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void showActivitySetResult(Class<?> cls, int requestCode, Serializable value) {
        // The arguments are in a different order from showActivity(cls, value, requestCode): here
        // requestCode comes before value.
        showActivity(cls, value, requestCode);
    }
}
