/*
 * Shows the user's profile summary, with avatar, mobile, years of work and the state or item count
 * of each verification section, and opens the screen for each section. All shown values come from
 * three local caches read in initValue: user via ObjectIO, account via ObjectAccountIO and
 * UsrAuthDTO via ObjectAuthIO. init fetches account and auth data; each response of the expected
 * type is cached and followed by initValue. onResume also calls initValue, so values saved to
 * those caches by child screens show on return. Changing the avatar uploads an image, sends its
 * file name with updateUsrInfo and writes it into the cached user.
 */
package com.selviro.yzout.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.Config;
import com.selviro.yzout.MyApp;
import com.selviro.yzout.R;
import com.selviro.yzout.base.ImageSelNewActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.LoginUsrInfo;
import com.selviro.yzout.newdto.UsrAccountDTO;
import com.selviro.yzout.newdto.UsrAuthDTO;
import com.selviro.yzout.utils.ObjectAccountIO;
import com.selviro.yzout.utils.ObjectAuthIO;
import com.selviro.yzout.utils.ObjectIO;
import com.selviro.yzout.utils.ToastTool;

/**
 * 我的个人信息
 */
public class MyInfoActivity extends ImageSelNewActivity {
	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;
	@ViewInject(R.id.civ_my_head)
	private ImageView civ_my_head;
	@ViewInject(R.id.tv_mobile)
	private TextView tv_mobile;
	@ViewInject(R.id.tv_real_name_auth)
	private TextView tv_real_name_auth;
	@ViewInject(R.id.tv_year)
	private TextView tv_year;
	@ViewInject(R.id.tv_good_field_state)
	private TextView tv_good_field_state;
	@ViewInject(R.id.tv_spec_state)
	private TextView tv_spec_state;
	@ViewInject(R.id.tv_my_certificate_value)
	private TextView tv_my_certificate_value;
	@ViewInject(R.id.tv_my_experience_value)
	private TextView tv_my_experience_value;
	@ViewInject(R.id.tv_answer_area_value)
	private TextView tv_answer_area_value;
	/**
	 * Reloaded from the cache on each initValue call and reread again in updataSuccess.
	 */
	private LoginUsrInfo mLoginUsrInfo;

	// 本地userDTO
	UsrAuthDTO useAuthDTO;
	@Override
	protected int setLayoutId() {
		return R.layout.activity_my_info;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.your_info_text);
		// Both requests run on their own; whichever returns first redraws while the other part
		// still shows cached data.
		initNet();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from cache each time the screen comes to the front.
		initValue();
	}

	private void initValue() {
		mLoginUsrInfo = (LoginUsrInfo) ObjectIO.readObject(this, "user");
		if (mLoginUsrInfo != null) {
			MyApp.showPhoto(civ_my_head, Config.IMAGE_NEW_URL
					+ mLoginUsrInfo.getAvatar());
			tv_mobile.setText(mLoginUsrInfo.getMobile());
		}
		
		UsrAccountDTO user = (UsrAccountDTO) ObjectAccountIO
				.readObject(this, "account");
		// Work life is shown with 年 appended, so 5 becomes 5年; no account or no value shows the
		// not-authenticated text.
		if (user != null && user.getWorkLife() != null) {
			tv_year.setText(user.getWorkLife() + "年");
		} else {
			tv_year.setText(R.string.not_through_authentication_text);
		}
		
		useAuthDTO = (UsrAuthDTO) ObjectAuthIO.readObject(this, "UsrAuthDTO");
		if (useAuthDTO != null) {
		if (useAuthDTO.getIdreal() != null) {
			// Codes 0, 1 and 2 pick the center, already and un strings; any other value leaves the
			// text as it was.
			switch (useAuthDTO.getIdreal()) {
			case 0:
				tv_real_name_auth
						.setText(R.string.center_through_authentication_text);
				break;
			case 1:
				tv_real_name_auth
						.setText(R.string.already_through_authentication_text);
				break;
			case 2:
				tv_real_name_auth
						.setText(R.string.un_through_authentication_text);
				break;
			}
		} else {
			tv_real_name_auth.setText(R.string.not_through_authentication_text);
		}

		if (useAuthDTO.getExpert() != null) {
			// Only state 1 shows a count; 0 and 2 show state text and other values leave it
			// unchanged.
			switch (useAuthDTO.getExpert()) {
			case 0:
				tv_good_field_state
						.setText(R.string.center_through_authentication_text);
				break;
			case 1:
				if (useAuthDTO.getWorkExpert() != null) {
					// The count is the number of comma-separated parts: "a,b,c" gives 去增加/ 3, and
					// an empty string still splits into one part.
					String[] s = useAuthDTO.getWorkExpert().split(",");
					tv_good_field_state.setText("去增加/ " + s.length);
				} else {
					tv_good_field_state.setText("去增加/ 0");
				}
				break;
			case 2:
				tv_good_field_state
						.setText(R.string.un_through_authentication_text);
				break;
			}
		} else {
			tv_good_field_state.setText(R.string.not_through_authentication_text);
		}

		if (useAuthDTO.getSpec() != null) {
			// Same state mapping as the expert row, counting parts of workSpec.
			switch (useAuthDTO.getSpec()) {
			case 0:
				tv_spec_state
						.setText(R.string.center_through_authentication_text);
				break;
			case 1:
				if (useAuthDTO.getWorkSpec() != null) {
					String[] s = useAuthDTO.getWorkSpec().split(",");
					tv_spec_state.setText("去增加/ " + s.length);
				} else {
					tv_spec_state.setText("去增加/ 0");
				}
				break;
			case 2:
				tv_spec_state
						.setText(R.string.un_through_authentication_text);
				break;
			}
		} else {
			tv_spec_state.setText(R.string.not_through_authentication_text);
		}

		// Counts are cached list sizes; MyExperienceActivity rewrites works after each load or
		// delete.
		if (useAuthDTO.getCerts() != null) {
			tv_my_certificate_value.setText("去增加/ "
					+ useAuthDTO.getCerts().size());
		} else {
			tv_my_certificate_value.setText("去增加/ 0");
		}

		if (useAuthDTO.getWorks() != null) {
			tv_my_experience_value.setText("去增加/ "
					+ useAuthDTO.getWorks().size());
		} else {
			tv_my_experience_value.setText("去增加/ 0");
		}

		// The zone count comes from the account cache but is shown only when the auth cache
		// exists.
		if (user != null && user.getWorkZone() != null) {
			String[] str = user.getWorkZone().split(",");
			tv_answer_area_value.setText("去增加/ " + str.length);
		} else {
			tv_answer_area_value.setText("去增加/ 0");
		}
	}else{
		// With no cached auth data, every auth row resets, and the answer area shows 0 even if the
		// account has zones.
		tv_real_name_auth.setText(R.string.not_through_authentication_text);
		tv_good_field_state.setText(R.string.not_through_authentication_text);
		tv_spec_state.setText(R.string.not_through_authentication_text);
		tv_my_certificate_value.setText("去增加/ 0");
		tv_my_experience_value.setText("去增加/ 0");
		tv_answer_area_value.setText("去增加/ 0");
	}
}

private 	void initNet(){
	getHttp().getUser(new RequestListener<MessageDTO>(true) {

		@Override
		public void onSuccess(MessageDTO data) {
			// Only a UsrAccountDTO response is cached and redrawn; any other type is dropped.
			if(data instanceof UsrAccountDTO){
				ObjectAccountIO.writeObject(MyInfoActivity.this, "account", data);
				initValue();
			}
			
		}
	});
	getHttp().getUsrAuth(new RequestListener<MessageDTO>(true) {
		@Override
		public void onSuccess(MessageDTO data) {
			// Only a UsrAuthDTO response is cached and redrawn; initValue then reads it back from
			// the cache.
			if(data instanceof UsrAuthDTO){
				ObjectAuthIO.writeObject(MyInfoActivity.this, "UsrAuthDTO",
						data);
				initValue();
			}
			
		}
	});
		
}

	/**
	 * @method: HeadPhoto
	 * @description: 更换头像
	 */
	@OnClick(R.id.rl_head_photo)
	private void HeadPhoto(View view) {
		showSelectImage(true);
	}

	@Override
	public void updataSuccess(final String fileName) {
		// Only the avatar argument is set; the other two are null.
		getHttp().updateUsrInfo(null, fileName, null,
				new RequestListener<MessageDTO>() {
					@Override
					public void onSuccess(MessageDTO data) {
						ToastTool.showNormalShort(R.string.alter_success_text);
						MyApp.showPhoto(civ_my_head, Config.IMAGE_NEW_URL
								+ fileName);
						// Read again: initValue leaves the field null when no user was cached then.
						mLoginUsrInfo = (LoginUsrInfo) ObjectIO.readObject(MyInfoActivity.this, "user");
						// When no user was cached, a new LoginUsrInfo with only the avatar set is
						// saved.
						if (mLoginUsrInfo == null) {
							mLoginUsrInfo = new LoginUsrInfo();
						}
						// Saving the new avatar into the cache makes the next initValue show it
						// rather than the old one.
						mLoginUsrInfo.setAvatar(fileName);
						// 更新头像
						ObjectIO.writeObject(MyInfoActivity.this, "user",
								mLoginUsrInfo); // 把数据新值设置
					}
				});
	}

	/**
	 * The handlers from here down only open a screen; values edited there show on return only if
	 * they are saved to a cache that initValue reads.
	 */
	@OnClick(R.id.rl_real_name_auth)
	private void realName(View view) {
		showActivity(RealNameActivity.class);
	}

	/**
	 * @method: telCertification
	 * @description: 验证手机
	 */
	@OnClick(R.id.rl_tel_certification)
	private void telCertification(View view) {
		showActivity(TelCertificationActivity.class);
	}

	/**
	 * @method: myExperience
	 * @description: 我的工作经历
	 */
	@OnClick(R.id.rl_my_experience)
	private void myExperience(View view) {
		showActivity(MyExperienceActivity.class);
	}
	
	/**
	 * @method: serviceAge
	 * @description: 从业年限
	 */
	@OnClick(R.id.rl_service_age)
	private void serviceAge(View view) {
		showActivity(AlterWorkYearActivity.class);
	}
	
	/**
	 * @method: specialExperience
	 * @description: 特色服务
	 */
	@OnClick(R.id.rl_special_experience)
	private void specialExperience(View view) {
		showActivity(SpecialExperienceActivity.class);
	}

	/**
	 * @method: selCity
	 * @description: 回答区域
	 */
	@OnClick(R.id.rl_service_area)
	private void selCity(View view) {
		showActivity(AnswerAreaActivity.class);
	}

	/**
	 * @method: goodField
	 * @description: 擅长领域
	 */
	@OnClick(R.id.rl_good_field)
	private void goodField(View view) {
		showActivity(GoodFieldActivity.class);
	}
	

	/**
	 * @method: myCertificate
	 * @description: 我的证书
	 */
	@OnClick(R.id.rl_my_certificate)
	private void myCertificate(View view) {
		showActivity(MyCertificateActivity.class);
	}
	
}
