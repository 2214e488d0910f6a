/*
 * Offers two payment rows for the content passed in under the "value" extra. Tapping either row
 * checks its box, unchecks the other, and sends a content payment request with that content's id.
 * The success callbacks do nothing.
 */
package com.selviro.yzout.activity;

import android.view.View;
import android.widget.CheckBox;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.ContentsDTO;

public class PlayActivity extends BaseActivity{
	ContentsDTO contentsDto;
	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;
	@ViewInject(R.id.ck_pay)
	private CheckBox ck_pay;
	@ViewInject(R.id.ck_wechat)
	private CheckBox ck_wechat;
	@Override
	protected int setLayoutId() {
		return R.layout.activity_play;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.pay_way_text);
		// contentsDto is set only when the extra is present, and both click handlers read its id.
		if(getIntent().hasExtra("value")){
			contentsDto = (ContentsDTO) getIntent().getSerializableExtra("value");
		}
	}
	
	@OnClick(R.id.ll_play)
	private void play(View view){
		// The two checkboxes are kept mutually exclusive by setting both on every tap.
		ck_pay.setChecked(true);
		ck_wechat.setChecked(false);
		getHttp().contentPay(contentsDto.getId(), "2", new RequestListener<MessageDTO>() {

			@Override
			public void onSuccess(MessageDTO data) {
				
			}
		});
	}
	
	@OnClick(R.id.ll_wechat)
	private void wechatPlay(View view){
		ck_pay.setChecked(false);
		ck_wechat.setChecked(true);
		getHttp().contentPay(contentsDto.getId(), "2", new RequestListener<MessageDTO>() {

			@Override
			public void onSuccess(MessageDTO data) {
				
			}
		});
	}

}
