/*
 * Shows and submits a real-name identity check made of a name, an ID number, a gender and photos
 * of the ID card's front and back. init fills the form from the locally stored UsrAuthDTO and uses
 * its idreal state to decide what can still be edited. Each photo handler sets isPositive before
 * opening the image picker, and updataSuccess later reads that flag to decide which side gets the
 * uploaded key. submit checks the fields in a fixed order, sends them with saveUsrAuth and, on
 * success, writes the record back locally with state 0 before closing.
 */
package com.selviro.yzout.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.Config;
import com.selviro.yzout.MyApp;
import com.selviro.yzout.R;
import com.selviro.yzout.base.ImageSelNewActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.UsrAuthDTO;
import com.selviro.yzout.newenums.ResourceBusiness;
import com.selviro.yzout.utils.ObjectAuthIO;
import com.selviro.yzout.utils.ToastTool;

public class RealNameActivity extends ImageSelNewActivity {
    @ViewInject(R.id.tb_title)
    private TitleBar tb_title;
    @ViewInject(R.id.tv_run_reminder)
    private TextView tv_run_reminder;
    @ViewInject(R.id.iv_positive)
    private ImageView iv_positive;
    @ViewInject(R.id.iv_reverse)
    private ImageView iv_reverse;
    @ViewInject(R.id.et_config_name)
    private EditText et_config_name;
    @ViewInject(R.id.et_idcard)
    private EditText et_idcard;
    @ViewInject(R.id.cb_man)
    private CheckBox cb_man;
    @ViewInject(R.id.cb_woman)
    private CheckBox cb_woman;
    @ViewInject(R.id.btn_submit_certification)
    private Button btn_submit_certification;
    /**
     * Set by whichever photo handler opened the picker and read in updataSuccess to route the
     * returned key, so a picker result always lands on the side tapped last.
     */
    private boolean isPositive;
    /**
     * Upload keys of the two photos: prefixed with Config.IMAGE_NEW_URL for display but sent bare
     * on submit. They start from the stored record in init, so a rejected record can be
     * resubmitted without new photos.
     */
    private String positive, reverse;
    UsrAuthDTO useAuthDTO;
    /**
     * Recomputed from the checkboxes in submit just before the request, so this starting value
     * never reaches the server.
     */
    String gender = "BOY";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    protected void init() {
        tb_title.setTitle(R.string.real_name_text);
        useAuthDTO = (UsrAuthDTO) ObjectAuthIO.readObject(this, "UsrAuthDTO");
        // With no stored record, or one with no idreal state, the form stays blank and every field
        // and click handler stays usable.
        if (useAuthDTO != null && useAuthDTO.getIdreal() != null) {
            MyApp.showPhoto(iv_positive, Config.IMAGE_NEW_URL + useAuthDTO.getIdFront(), R.mipmap.ico_real_board);
            MyApp.showPhoto(iv_reverse, Config.IMAGE_NEW_URL + useAuthDTO.getIdBack(), R.mipmap.ico_real_board);
            et_config_name.setText(useAuthDTO.getRealName());
            et_idcard.setText(useAuthDTO.getIdCard());
            positive = useAuthDTO.getIdFront();
            reverse = useAuthDTO.getIdBack();
            // States 0 and 1 disable the text fields, so only a rejected record (2) is corrected;
            // the click handlers below lock the photos in states 0 and 1 and gender only in state 1.
            if (useAuthDTO.getIdreal() != 2) {
                et_config_name.setEnabled(false);
                et_config_name.setFocusable(false);
                et_idcard.setEnabled(false);
                et_idcard.setFocusable(false);
            }
            // Only the reminder text and the submit button's visibility depend on the state; any
            // other value leaves both as the layout defines them.
            switch (useAuthDTO.getIdreal()) {
                case 0:
                    //审核中
                    btn_submit_certification.setVisibility(View.GONE);
                    tv_run_reminder.setText("审核中：审核需要1-3个工作日");
                    break;
                case 1:
                    //已通过
                    btn_submit_certification.setVisibility(View.GONE);
                    break;
                case 2:
                    //未通过
                    tv_run_reminder.setText("审核未通过：请填写正确的个人信息");
                    break;
            }
            // Any gender other than "GIRL", null included, checks the male box.
            if ("GIRL".equals(useAuthDTO.getGender())) {
                cb_woman.setChecked(true);
                cb_man.setChecked(false);
            } else {
                cb_woman.setChecked(false);
                cb_man.setChecked(true);
            }
        }
    }

    /**
     * 点击身份证正面
     *
     * @param v
     */
    @OnClick(R.id.ll_iv_positive)
    private void positive(View v) {
        // A photo can be changed only with no stored record or state, or after a rejection (2);
        // clicks in states 0 and 1 do nothing.
        if (useAuthDTO == null || useAuthDTO.getIdreal() == null || useAuthDTO.getIdreal().intValue() == 2) {
            isPositive = true;
            showSelectImage(ResourceBusiness.USER.toString(), false);
        }
    }

    /**
     * 点击身份证反面
     *
     * @param v
     */
    @OnClick(R.id.ll_iv_reverse)
    private void reverse(View v) {
        if (useAuthDTO == null || useAuthDTO.getIdreal() == null || useAuthDTO.getIdreal().intValue() == 2) {
            isPositive = false;
            showSelectImage(ResourceBusiness.USER.toString(), false);
        }
    }

    /**
     * 点击男
     *
     * @param v
     */
    @OnClick(R.id.ll_man)
    private void man(View v) {
        if (useAuthDTO == null || useAuthDTO.getIdreal() == null || useAuthDTO.getIdreal().intValue() != 1) {
            // The two boxes are kept mutually exclusive by hand: tapping a row checks its box and
            // clears the other.
            cb_man.setChecked(true);
            cb_woman.setChecked(false);
        }
    }

    /**
     * 点击女
     *
     * @param v
     */
    @OnClick(R.id.ll_woman)
    private void woman(View v) {
        if (useAuthDTO == null || useAuthDTO.getIdreal() == null || useAuthDTO.getIdreal().intValue() != 1) {
            cb_man.setChecked(false);
            cb_woman.setChecked(true);
        }
    }

    /**
     * 提交实名认证
     *
     * @param v
     */
    @OnClick(R.id.btn_submit_certification)
    private void submit(View v) {
        final String name = et_config_name.getText().toString();
        final String idcard = et_idcard.getText().toString().trim();

        // Only the first failing check is reported, in this order: front photo, back photo, name,
        // ID number, ID format. The name is not trimmed, so a name of only spaces passes, while
        // the ID number is trimmed.
        if (StringUtils.isEmpty(positive)) {
            ToastTool.showNormalShort(R.string.input_idcard_positive_text);
        } else if (StringUtils.isEmpty(reverse)) {
            ToastTool.showNormalShort(R.string.input_idcard_reverse_text);
        } else if (StringUtils.isEmpty(name)) {
            ToastTool.showNormalShort(R.string.input_real_name_text);
        } else if (StringUtils.isEmpty(idcard)) {
            ToastTool.showNormalShort(R.string.input_idcard_text);
        } else if ("".equals(StringUtils.getID(idcard))) {
            ToastTool.showNormalShort(R.string.input_idcard_error_text);
        } else {
            if (cb_woman.isChecked()) {
                gender = "GIRL";
            } else {
                gender = "BOY";
            }
            getHttp().saveUsrAuth(name, idcard, positive, reverse, "", gender, null, null, new RequestListener<MessageDTO>(true) {
                @Override
                public void onSuccess(MessageDTO data) {
                    ToastTool.showNormalShort(R.string.auth_success_text);
                    if (useAuthDTO == null) {
                        useAuthDTO = new UsrAuthDTO();
                    }
                    useAuthDTO.setRealName(name);
                    useAuthDTO.setIdCard(idcard);
                    useAuthDTO.setIdFront(positive);
                    useAuthDTO.setIdBack(reverse);
                    useAuthDTO.setGender(gender);
                    // State 0 means under review, so reopening this screen after a submit hides
                    // the button and locks the text fields and photos.
                    useAuthDTO.setIdreal(0);
                    // Written under the same "UsrAuthDTO" key that init reads, so the next visit
                    // sees the submitted values.
                    ObjectAuthIO.writeObject(RealNameActivity.this, "UsrAuthDTO", useAuthDTO);
                    finish();
                }
            });
        }
    }

    @Override
    public void updataSuccess(String key) {
        // For example, after tapping the back photo isPositive is false, so a returned key only
        // replaces reverse and iv_reverse; the front is untouched.
        if (isPositive) {
            positive = key;
            MyApp.showPhoto(iv_positive, Config.IMAGE_NEW_URL + key, R.mipmap.ico_real_board);
        } else {
            reverse = key;
            MyApp.showPhoto(iv_reverse, Config.IMAGE_NEW_URL + key, R.mipmap.ico_real_board);
        }
    }
}
