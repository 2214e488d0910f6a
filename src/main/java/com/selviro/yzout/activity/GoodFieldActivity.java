/*
 * Lets the user pick areas of expertise and submit them for review. It first shows the cached
 * account's stored expertise as tags. It then loads the MANUF, FACILITY and SKILL service entries
 * in one request and fills three tag layouts with them. Each layout's select listener keeps its
 * latest chosen index set in a field. The submit button joins the names at those indexes into one
 * comma-separated string and sends it. On success the cached auth record is updated and the screen
 * closes.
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
 * 擅长领域
 */
public class GoodFieldActivity extends BaseActivity {
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.right_btn)
    private TextView right_btn;
    @ViewInject(R.id.tflv_success_exper)
    private TagFlowLayout tflv_success_exper;
    @ViewInject(R.id.tflv_pro_facility)
    private TagFlowLayout tflv_pro_facility;
    @ViewInject(R.id.tflv_pro_manuf)
    private TagFlowLayout tflv_pro_manuf;
    @ViewInject(R.id.tflv_skill)
    private TagFlowLayout tflv_skill;

    SuccessExperAdapter mSuccessAdapter;
    ExperAllAdapter mFacilityAdapter, mManufAdapter, mSkillAdapter;
    /**
     * The three ProServiceDTO lists are filled from the service response and are indexed by the
     * selection sets. A selected index n always refers to entry n of the list behind the same
     * layout.
     */
    List<String> mExpertList = new ArrayList<>();
    List<ProServiceDTO> mManufList = new ArrayList<>();
    List<ProServiceDTO> mFacilityList = new ArrayList<>();
    List<ProServiceDTO> mSkillList = new ArrayList<>();
    /**
     * Each set is null until the user touches the matching layout. A null set adds nothing to the
     * saved string.
     */
    Set<Integer> selectFacilitySet, selectManufSet, selectSkillSet;
    /**
     * Cached auth record, read at start and rewritten after a successful save.
     */
    UsrAuthDTO useAuthDTO;
    String workExper;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_good_field;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.good_field_text);
        tb_title.setRightBtnText(R.string.submit_text);
        // Read before any request, so the save callback can update this record, or create a new
        // one if none was cached.
        useAuthDTO = (UsrAuthDTO) ObjectAuthIO.readObject(GoodFieldActivity.this, "UsrAuthDTO");
        initValue();
        initNet();
        // Each listener replaces its stored set with the whole current selection, so saveExpert
        // uses the latest reported selection rather than a running change.
        tflv_pro_manuf.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectManufSet) {
                GoodFieldActivity.this.selectManufSet = selectManufSet;
            }
        });
        tflv_pro_facility.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectFacilitySet) {
                GoodFieldActivity.this.selectFacilitySet = selectFacilitySet;
            }
        });
        tflv_skill.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectSkillSet) {
                GoodFieldActivity.this.selectSkillSet = selectSkillSet;
            }
        });

        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveExpert();
            }
        });
    }

    /**
     * Splits the cached account's work expertise on commas into display tags; "A,B" becomes [A,
     * B]. A missing account or a null value leaves the list empty and hides the layout. An empty
     * stored string splits into one empty entry and keeps the layout visible.
     */
    private void initValue() {
        mExpertList.clear();
        UsrAccountDTO dto = (UsrAccountDTO) ObjectAccountIO.readObject(GoodFieldActivity.this, "account");
        if (dto != null) {
            if (dto.getWorkExpert() != null) {
                String[] experts = dto.getWorkExpert().split(",");
                for (int i = 0; i < experts.length; i++) {
                    mExpertList.add(experts[i]);
                }
            }
        }
        if (mExpertList.size() != 0) {
            tflv_success_exper.setVisibility(View.VISIBLE);
            mSuccessAdapter = new SuccessExperAdapter(this, mExpertList, tflv_success_exper);
            tflv_success_exper.setAdapter(mSuccessAdapter);
        } else {
            tflv_success_exper.setVisibility(View.GONE);
        }
    }

    private void initNet() {
        // Asks for all three service types in one call by joining their names with commas. Each
        // returned entry is routed into the list for its type, and entries of any other type are
        // dropped. A null or empty response list adds nothing, and each layout whose list has no
        // entries is hidden.
        getHttp().getProService(ServiceType.MANUF.toString() + "," + ServiceType.FACILITY.toString() + "," + ServiceType.SKILL.toString(), null, new RequestListener<MessageDTO>() {
            @Override
            public void onSuccess(MessageDTO data) {
                mManufList.clear();
                if (data.getList() == null || data.getList().size() == 0) {
                } else {
                    for (int i = 0; i < data.getList().size(); i++) {
                        ProServiceDTO mProServiceDTO = (ProServiceDTO) data.getList().get(i);
                        switch (mProServiceDTO.getServiceType()) {
                            case "SKILL":
                                mSkillList.add(mProServiceDTO);
                                break;
                            case "MANUF":
                                mManufList.add(mProServiceDTO);
                                break;
                            case "FACILITY":
                                mFacilityList.add(mProServiceDTO);
                                break;
                        }
                    }
                }

                if (mManufList.size() != 0) {
                    tflv_pro_manuf.setVisibility(View.VISIBLE);
                    // The adapter is built only after the list is filled, and it gets the same
                    // list that the selection indexes point into.
                    mManufAdapter = new ExperAllAdapter(GoodFieldActivity.this, mManufList, tflv_pro_manuf);
                    tflv_pro_manuf.setAdapter(mManufAdapter);
                } else {
                    tflv_pro_manuf.setVisibility(View.GONE);
                }

                if (mFacilityList.size() != 0) {
                    tflv_pro_facility.setVisibility(View.VISIBLE);
                    mFacilityAdapter = new ExperAllAdapter(GoodFieldActivity.this, mFacilityList, tflv_pro_facility);
                    tflv_pro_facility.setAdapter(mFacilityAdapter);
                } else {
                    tflv_pro_facility.setVisibility(View.GONE);
                }

                if (mSkillList.size() != 0) {
                    tflv_skill.setVisibility(View.VISIBLE);
                    mSkillAdapter = new ExperAllAdapter(GoodFieldActivity.this, mSkillList, tflv_skill);
                    tflv_skill.setAdapter(mSkillAdapter);
                } else {
                    tflv_skill.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the submitted string in the order MANUF, SKILL, FACILITY, with a comma after each
     * name. Example: MANUF index 0 named X and SKILL index 1 named Y give "X,Y,", which the
     * trailing-comma step cuts to "X,Y".
     */
    private void saveExpert() {
        StringBuffer workExperBF = new StringBuffer();


        if (selectManufSet != null) {
            for (Integer index : selectManufSet) {
                workExperBF.append(mManufList.get(index).getName() + ",");
            }
        }
        if (selectSkillSet != null) {
            for (Integer index : selectSkillSet) {
                workExperBF.append(mSkillList.get(index).getName() + ",");
            }
        }
        if (selectFacilitySet != null) {
            for (Integer index : selectFacilitySet) {
                workExperBF.append(mFacilityList.get(index).getName() + ",");
            }
        }

        workExper = workExperBF.toString().trim();
        if (workExper.endsWith(",")) {
            workExper = workExper.substring(0, workExper.length() - 1);
        }

        // With nothing selected the string is empty, so the prompt is shown and no request is
        // sent. Any result shorter than two characters, such as one one-letter name, is refused
        // the same way.
        if (workExper == null || workExper.length() < 2) {
            ToastTool.showNormalShort("请选择需要审核的擅长领域！");
        } else {


        getHttp().saveUsrAuth(null, null, null, null, "", null, workExper, null, new RequestListener<MessageDTO>(true) {
            @Override
            public void onSuccess(MessageDTO data) {
                ToastTool.showNormalShort(R.string.auth_success_text);
                if (useAuthDTO == null) {
                    useAuthDTO = new UsrAuthDTO();
                }
                // On success, the cached auth record gets the new text and expert reset to 0, so
                // other screens read the updated value without another fetch.
                useAuthDTO.setWorkExpert(workExper);
                // Expert 0 is one of the values the home screen's profile prompt treats as
                // unfinished. So after this save the prompt lists expertise again until a fresh
                // auth record is fetched.
                useAuthDTO.setExpert(0);
                ObjectAuthIO.writeObject(GoodFieldActivity.this, "UsrAuthDTO", useAuthDTO);
                // Closes only after the cache write, so the screen underneath reads the updated
                // record.
                finish();
            }
        });

        }
    }
}
