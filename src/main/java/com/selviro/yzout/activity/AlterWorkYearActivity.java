/*
 * Edits the user's years of IT service, kept locally in a UsrAccountDTO stored under "account"
 * with ObjectAccountIO. The field is prefilled from that stored object when it has a work life
 * value. On submit, a non-empty value goes to updateWorking. On success the value is written back
 * to the stored object, creating one if none exists.
 */
package com.selviro.yzout.activity;

import android.widget.EditText;

import com.zenvitor.lib.ShadowButton;
import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.LoginDTO;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.UsrAccountDTO;
import com.selviro.yzout.utils.ObjectAccountIO;
import com.selviro.yzout.utils.ToastTool;

public class AlterWorkYearActivity extends BaseActivity {

	@ViewInject(R.id.et_email)
	private EditText et_email;

	@ViewInject(R.id.btn_submit)
	private ShadowButton btn_submit;
	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;

	private LoginDTO mLoginDto;
	@Override
	protected int setLayoutId() {
		return R.layout.activity_alter_workyear;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.alter_work_year_text);
		
		mLoginDto = (LoginDTO) getValue();
		
		UsrAccountDTO accountDto = (UsrAccountDTO) ObjectAccountIO.readObject(AlterWorkYearActivity.this, "account");
		// Both checks are needed: there may be no stored account, or one with no work life set,
		// and either case leaves the field empty.
		if ((accountDto!=null)&&(accountDto.getWorkLife()!=null)) {
			et_email.setText(accountDto.getWorkLife()+"");
		}
		
		initClick();
	}

	private void initClick() {
		btn_submit.setCallback(new ShadowButton.Callback() {
			
			@Override
			public void buttonClick() {
				sumbit();
			}
		});
	}
	
	private void sumbit(){
		final String workYear = et_email.getText().toString().trim();
		
		if (StringUtils.isEmpty(workYear)){
			ToastTool.showNormalShort(R.string.input_it_service_age_text);
		} else {
			// Passes null as the second argument alongside the year text.
			getHttp().updateWorking(workYear,null, new RequestListener<MessageDTO>() {

				@Override
				public void onSuccess(MessageDTO data) {
					
					
					// Rereads the stored account at success time, so only its work life changes
					// and its other fields are written back as read.
					UsrAccountDTO accountDto = (UsrAccountDTO) ObjectAccountIO.readObject(AlterWorkYearActivity.this, "account");
					if (accountDto == null){
						accountDto = new UsrAccountDTO();
						
					} 
					// The text is parsed to an Integer here, after the server has accepted it.
					accountDto.setWorkLife(Integer.valueOf(workYear));
					
					ObjectAccountIO.writeObject(AlterWorkYearActivity.this, "account", accountDto);
					
					
					
					ToastTool.showNormalShort(R.string.alter_success_text);
					finish();
				}

			});
		}
	}
	
	
}
