/*
 * Builds a full-width popup from the share_platform layout with a translucent background and a
 * bottom animation. Taps on the QQ, Qzone, WeChat friend, Moments and cancel views are forwarded
 * to the caller's listener. A touch that is released above pop_layout dismisses the popup.
 */
package onekeyshare.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selviro.yzout.R;

/**
 * Description: 分享底部弹出PopupWindow
 */
public class SharePopupWindow extends PopupWindow {

    private TextView cancel_share_tv, qq_qzone, circle_of_friends, wechat_friend, qq;
    private View mMenuView;

    public SharePopupWindow(Activity context, android.view.View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's size comes from the width and height it sets
        // below.
        mMenuView = inflater.inflate(R.layout.share_platform, null);
        qq_qzone = (TextView) mMenuView.findViewById(R.id.qq_qzone);
        wechat_friend = (TextView) mMenuView.findViewById(R.id.wechat_friend);
        circle_of_friends = (TextView) mMenuView.findViewById(R.id.circle_of_friends);
        qq = (TextView) mMenuView.findViewById(R.id.qq);

        cancel_share_tv = (TextView) mMenuView.findViewById(R.id.cancel_share_tv);
        //取消按钮
        cancel_share_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });
        // The caller's listener receives every item click and must tell the items apart by view
        // id.
        qq_qzone.setOnClickListener(itemsOnClick);
        wechat_friend.setOnClickListener(itemsOnClick);
        circle_of_friends.setOnClickListener(itemsOnClick);
        qq.setOnClickListener(itemsOnClick);
        cancel_share_tv.setOnClickListener(itemsOnClick);
        // 设置SharePopupWindow的View
        this.setContentView(mMenuView);
        // 设置SharePopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SharePopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SharePopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置PopupWindow弹出窗体的背景
        // A background drawable is needed for the popup to react to outside touches and back;
        // 0xb0000000 is a translucent black.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        //设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.shareAnimBottom);
        //mMenuView添加OnTouchListener监听判断获取触屏位置，
        //如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // The touch position is compared in the content view's coordinates: if pop_layout's
            // top is 600, releasing at y 400 dismisses the popup, while releasing at y 700 inside
            // the panel does not.
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();//获取pop_layout布局最上面距离屏幕的高度
                int y = (int) event.getY();//点击位置离屏幕的距离
                // Only ACTION_UP dismisses the popup, so a press that is dragged away and released
                // below the top keeps it open.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && y < height) {
                    dismiss();
                }
                // Returning true consumes every touch on the content view, including those that do
                // not dismiss.
                return true;
            }
        });

    }
}
