/*
 * Withdrawal form that shows the chosen bank card and the cached available balance. The user can
 * pick another card through BankListActivity or fill in the whole balance. The amount is validated
 * and submitted with applyWithdraw. On success, the cached wallet object under "extvalue" moves
 * the amount from balance to freezing, and the screen closes. The card arrives under "value",
 * either from the launching intent or from the picker's result, and item stays null until one
 * arrives.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvitor.lib.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.UsrBankDTO;
import com.selviro.yzout.newdto.UsrExtDTO;
import com.selviro.yzout.utils.ObjectExtIO;
import com.selviro.yzout.utils.ToastTool;

/**
 * 提现
 */
public class WithDepositActivity extends BaseActivity {
   @ViewInject(R.id.tv_bank_name)
   public TextView tv_bank_name;

   @ViewInject(R.id.tv_bank_id)
   public TextView tv_bank_id;

   @ViewInject(R.id.tv_hint)
   public TextView tv_hint;
   @ViewInject(R.id.tb_title)
   private TitleBar tb_title;

   @ViewInject(R.id.et_amount)
   private EditText et_amount;
   /**
    * Wallet read from ObjectExtIO. If it is present but has no balance, it is replaced by an empty
    * object.
    */
   private UsrExtDTO extDto;
   UsrBankDTO item;

   @Override
   protected int setLayoutId() {
      return R.layout.activity_with_deposit;
   }

   @Override
   protected void init() {
      tb_title.setTitle(R.string.withdraw_deposit_text);
      if (getIntent().hasExtra("value")) {
         item = (UsrBankDTO) this.getIntent().getSerializableExtra("value");
         tv_bank_name.setText(item.getBank());
         // Shows only the last four characters of the card number.
         tv_bank_id.setText("尾号 " + item.getBankCard().substring(item.getBankCard().length() - 4) + "银行卡");
      }
      initWallet();
   }

   private void initWallet() {
      // If nothing is stored, extDto stays null and the balance hint is left unchanged.
      extDto = (UsrExtDTO) ObjectExtIO.readObject(this, "extvalue");
      if (extDto != null) {
         if (extDto.getBalance() != null) {
            tv_hint.setText("可用余额" + extDto.getBalance() + "元");
         } else {
            extDto = new UsrExtDTO();
         }

      }

   }

   @OnClick(R.id.ll_bank_name)
   private void changeBanking(View v) {
      // Request code 100; the chosen card comes back through onActivityResult.
      showActivity(BankListActivity.class, 100);
   }

   @OnClick(R.id.tv_all_with)
   private void allWith(View v) {
      if (extDto != null){
         if (extDto.getBalance() != null) {
            et_amount.setText(extDto.getBalance()+"");
         }
      }

   }

   @OnClick(R.id.btnWithDepositYet)
   private void configRoll(View v) {
      final String amount=et_amount.getText().toString().trim();
      if (StringUtils.isEmpty(amount)){
         ToastTool.showNormalShort(R.string.input_with_deposit_text);
      }else if (!amount.matches("\\d*\\.?\\d+(E-?\\d+)?|\\d+\\.")){
         ToastTool.showNormalShort(R.string.input_with_deposit_text);
      }else if (Double.valueOf(amount)==0||extDto==null||extDto.getBalance()==null||Double.valueOf(amount)>extDto.getBalance()){
         ToastTool.showNormalShort(R.string.input_with_deposit_more_text);
      }else if (item==null){
         ToastTool.showNormalShort(R.string.card_bank_text);
      }else{
         getHttp().applyWithdraw(item.getId()+"", amount, new RequestListener<MessageDTO>(true) {
            @Override
            public void onSuccess(MessageDTO data) {
               // 余额保留两位小数（四舍五入到分）
               extDto.setBalance(Double.parseDouble("" + Math.round((extDto.getBalance()-Double.valueOf(amount)) * 100.0) / 100.0));
               // The withdrawn amount is added to the freezing total without rounding.
               extDto.setFreezing(extDto.getFreezing()+Double.valueOf(amount));
               // The updated wallet is saved so that later reads of "extvalue" see the new
               // balance.
               ObjectExtIO.writeObject(WithDepositActivity.this, "extvalue",extDto);
               initWallet();
               ToastTool.showNormalShort(R.string.with_deposit_success_text);
               finish();
            }
         });

      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // A result without data or without the "value" extra keeps the current card.
      if (data != null && data.hasExtra("value")) {
         item = (UsrBankDTO) data.getSerializableExtra("value");
         tv_bank_name.setText(item.getBank());
         tv_bank_id.setText("尾号 " + item.getBankCard().substring(item.getBankCard().length() - 4) + "银行卡");
      }
   }
}
