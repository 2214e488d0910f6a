/*
 * Collects a bank card's bank, branch address, holder, number and mobile from five fields, checks
 * them, and sends them to the server to bind the card. The submit click handler stops at the first
 * failing check with a toast. Only when every check passes does it call saveUsrBank; on success it
 * returns result code 100 to the caller and closes.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.utils.ToastTool;

public class AddBankRecordActivity extends BaseActivity {

	@ViewInject(R.id.et_card_bank)
	private EditText et_card_bank;
	@ViewInject(R.id.et_card_address)
	private EditText et_card_address;
	@ViewInject(R.id.et_card_person)
	private EditText et_card_person;
	@ViewInject(R.id.et_card_number)
	private EditText et_card_number;
	@ViewInject(R.id.et_card_mobile)
	private EditText et_card_mobile;
	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;

	@Override
	protected int setLayoutId() {
		return R.layout.activity_add_bank_card;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.add_bank_card_text);
	}

	/**
	 * Checks run in a fixed order: the five emptiness checks first, then the phone format, then
	 * the card number check, so a user with several problems sees only the first one's message.
	 */
	@OnClick(R.id.btn_submit)
	private void addBankCard(View v) {
		// Each value is trimmed, so input made only of spaces counts as empty.
		String bank = et_card_bank.getText().toString().trim();
		String bankName = et_card_address.getText().toString().trim();
		String bankCardUsr = et_card_person.getText().toString().trim();
		String bankCard = et_card_number.getText().toString().trim();
		String bankCardMobile = et_card_mobile.getText().toString().trim();

		if (StringUtils.isEmpty(bank)) {
			ToastTool.showNormalShort(R.string.input_card_bank_text);
		} else if (StringUtils.isEmpty(bankName)) {
			ToastTool.showNormalShort(R.string.input_card_address_text);
		} else if (StringUtils.isEmpty(bankCardUsr)) {
			ToastTool.showNormalShort(R.string.input_card_person_text);
		} else if (StringUtils.isEmpty(bankCard)) {
			ToastTool.showNormalShort(R.string.input_card_number_text);
		} else if (StringUtils.isEmpty(bankCardMobile)) {
			ToastTool.showNormalShort(R.string.input_card_mobile_text);
		} else if (!StringUtils.isPhone(bankCardMobile)) {
			ToastTool.showNormalShort(R.string.input_card_mobile_error_text);
		} else if (!StringUtils.checkBankCard(bankCard)) {
			ToastTool.showNormalShort(R.string.input_card_number_error_text);
		} else {
			// 绑定银行卡
			getHttp().saveUsrBank(bank,bankName,bankCardUsr,
					bankCard,bankCardMobile, new RequestListener<MessageDTO>(true) {
						@Override
						public void loadFinish() {
							super.loadFinish();
						}

						@Override
						public void onSuccess(MessageDTO data) {
							ToastTool.showNormalShort(R.string.binging_success_text);

							// The empty Intent carries no data; the caller sees only the result
							// code.
							setResult(100, new Intent());
							finish();
						}

					});

		}
	}

}
