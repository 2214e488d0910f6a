/*
 * Hosts the main tab screen and keeps cached user data fresh. Four tabs are built from parallel
 * fragment, icon and text arrays. On start the screen checks for updates, fetches the user info,
 * stores it with the cached token kept, and then shows a prompt listing unfinished profile items.
 * Each time it resumes, it refetches the extension info and the auth record into their caches; the
 * expertise screen reads and rewrites that same auth record. Exiting takes a second back press
 * within two seconds.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenvitor.lib.ios.AlertDialog;
import com.zenvitor.lib.utils.ActivityCollectorUtils;
import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.Consts;
import com.selviro.yzout.R;
import com.selviro.yzout.base.MapBaseActivity;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.fragment.HomeFragment;
import com.selviro.yzout.fragment.MiniFragment;
import com.selviro.yzout.fragment.MyOrderFragment;
import com.selviro.yzout.fragment.TechnicalCollegeFragment;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.LoginUsrInfo;
import com.selviro.yzout.newdto.UsrAccountDTO;
import com.selviro.yzout.newdto.UsrAuthDTO;
import com.selviro.yzout.newdto.UsrExtDTO;
import com.selviro.yzout.newenums.UserRoles;
import com.selviro.yzout.utils.AutoUpdate;
import com.selviro.yzout.utils.ObjectAuthIO;
import com.selviro.yzout.utils.ObjectExtIO;
import com.selviro.yzout.utils.ObjectIO;
import com.selviro.yzout.utils.ToastTool;

/**
 * 首页
 */
public class HomeActivity extends MapBaseActivity {

    @ViewInject(android.R.id.tabhost)
    private FragmentTabHost mTabHost;

    private Handler mHandler;

    /**
     * Fragment数据
     */
    private Class mFragmentArray[] = {HomeFragment.class, TechnicalCollegeFragment.class, MyOrderFragment.class, MiniFragment.class};
    /**
     * 图标数据
     */
    private int mImageArray[] = {R.drawable.selector_home, R.drawable.selector_technical_college, R.drawable.selector_my_order, R.drawable.selector_mine};
    /**
     * 文字数据
     */
    private int mTextArray[] = {R.string.home_text, R.string.technical_college_text, R.string.my_order_text, R.string.self_center_text};
    /**
     * 布局填充
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Latest extension info from initExtensionInfo; null until the first successful response.
     */
    public UsrExtDTO extDto;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void init() {
        super.init();
        mLayoutInflater = LayoutInflater.from(this);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // The three arrays are read by the same index, so they must match in length and order; the
        // count comes from the fragment array. Each tab's tag is its label text.
        int count = mFragmentArray.length;
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(mTextArray[i])).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, mFragmentArray[i], null);
        }
        mTabHost.getTabWidget().setDividerDrawable(null);

        // The starting tab comes from the intent extra "value", with 0 when it is absent. Index 3
        // is the MiniFragment tab, the one the prompt's positive button also opens.
        mTabHost.setCurrentTab(getIntent().getIntExtra("value", 0));

        new AutoUpdate(this, false);

        // The profile prompt is shown from this request's callback, so it appears only after the
        // user info has arrived.
        initNet();
    }

    /**
     * Builds the list of unfinished items from the cached auth record, each ending with 、.
     * Example: idreal 2, expert 1, fraction 5, scores 0, and an account with avatar, workLife and
     * workZone set give "实名认证、\t邦规考试、".
     */
    private void initInfo() {//EXTENGR 角色不提示完善资料
        LoginUsrInfo  mLoginUsrInfo = (LoginUsrInfo) ObjectIO.readObject(HomeActivity.this, "user");
        if (mLoginUsrInfo != null) {
            if (mLoginUsrInfo.getUsrRole() != null) {
                if (UserRoles.EXTENGR.toString().equals(mLoginUsrInfo.getUsrRole())) {
                    return;
                }
            }
        }

        UsrAuthDTO useAuthDTO = (UsrAuthDTO) ObjectAuthIO.readObject(HomeActivity.this, "UsrAuthDTO");


        StringBuffer sb = new StringBuffer();
        if (useAuthDTO != null) {
            // Idreal and expert count as unfinished when null, 0 or 2. Fraction and scores count
            // as unfinished only when null or 0.
            if (useAuthDTO.getIdreal() == null || useAuthDTO.getIdreal() == 0 || useAuthDTO.getIdreal() == 2) {
                sb.append("实名认证、");
            }
            if (useAuthDTO.getExpert() == null || useAuthDTO.getExpert() == 0 || useAuthDTO.getExpert() == 2) {
                sb.append("擅长领域、");
            }
            if (useAuthDTO.getFraction() == null || useAuthDTO.getFraction() == 0) {
                sb.append("\t七分规范、");
            }
            if (useAuthDTO.getScores() == null || useAuthDTO.getScores() == 0) {
                sb.append("\t邦规考试、");
            }

            if (useAuthDTO.getAccount() != null) {
                UsrAccountDTO account = useAuthDTO.getAccount();
                if (StringUtils.isEmpty(account.getAvatar())) {
                    sb.append("用户头像、");
                }
                if (account.getWorkLife() == null) {
                    sb.append("\tIT服务年限、");
                }
                if (StringUtils.isEmpty(account.getWorkZone())) {
                    sb.append("\t接单区域、");
                }
            } else {
                // With no account on the record, all three account items are listed at once.
                sb.append("\t用户头像、IT服务年限、接单区域、");
            }

        }






        // The dialog is shown even when the list is empty, including when no auth record is
        // cached; then only the fixed text appears. The negative button just closes it.
        new AlertDialog(this).builder().setTitle("友情提示", getResources().getColor(R.color.red_color)).setMsg("欢迎您成为IT服务邦工程师，请到【个人信息】中完善资料" + sb.toString() + "，以便我们及时认证，让您早日获得订单").setNegativeButton("我知道了", getResources().getColor(R.color.blue_color), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setPositiveButton("前去完善", getResources().getColor(R.color.blue_color), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabHost.setCurrentTab(3);
            }
        }).show();

    }

    private void initNet() {
        getHttp().usrInfo(new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                LoginUsrInfo dto = (LoginUsrInfo) data.getData();
                LoginUsrInfo info = (LoginUsrInfo) ObjectIO.readObject(HomeActivity.this, "user");
                // The fresh server record replaces the cached one, but the cached token is copied
                // onto it first, so later requests keep using that token.
                dto.setToken(info.getToken());
                ObjectIO.writeObject(HomeActivity.this, "user", dto);

                initInfo();
            }
        });
    }

    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index) {
        View view = mLayoutInflater.inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageArray[index]);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTextArray[index]);
        return view;
    }

    /**
     * 标识当前页面是否进入了退出程序的确认阶段
     */
    private boolean isExit = false;

    /**
     * Any message clears the exit flag. exitProject posts one 2000 ms after the first back press.
     */
    Handler mTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;// 取消退出
        }
    };

    /**
     * 退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isFlag;
        /* 点击“返回”操作 */
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitProject();
            isFlag = false;
        } else {
            isFlag = super.onKeyDown(keyCode, event);
        }
        return isFlag;
    }

    /**
     * 退出程序
     */
    private void exitProject() {
        // Example: back at 0 s sets the flag and shows the toast. Back again at 1.5 s finishes
        // every collected activity and ends the process. A second press after 2 s finds the flag
        // already reset and counts as a first press again.
        if (isExit == false) {
            isExit = true; // 准备退出
            ToastTool.showNormalShort(R.string.exit_app);
            mTimeHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            //退出应用
            ActivityCollectorUtils.finishAll();
            System.exit(0);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen refreshes both caches.
        initExtensionInfo();
        geAuth();
    }


    public void initExtensionInfo() {
        // The result is stored, and the broadcast sent, only when the response object is a
        // UsrExtDTO. Receivers of ACTION_USE_EXT can then reload from the "extvalue" cache.
        getHttp().getUsrExt(new RequestListener<UsrExtDTO>(false) {
            @Override
            public void onSuccess(MessageDTO data) {
                if (data instanceof UsrExtDTO) {
                    extDto = (UsrExtDTO) data;
                    ObjectExtIO.writeObject(HomeActivity.this, "extvalue", data);
                    sendBroadcast(new Intent(Consts.ACTION_USE_EXT));
                }
            }
        });
    }

    private void geAuth() {
        getHttp().getUsrAuth(new RequestListener<MessageDTO>(false) {
            @Override
            public void onSuccess(MessageDTO data) {
                // Writes under the same UsrAuthDTO key that initInfo and the expertise screen
                // read, replacing whatever they would otherwise load.
                if (data instanceof UsrAuthDTO) {
                    ObjectAuthIO.writeObject(HomeActivity.this, "UsrAuthDTO", data);
                }
            }
        });
    }
}
