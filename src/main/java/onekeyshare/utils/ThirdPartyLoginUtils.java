/*
 * Signs users in through ShareSDK platforms and shares a ShareEntity to Sina Weibo, QQ, Qzone,
 * WeChat friends or WeChat Moments, registering itself as the platform listener. authorize and
 * shared first record the requested action in currentAction and then start a platform request. The
 * SDK's onComplete, onError and onCancel callbacks wrap results in Messages sent to handler, so
 * handleMessage runs on the looper of the thread that built this object. On success, finish reads
 * currentAction: a sign-in builds a UserInfo from the platform database and posts it to mHandler,
 * while a share shows a toast.
 */
package onekeyshare.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.util.LogUtils;
import com.selviro.yzout.MyApp;
import com.selviro.yzout.R;

import java.util.HashMap;

import onekeyshare.OnekeyShare;
import onekeyshare.entity.GenderType;
import onekeyshare.entity.ShareEntity;
import onekeyshare.entity.UserInfo;

public class ThirdPartyLoginUtils implements PlatformActionListener, Handler.Callback {

    /**
     * These are the what codes that the listener callbacks post to handler and that handleMessage
     * switches on; share completions use Platform.ACTION_SHARE as their code instead.
     */
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_SMSSDK_CALLBACK = 1;
    private static final int MSG_AUTH_COMPLETE = 4;
    /**
     * Values stored in currentAction so finish can tell a sign-in from a share; the initial -1
     * matches neither, so finish does nothing until authorize or shared has run.
     */
    private static final int ACTION_FLAG_AUTHORIZE = 1;
    private static final int ACTION_FLAG_SHARED = 0;

    private int currentAction = -1;
    private Context context;
    /**
     * Built with this object as its Callback on the constructing thread, so that thread needs a
     * Looper and receives every SDK result.
     */
    private Handler handler = null;
    private Handler mHandler = null;
    private ShareEntity mShareEntity;

    public ThirdPartyLoginUtils(Context context) {
        this.context = context;
        handler = new Handler(this);
    }

    /**
     * Only this constructor sets mHandler, which onSignin posts the signed-in user to; the other
     * constructors sign in without posting it.
     */
    public ThirdPartyLoginUtils(Context context, Handler handler) {
        this(context);
        mHandler = handler;
    }

    /**
     * Only this constructor sets mShareEntity, which every share method and oneKeyShare read; it
     * leaves mHandler null.
     */
    public ThirdPartyLoginUtils(Context context, ShareEntity shareEntity) {
        this.context = context;
        handler = new Handler(this);
        mShareEntity = shareEntity;

    }

    /**
     * 第三方登录授权
     */
    public void authorize(Platform pf) {
        currentAction = ACTION_FLAG_AUTHORIZE;
        // With a valid token and a stored user id, finish runs at once with no request;
        // currentAction is already ACTION_FLAG_AUTHORIZE, so it signs in.
        if (pf.isAuthValid()) {
            String userId = pf.getDb().getUserId();
            if (userId != null) {
                finish(pf);
                Toast.makeText(context, "该平台已经授权", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Otherwise it requests the user's own profile, and the result comes back through
        // onComplete, onError or onCancel as Platform.ACTION_USER_INFOR.
        pf.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        pf.SSOSetting(true);
        pf.showUser(null);
    }

    /**
     * Shares without a network image; url only ever supplies an image URL.
     */
    public void shared(Platform pf) {
        shared(pf, null);
    }

    //分享到第三方平台
    public void shared(Platform pf, String url) {
        // The flag is set before dispatch so finish shows the success toast; a platform whose name
        // matches none of the five still sets the flag but shares nothing.
        currentAction = ACTION_FLAG_SHARED;
        pf.SSOSetting(true);

        if (pf.getName().equals(SinaWeibo.NAME)) {
            sharedSina(pf, url);
        } else if (pf.getName().equals(QQ.NAME)) {
            sharedQQ(pf, url);
        } else if (pf.getName().equals(Wechat.NAME)) {
            sharedWeachat(pf, url);
        } else if (pf.getName().equals(WechatMoments.NAME)) {
            sharedWechatMoments(pf, url);
        } else if (pf.getName().equals(QZone.NAME)) {
            shareQZone(pf, url);
        }

    }

    public void sharedSina(Platform sinaWeibo, String url) {
        Toast.makeText(context, "分享到新浪微博", Toast.LENGTH_LONG).show();
        Platform.ShareParams sp = new Platform.ShareParams();
        // Weibo gets the link appended to both title and text, e.g. title "News" with URL "u"
        // becomes "News u".
        sp.setTitle(mShareEntity.getTitle() + " " + mShareEntity.getUrl());
        sp.setText(mShareEntity.getContent() + " " + mShareEntity.getUrl());
        if (url != null) {
            sp.setImageUrl(url);
        }
         // A local image path is set in addition to any image URL, as in every share method.
         sp.setImagePath(MyApp.TEST_IMAGE);
        sp.setUrl(mShareEntity.getUrl());
        sinaWeibo.setPlatformActionListener(this);
        sinaWeibo.share(sp);
    }

    /**
     * 微信好友
     */
    public void sharedWeachat(Platform wechat, String url) {
        Toast.makeText(context, "分享给微信好友", Toast.LENGTH_LONG).show();
        Platform.ShareParams sp = new Platform.ShareParams();
        // WeChat friends and Moments share a web page card that points at the entity's URL.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(mShareEntity.getTitle());
        sp.setText(mShareEntity.getContent());
        if (url != null) {
            sp.setImageUrl(url);
        }
        sp.setImagePath(MyApp.TEST_IMAGE);
        sp.setUrl(mShareEntity.getUrl());
        wechat.setPlatformActionListener(this);
        wechat.share(sp);
    }

    /**
     * 微信朋友圈
     */
    public void sharedWechatMoments(Platform wechatMoments, String url) {
        Toast.makeText(context, "分享给微信朋友圈", Toast.LENGTH_LONG).show();
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(mShareEntity.getTitle());
        sp.setText(mShareEntity.getContent());
        if (url != null) {
            sp.setImageUrl(url);
        }
        sp.setImagePath(MyApp.TEST_IMAGE);
        sp.setUrl(mShareEntity.getUrl());
        wechatMoments.setPlatformActionListener(this);
        wechatMoments.share(sp);
    }

    /**
     * 分享给QQ好友
     */
    public void sharedQQ(Platform qq, String url) {
        Toast.makeText(context, "分享给QQ好友", Toast.LENGTH_LONG).show();
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(mShareEntity.getTitle());
        sp.setText(mShareEntity.getContent());
        if (url != null) {
            sp.setImageUrl(url);
        }
        sp.setImagePath(MyApp.TEST_IMAGE);
        // QQ and Qzone take the link through setTitleUrl rather than setUrl.
        sp.setTitleUrl(mShareEntity.getUrl());
        qq.setPlatformActionListener(this);
        qq.share(sp);
    }

    /**
     * 分享到QQ空间
     */
    private void shareQZone(Platform qzone, String url) {
        Toast.makeText(context, "分享到QQ空间", Toast.LENGTH_LONG).show();
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(mShareEntity.getTitle());
        sp.setText(mShareEntity.getContent());
        sp.setImageUrl(url);   //网络图片url
        if (url != null) {
            sp.setImageUrl(url);
        }
        sp.setImagePath(MyApp.TEST_IMAGE);
        sp.setTitleUrl(mShareEntity.getUrl()); //网友点进链接后，可以看到分享的详情
        sp.setSite(mShareEntity.getUrl());  //发表qq空间的应用名称
        sp.setSiteUrl(mShareEntity.getUrl()); //发表qq空间的站点
        qzone.setPlatformActionListener(this);
        qzone.share(sp);
    }

    /**
     * onekeyshare
     */
    public void oneKeyShare(String platform) {
        LogUtils.e("开始分享1");
        // 初始化分享SDK
        ShareSDK.initSDK(context);

        OnekeyShare oks = new OnekeyShare();
        LogUtils.e("开始分享2");

        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        LogUtils.e("开始分享3");
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(mShareEntity.getTitle() + " " + mShareEntity.getContent());

        // text是分享文本，所有平台都需要这个字段
        oks.setText(mShareEntity.getTitle() + " " + mShareEntity.getContent());
        oks.setImagePath(MyApp.TEST_IMAGE);//确保SDcard下面存在此张图片

        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(mShareEntity.getUrl());
        oks.setTitleUrl(mShareEntity.getUrl());
        // Results come back to this object's callbacks, but currentAction is not changed here, so
        // finish acts on whatever the last authorize or shared call left.
        oks.setCallback(this);
        // Limits the share dialog to the given platform name.
        oks.setPlatform(platform);
        LogUtils.e("开始分享5");
        oks.show(context);
    }

    /**
     * Packs the platform name and the response map into a Message so work continues on handler's
     * thread; actions other than user info and share are dropped.
     */
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[]{platform.getName(), res};
            handler.sendMessage(msg);
        } else if (action == Platform.ACTION_SHARE) {
            Message msg = new Message();
            msg.what = Platform.ACTION_SHARE;
            msg.obj = new Object[]{platform.getName(), res};
            handler.sendMessage(msg);
        }
    }

    /**
     * Only sign-in errors reach the UI as a toast; share errors are only printed.
     */
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        t.printStackTrace();
    }


    /**
     * Cancelled shares are ignored, and only cancelled sign-ins show a toast.
     */
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                Toast.makeText(context, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(context, "失败，权限不够", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                // The platform is looked up again by the name in objs[0]; the response map in
                // objs[1] is not read.
                Object[] objs = (Object[]) msg.obj;
                String pfName = (String) objs[0];
                Platform pf = ShareSDK.getPlatform(pfName);
                finish(pf);
            }
            break;
            case Platform.ACTION_SHARE: {
                Object[] objs = (Object[]) msg.obj;
                String pfName = (String) objs[0];
                Platform pf = ShareSDK.getPlatform(pfName);
                finish(pf);
            }
            break;
            default:
                break;
        }
        // Returning false lets Handler.handleMessage run as well, which does nothing for a plain
        // Handler.
        return false;
    }

    /**
     * Dispatches on the shared currentAction rather than on the message code, so a share that
     * completes after an authorize call signs in instead of toasting.
     */
    private void finish(Platform pf) {
        if (currentAction == ACTION_FLAG_AUTHORIZE) {
            onSignin(pf);
        } else if (currentAction == ACTION_FLAG_SHARED) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 第三方登录调接口
     */
    private UserInfo onSignin(Platform pf) {
        UserInfo userInfo = new UserInfo();
        PlatformDb db = pf.getDb();
        if (pf != null) {
            // Gender "m" maps to BOY; any other value, including null, maps to GIRL, so ALL is
            // never set here.
            if("m".equals(db.getUserGender())){
                userInfo.setUserGender(GenderType.BOY);
            }else{
                userInfo.setUserGender(GenderType.GIRL);
            }
            pf.getName().toLowerCase();
            userInfo.setUserIcon(db.getUserIcon());
            userInfo.setUserName(db.getUserName());
            // The platform user id is stored as the user's note.
            userInfo.setUserNote(db.getUserId());
        }

        // Drops the platform's stored account, so every db read above must come before this line.
        pf.removeAccount();

        Message msg = new Message();
        // The receiver of mHandler gets code 3 with the UserInfo as the Serializable extra "user".
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", userInfo);
        msg.setData(bundle);
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
        return userInfo;
    }

}
