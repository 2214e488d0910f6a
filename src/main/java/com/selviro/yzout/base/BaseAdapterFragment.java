/*
 * Base fragment that stores its host activity as a BaseActivity and keeps one inflated root view
 * for reuse. Subclasses call initView from their view-creation code. The first call inflates the
 * layout, injects annotated views and runs start, which calls initData. The HTTP client and
 * navigation helpers all go through the stored activity.
 */
package com.selviro.yzout.base;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.selviro.yzout.net.MyHttpCilent;

import java.io.Serializable;

/**
 * 每个Fragment的基类
 * 
 */
public abstract class BaseAdapterFragment extends BaseFragment {
    public BaseActivity mActivity;// Fragment所依赖的Activity
    public View rootView;// 缓存Fragment视图

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast needs the host to be a BaseActivity, or it throws ClassCastException when the
        // fragment attaches.
        mActivity = (BaseActivity) activity;
    }

    /**
     * A cached view may still be attached to an old container, so it is detached first. Adding a
     * view that already has a parent throws IllegalStateException.
     */
    protected View initView(LayoutInflater inflater, int layouId) {
        if (rootView != null) {
            ViewGroup paraent = (ViewGroup) rootView.getParent();
            if (paraent != null) {
                paraent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(layouId, null);
            // Injection and start run only on the first inflate, so initData does not run again
            // when the view is recreated.
            ViewUtils.inject(this, rootView);
            start();
        }
        return rootView;
    }

    public void start() {
        initData();
    }

    @Override
    public void initData() {
    }

    public MyHttpCilent getHttp() {
        return mActivity.getHttp();
    }

    public void showActivity(Class<?> cls) {
        mActivity.showActivity(cls);
    }

    /**
     * Results for this overload come back with request code 100, and the argument is stored under
     * the key "value".
     */
    public void showActivity(Class<?> cls, Serializable arg) {
        Intent intent = new Intent(mActivity, cls);
        intent.putExtra("value", arg);
        startActivityForResult(intent, 100);
    }

    public void showActivity(Class<?> cls, Serializable arg, int requestCode) {
        Intent intent = new Intent(mActivity, cls);
        intent.putExtra("value", arg);
        startActivityForResult(intent, requestCode);
    }


}
