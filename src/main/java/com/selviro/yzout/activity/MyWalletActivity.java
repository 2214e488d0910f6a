/*
 * Shows the user's wallet: the balance, order count and total amount come from a locally cached
 * extension object, and a swipeable list of bound bank cards comes from the server. init sets up
 * the adapter before loading the cards, then builds the swipe menu and fills in the totals.
 * Swiping a card offers one delete action. After the user confirms, the server removes the card
 * and the row at the same position is dropped from mBankList. Adding a card opens another screen
 * for a result, and a result code of 100 reloads the card list.
 */
package com.selviro.yzout.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.zenvitor.lib.ios.AlertDialog;
import com.zenvitor.lib.swip.listview.SwipeMenu;
import com.zenvitor.lib.swip.listview.SwipeMenuCreator;
import com.zenvitor.lib.swip.listview.SwipeMenuItem;
import com.zenvitor.lib.swip.listview.SwipeMenuListView;
import com.zenvitor.lib.utils.DisplayUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selviro.yzout.R;
import com.selviro.yzout.adapter.BankAdapter;
import com.selviro.yzout.base.BaseActivity;
import com.selviro.yzout.customView.TitleBar;
import com.selviro.yzout.dto.MessageDTO;
import com.selviro.yzout.net.RequestListener;
import com.selviro.yzout.newdto.UsrBankDTO;
import com.selviro.yzout.newdto.UsrExtDTO;
import com.selviro.yzout.utils.ObjectExtIO;
import com.selviro.yzout.utils.ToastTool;

import java.util.ArrayList;

public class MyWalletActivity extends BaseActivity {
	@ViewInject(R.id.tb_title)
	private TitleBar tb_title;
	@ViewInject(R.id.tv_account_balance)
	private TextView tv_account_balance;
	@ViewInject(R.id.tv_total_amount)
	private TextView tv_total_amount;
	@ViewInject(R.id.tv_total_order)
	private TextView tv_total_order;
	@ViewInject(R.id.lsv_bank)
	private SwipeMenuListView lsv_bank;
	BankAdapter adapter;
	public UsrExtDTO extDto;
	/**
	 * Backs the adapter row for row. initNet replaces it and delBank removes from it, so the swipe
	 * position indexes straight into it.
	 */
	private ArrayList<UsrBankDTO> mBankList = new ArrayList<>();

	@Override
	protected int setLayoutId() {
		return R.layout.activity_my_wallet;
	}

	@Override
	protected void init() {
		tb_title.setTitle(R.string.my_wallet_text);
		// The adapter has to exist before initNet runs, because the network callback passes the
		// fetched list to adapter.setList.
		adapter = new BankAdapter(this);
		lsv_bank.setAdapter(adapter);
		initNet();
		initSwipe();
		initWallet();
	}

	private void initSwipe() {
		// Each row gets exactly one menu item, a red delete button 90dp wide, so the click
		// listener below only ever receives index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						MyWalletActivity.this);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
						37)));
				deleteItem.setWidth(DisplayUtils.dp2px(90,
						MyWalletActivity.this));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		lsv_bank.setMenuCreator(creator);
		lsv_bank.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					// The message shows the last four characters of the card number; for example,
					// "6222001234" gives "1234". This needs a card number of at least four
					// characters.
					new AlertDialog(MyWalletActivity.this)
							.builder()
							.setTitle("删除绑定银行卡")
							.setMsg("确定要删除尾号 "
									+ mBankList
											.get(position)
											.getBankCard()
											.substring(
													mBankList.get(position)
															.getBankCard()
															.length() - 4)
									+ "银行卡嘛?")
							.setPositiveButton("",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The position captured from the swipe is the index
											// delBank removes once the server confirms.
											delBank(position, mBankList.get(
													position).getId());
										}
									})
							.setNegativeButton("",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {

										}
									}).show();
					break;
				}
				return false;
			}
		});
	}

	private void initWallet() {
		// The totals are read from the object cached under "extvalue", not fetched. If nothing is
		// cached, or a field is null, that text view keeps its layout default.
		extDto = (UsrExtDTO) ObjectExtIO.readObject(this,
				"extvalue");
		if (extDto != null) {
			if (extDto.getBalance() != null) {
				tv_account_balance.setText("¥ " + extDto.getBalance());
			}
			if (extDto.getTotalOrder() != null) {
				tv_total_order.setText(extDto.getTotalOrder() + "单");
			}
			if (extDto.getTotalAmount() != null) {
				tv_total_amount.setText(extDto.getTotalAmount() + "元");
			}
		}
	}

	private void initNet() {
		getHttp().getUsrBank(new RequestListener<MessageDTO>(true) {

			@Override
			public void onSuccess(MessageDTO data) {
				if (data.getList() != null) {
					// The server list replaces the local one outright, so this call is also how a
					// newly added card appears.
					mBankList = (ArrayList<UsrBankDTO>) data.getList();
					adapter.setList(mBankList);
				}
			}
		});
	}

	private void delBank(final int position, int id) {
		getHttp().delUsrBank(id, new RequestListener<MessageDTO>(true) {
			@Override
			public void onSuccess(MessageDTO data) {
				// The row is removed only after the server reports success. position indexes
				// whatever mBankList holds when the response arrives.
				mBankList.remove(position);
				adapter.setList(mBankList);
			}
		});
	}

	@OnClick(R.id.btn_exchange_bank)
	private void addBankCard(View view) {
		// Request code 200 is sent, but onActivityResult below checks only the result code.
		showActivityForResult(AddBankRecordActivity.class, 200);
	}

	@OnClick(R.id.btn_trading_record)
	private void tradingRecord(View view) {
		showActivity(TradingRecordActivity.class);
	}

	@OnClick(R.id.btn_withdraw_deposit)
	private void withdrawDeposit(View view) {
		if(adapter.getList() != null && adapter.getList().size() != 0 ){
			// Withdrawal always uses the first card in the adapter's list. With no cards, a toast
			// asks the user to bind one instead.
			showActivity(WithDepositActivity.class, adapter.getList().get(0));
		}else{
			ToastTool.showNormalShort(R.string.input_banding_bank_text);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning screen that sets result code 100 triggers a fresh card list fetch.
		if(resultCode == 100){
			initNet();
		}
	}
}
