/*
 * Lets the user choose special-experience tags and submit them for review. initValue shows the
 * tags already saved in the stored account's comma-separated workSpec. initNet loads every SPEC
 * service into a second tag layout, and the select listener keeps the user's picks in
 * selectPosSet. Saving joins the chosen names with commas, sends them with saveUsrAuth and, on
 * success, stores them in the local UsrAuthDTO with spec state 0 before closing.
 */
package com.selviro.yzout.activity;

import android.view.View;
import android.widget.TextView;

import com.zenvitor.lib.flowlayout.TagFlowLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.ExperAllAdapter;
import com.selviro.yzout.adapter.SuccessExperAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.ProServiceDTO;
import com.selviro.yzout.newdto.UsrAccountDTO;
import com.selviro.yzout.newdto.UsrAuthDTO;
import com.selviro.yzout.newenums.ServiceType;
import com.selviro.yzout.utils.ObjectAccountIO;
import com.selviro.yzout.utils.ObjectAuthIO;
import com.selviro.yzout.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 特殊经验
 */
public class SpecialExperienceActivity extends BaseActivity {
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.tflv_all_exper)
    private TagFlowLayout tflv_all_exper;
    @ViewInject(R.id.tflv_success_exper)
    private TagFlowLayout tflv_success_exper;
    /**
     * Tag names shown as already saved, taken from the account's workSpec split on commas.
     */
    List<String> mSpecialList = new ArrayList<>();
    /**
     * Positions in selectPosSet index this list, so it must keep the same order as the list given
     * to mAllAdapter.
     */
    List<ProServiceDTO> mSpecialAllList = new ArrayList<>();

    SuccessExperAdapter mSuccessAdapter;
    ExperAllAdapter mAllAdapter;
    /**
     * Replaced by each select callback and null until the user picks something.
     */
    Set<Integer> selectPosSet;

    @ViewInject(R.id.right_btn)
    private TextView right_btn;

    UsrAuthDTO useAuthDTO;
    String workSpec;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_special_experience;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.special_experience_text);
        tb_title.setRightBtnText(R.string.sava_text);
        useAuthDTO = (UsrAuthDTO) ObjectAuthIO.readObject(this, "UsrAuthDTO");
        initValue();
        initNet();
        tflv_all_exper.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                SpecialExperienceActivity.this.selectPosSet = selectPosSet;
            }
        });
        //保存
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSpec();
            }
        });
    }

    /**
     * 初始化sp里已经填写的内容
     */
    private void initValue() {
        mSpecialList.clear();
        UsrAccountDTO dto = (UsrAccountDTO) ObjectAccountIO.readObject(this, "account");
        if (dto != null && dto.getWorkSpec() != null) {
            // For example, "A,B" gives two tags, while an empty string gives one empty tag, so the
            // saved layout is still shown.
            String[] specV = dto.getWorkSpec().split(",");
            for (int i = 0; i < specV.length; i++) {
                mSpecialList.add(specV[i]);
            }
        }
        if (mSpecialList.size() != 0) {
            tflv_success_exper.setVisibility(View.VISIBLE);
            mSuccessAdapter = new SuccessExperAdapter(this, mSpecialList, tflv_success_exper);
            tflv_success_exper.setAdapter(mSuccessAdapter);
        } else {
            tflv_success_exper.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化网络请求
     */
    private void initNet() {
        getHttp().getProService(ServiceType.SPEC.toString(), null, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                // Cleared first so that a repeated response replaces the list instead of adding to
                // it.
                mSpecialAllList.clear();
                mSpecialAllList.addAll(data.getList());
                if (mSpecialAllList.size() != 0) {
                    tflv_all_exper.setVisibility(View.VISIBLE);
                    mAllAdapter = new ExperAllAdapter(SpecialExperienceActivity.this, mSpecialAllList, tflv_all_exper);
                    tflv_all_exper.setAdapter(mAllAdapter);
                } else {
                    tflv_all_exper.setVisibility(View.GONE);
                }
            }
        });
    }

    private void saveSpec() {
        StringBuffer workSpecBF = new StringBuffer();
        // A missing or empty selection only shows a toast and sends no request.
        if (selectPosSet == null || selectPosSet.size() == 0) {
            ToastTool.showNormalShort("请选择需要审核的特殊经验！");
        } else {
            for (Integer str : selectPosSet) {
                // Names follow the set's iteration order; for example, positions {0, 2} over ["A",
                // "B", "C"] build "A,C," here.
                workSpecBF.append(mSpecialAllList.get(str).getName() + ",");
            }
            workSpec = workSpecBF.toString().trim();
            // Drops the single trailing comma the loop always leaves, so "A,C," becomes "A,C".
            if (workSpec.endsWith(",")) {
                workSpec = workSpec.substring(0, workSpec.length() - 1);
            }
            // Only the workSpec argument is filled in; the identity fields and gender are passed
            // as null.
            getHttp().saveUsrAuth(null, null, null, null, "", null, null, workSpec, new RequestListener<MessageDTO>(true) {
                @Override
                public void onSuccess(MessageDTO data) {
                    ToastTool.showNormalShort(R.string.auth_success_text);
                    if (useAuthDTO == null) {
                        useAuthDTO = new UsrAuthDTO();
                    }
                    useAuthDTO.setWorkSpec(workSpec);
                    useAuthDTO.setSpec(0);
                    // Only the local auth record is updated. The account object that initValue
                    // reads is left as it was, so reopening the screen still shows the earlier
                    // saved tags.
                    ObjectAuthIO.writeObject(SpecialExperienceActivity.this, "UsrAuthDTO", useAuthDTO);
                    finish();
                }
            });
        }
    }
}
