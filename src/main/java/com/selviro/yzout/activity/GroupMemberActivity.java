/*
 * Lists the members of one project. The project id passed to the screen is read, the member list
 * is requested for that id, and the returned users are handed to the list adapter. The adapter is
 * attached before the request, so the list fills in place when the response arrives.
 */
package com.selviro.yzout.activity;

import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.MemberAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.LoginDTO;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberActivity extends BaseActivity {

    private List<String> dataList;

    private List<String> data;
    private MemberAdapter adapter;


    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_group_member;
    }

    private String mProjectID;

    @ViewInject(R.id.lv_member)
    private ListView lv_member;

    @Override
    protected void init() {
        // Any exception during setup, such as a missing passed value, is caught and printed. In
        // that case no request is made and the list stays empty.
        try {
            tb_title.setTitle("项目成员");

            adapter = new MemberAdapter(this);

            lv_member.setAdapter(adapter);


            mProjectID = this.getValue().toString();

            LogUtils.e("" + mProjectID);


            doPostGetData();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void update() {

    }

    /**
     * 获取项目成员列表数据
     */
    private void doPostGetData() {

        //获取网络数据
        getHttp().projectMembers("" + mProjectID, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                ArrayList<LoginDTO> list = (ArrayList<LoginDTO>) data.getList();
                // Replaces the adapter's contents with the users from the response.
                adapter.setList(list);

            }
        });
    }

}
