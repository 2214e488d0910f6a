/*
 * Drives the wallet screens in Robolectric against StubServer. The server's per-user JSON holds
 * the balance, the bound cards under banks and the trade records under checkouts. Most tests open
 * the wallet from the Home tab as EXTENGR, who starts with two cards and two checkouts, and act
 * through the Flows helpers. Each then checks both the screen text and the server JSON, while ENGR
 * covers a user with no card. The private helpers open the wallet, fill the bind form, read the
 * server's cards and render a card row's text.
 */
package com.selviro.yzout.wallet;

import static com.selviro.yzout.Flows.drag;
import static com.selviro.yzout.Flows.find;
import static com.selviro.yzout.Flows.mine;
import static com.selviro.yzout.Flows.open;
import static com.selviro.yzout.Flows.returnTo;
import static com.selviro.yzout.Flows.settled;
import static com.selviro.yzout.Flows.text;
import static com.selviro.yzout.Flows.texts;
import static com.selviro.yzout.Flows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selviro.yzout.Flows;
import com.selviro.yzout.R;
import com.selviro.yzout.activity.AddBankRecordActivity;
import com.selviro.yzout.activity.HomeActivity;
import com.selviro.yzout.activity.BankListActivity;
import com.selviro.yzout.activity.ITServiceOrderDetailsActivity;
import com.selviro.yzout.activity.MyWalletActivity;
import com.selviro.yzout.activity.TradingRecordActivity;
import com.selviro.yzout.activity.WithDepositActivity;
import com.selviro.yzout.newdto.UsrExtDTO;
import com.selviro.yzout.utils.ObjectExtIO;

import stubserver.StubServer;

/** Jobs 43-47: the wallet, reached from Home tab 3 → 我的钱包. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Test
	public void theWalletShowsBalanceTotalsAndBoundCards() {
		// EXTENGR starts with balance 1280.5 and two cards, 工商银行 ending 1234 and 农业银行 ending 5675,
		// and the later tests rely on these values.
		MyWalletActivity w = wallet(Flows.EXTENGR);
		assertEquals("¥ 1280.5", text(w, R.id.tv_account_balance));
		assertEquals("1单", text(w, R.id.tv_total_order));
		assertEquals("380.0元", text(w, R.id.tv_total_amount));
		assertEquals("工商银行 尾号 1234银行卡", card(w, 0));
		assertEquals("农业银行 尾号 5675银行卡", card(w, 1));
	}

	@Test
	public void bindingACardListsItInTheWallet() {
		MyWalletActivity w = wallet(Flows.EXTENGR);
		AddBankRecordActivity add = open(w, R.id.btn_exchange_bank, AddBankRecordActivity.class);
		// The five values go, in this order, to bank name, branch, holder, card number and
		// reserved mobile.
		fill(add, "招商银行", "南山支行", "张伟", "6225880000000001", "13800000001");
		add.findViewById(R.id.btn_submit).performClick();
		Flows.idleUntil(add::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// The server keeps the branch, not the bank name, under bankName, and appends the new card
		// after the two existing ones.
		assertEquals("南山支行", banks().get(2).getAsJsonObject().get("bankName").getAsString());
		// Once the bind screen returns to the wallet, the test waits for the card list to grow to
		// three rows.
		returnTo(w, add);
		Flows.idleUntil(() -> list(w).getCount() == 3);
		// The label takes the last four digits of 6225880000000001, which are 0001.
		assertEquals("招商银行 尾号 0001银行卡", card(w, 2));
	}

	@Test
	public void swipingACardAndConfirmingUnbindsIt() {
		MyWalletActivity w = wallet(Flows.EXTENGR);
		ListView list = list(w);
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		// A 200-pixel leftward drag across the middle of the first row opens its action panel.
		drag(list, 300, row.getHeight() / 2, 100, row.getHeight() / 2);
		// The row must scroll by exactly the width of its second child, the action panel, whose
		// first child is then tapped.
		assertEquals(row.getChildAt(1).getWidth(), row.getScrollX());
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirmation names the card by its last four digits.
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要删除尾号 1234银行卡嘛?"));
		find(confirm.getWindow().getDecorView(), "确定").performClick();
		Flows.idleUntil(() -> list.getCount() == 1);
		assertEquals("农业银行 尾号 5675银行卡", card(w, 0));
		assertEquals(1, banks().size());
		// Only the 农业银行 card, id 2, is left on the server.
		assertEquals("2", banks().get(0).getAsJsonObject().get("id").getAsString());
	}

	@Test
	public void withdrawingToAChosenCardLowersTheBalance() {
		MyWalletActivity w = wallet(Flows.EXTENGR);
		WithDepositActivity d = open(w, R.id.btn_withdraw_deposit, WithDepositActivity.class);
		// The first bound card is chosen when the screen opens, and the hint shows the full
		// balance.
		assertEquals("尾号 1234银行卡", text(d, R.id.tv_bank_id));
		assertEquals("可用余额1280.5元", text(d, R.id.tv_hint));
		BankListActivity cards = open(d, R.id.ll_bank_name, BankListActivity.class);
		ListView list = cards.findViewById(R.id.lsv_bank);
		Flows.idleUntil(() -> list.getCount() == 2);
		// Tapping row 1 of the card list chooses the 农业银行 card, which returnTo carries back to the
		// withdraw screen.
		list.performItemClick(list.getChildAt(1), 1, 1);
		returnTo(d, cards);
		assertEquals("农业银行", text(d, R.id.tv_bank_name));
		type(d, R.id.et_amount, "100");
		d.findViewById(R.id.btnWithDepositYet).performClick();
		Flows.idleUntil(d::isFinishing);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		JsonObject user = StubServer.user(Flows.EXTENGR);
		// 1280.5 − 100 = 1180.5 on the server.
		assertEquals(1180.5, user.get("balance").getAsDouble(), 0);
		// Index 2 is the new record, after the two checkouts EXTENGR starts with, and _bankId 2 is
		// the id of the chosen card.
		JsonObject withdrawal = user.getAsJsonArray("checkouts").get(2).getAsJsonObject();
		assertEquals(100, withdrawal.get("tradeAmount").getAsDouble(), 0);
		assertEquals("2", withdrawal.get("_bankId").getAsString());
		// A freshly started wallet shows the lowered balance.
		assertEquals("¥ 1180.5", text(Flows.start(MyWalletActivity.class), R.id.tv_account_balance));
	}

	@Test
	public void theCachedBalanceKeepsTheServersCentsAndTheWholeBalanceCanBeWithdrawn() {
		HomeActivity home = Flows.home(Flows.EXTENGR);
		// The balance with cents is set only after Home has loaded, so it can reach the screen
		// only through the refresh below.
		StubServer.user(Flows.EXTENGR).addProperty("balance", 2468.35);
		// Dragging from y 10 to y 400 pulls Home's refresh layout down, which reloads the balance.
		drag(home.findViewById(R.id.swipe_ly), 100, 10, 100, 400);
		Flows.idleUntil(() -> "¥ 2468.35".equals(text(home, R.id.tv_account_balance)));
		Flows.tab(home, 3);
		MyWalletActivity w = settled(open(home, R.id.rl_qianbao, MyWalletActivity.class), 1);
		WithDepositActivity cent = open(w, R.id.btn_withdraw_deposit, WithDepositActivity.class);
		type(cent, R.id.et_amount, "0.01");
		cent.findViewById(R.id.btnWithDepositYet).performClick();
		Flows.idleUntil(cent::isFinishing);
		WithDepositActivity all = open(w, R.id.btn_withdraw_deposit, WithDepositActivity.class);
		// The balance the app keeps holds the cents: 2468.35 − 0.01 = 2468.34.
		assertEquals("可用余额2468.34元", text(all, R.id.tv_hint));
		// Withdrawing the whole 2468.34 must leave exactly 0 on the server, so no cent is lost or
		// rounded on the way.
		all.findViewById(R.id.tv_all_with).performClick();
		all.findViewById(R.id.btnWithDepositYet).performClick();
		Flows.idleUntil(all::isFinishing);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		assertEquals(0, StubServer.user(Flows.EXTENGR).get("balance").getAsDouble(), 0);
	}

	@Test
	public void tradingRecordsListIncomeAndWithdrawalsPageOnAndOpenTheOrder() {
		MyWalletActivity w = wallet(Flows.EXTENGR);
		// The twenty extra records, with amount i, are older than the starting ones and so fill a
		// second page.
		for (int i = 1; i <= 20; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("tradeType", 2);
			c.addProperty("tradeAmount", i);
			c.addProperty("dateCreated", String.format("2025-01-%02d 10:00:00", i));
			StubServer.user(Flows.EXTENGR).getAsJsonArray("checkouts").add(c);
		}
		TradingRecordActivity t = open(w, R.id.btn_trading_record, TradingRecordActivity.class);
		// The list's first child holds one view per loaded row, so its child count is the number
		// of rows loaded.
		ViewGroup list = t.findViewById(R.id.rlv_order), rows = (ViewGroup) list.getChildAt(0);
		// The first page holds 20 of the 22 records.
		Flows.idleUntil(() -> rows.getChildCount() == 20);
		assertEquals("[订单收入, " + LocalDate.now() + " 18:00:00, +380.0]", texts(rows.getChildAt(0)).toString());
		assertEquals("[现金提现, 2025-05-01 12:00:00, -500.0]", texts(rows.getChildAt(1)).toString());
		Flows.pull(list.getRootView(), false);
		Flows.idleUntil(() -> rows.getChildCount() == 22);
		// Records run newest first, so the added record with i = 1 is the oldest and lands last at
		// index 21, shown as 现金提现 -1.0.
		assertEquals("[现金提现, 2025-01-01 10:00:00, -1.0]", texts(rows.getChildAt(21)).toString());
		rows.getChildAt(0).performClick();
		// The tap on the income row starts the order screen with the order number in the value
		// extra, and that intent is started here to check what the screen loads.
		Intent open = shadowOf(t).getNextStartedActivity();
		assertEquals("YZ1011", open.getStringExtra("value"));
		ITServiceOrderDetailsActivity order = Flows.start(ITServiceOrderDetailsActivity.class, open);
		Flows.idleUntil(() -> "楼层弱电改造".equals(text(order, R.id.tv_content)));
	}

	@Test
	public void bindingChecksEachFieldInTurnAndRefusesABoundCard() {
		Flows.login(Flows.EXTENGR);
		AddBankRecordActivity add = Flows.start(AddBankRecordActivity.class);
		// Each step names the toast the next tap must show and the field then typed to get past
		// it. The checks run in order: empty fields from bank name to mobile, then a ten-digit
		// mobile. Last, the card number 6225880000000009 is refused and replaced by one ending in
		// 5675, like the bound 农业银行 card.
		Object[][] steps = {{"请输入银行名称", R.id.et_card_bank, "招商银行"}, {"请输入开户行", R.id.et_card_address, "南山支行"},
				{"请输入持卡人姓名", R.id.et_card_person, "张伟"}, {"请输入银行卡号", R.id.et_card_number, "6225880000000009"},
				{"请输入银行预留手机号", R.id.et_card_mobile, "1380000000"}, {"预留手机号格式不正确", R.id.et_card_mobile, "13800000001"},
				{"银行卡号不正确", R.id.et_card_number, "6228480000005675"}};
		for (Object[] s : steps) {
			add.findViewById(R.id.btn_submit).performClick();
			assertEquals(s[0], ShadowToast.getTextOfLatestToast());
			type(add, (Integer) s[1], (String) s[2]);
		}
		// With every field valid, the server refuses the card that is already bound, so the screen
		// stays open and no card is added.
		add.findViewById(R.id.btn_submit).performClick();
		Flows.idleUntilToast(add.getString(R.string.return_exist_text));
		assertFalse(add.isFinishing());
		assertEquals(2, banks().size());
	}

	@Test
	public void withdrawalRefusesAnEmptyZeroOrTooLargeAmountAndFillsInTheBalance() {
		MyWalletActivity w = wallet(Flows.EXTENGR);
		WithDepositActivity d = open(w, R.id.btn_withdraw_deposit, WithDepositActivity.class);
		EditText amount = d.findViewById(R.id.et_amount);
		// An empty amount or a lone dot counts as missing, while 0 and 1280.51, one cent over the
		// balance, are out of range.
		String[][] cases = {{"", "请输入提现金额"}, {".", "请输入提现金额"}, {"0", "提现金额不能为0或超过可用余额"}, {"1280.51", "提现金额不能为0或超过可用余额"}};
		for (String[] c : cases) {
			// setText puts each case straight into the field, replacing the previous one.
			amount.setText(c[0]);
			d.findViewById(R.id.btnWithDepositYet).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		d.findViewById(R.id.tv_all_with).performClick();
		assertEquals("1280.5", amount.getText().toString());
		// None of the refused attempts reach the server, so the balance and the two checkouts stay
		// as they were.
		assertEquals(1280.5, StubServer.user(Flows.EXTENGR).get("balance").getAsDouble(), 0);
		assertEquals(2, StubServer.user(Flows.EXTENGR).getAsJsonArray("checkouts").size());
	}

	@Test
	public void withdrawalWithNoKnownBalanceOrNoChosenCardIsRefused() {
		Flows.login(Flows.EXTENGR);
		// Started without passing through the wallet, the screen has no balance to check against,
		// so even 100 is over the limit.
		WithDepositActivity d = Flows.start(WithDepositActivity.class);
		type(d, R.id.et_amount, "100");
		d.findViewById(R.id.btnWithDepositYet).performClick();
		assertEquals("提现金额不能为0或超过可用余额", ShadowToast.getTextOfLatestToast());
		UsrExtDTO wallet = new UsrExtDTO();
		wallet.setBalance(1280.5);
		// Writes a balance under extvalue for the next screen to read, so that screen has a
		// balance but still no chosen card.
		ObjectExtIO.writeObject(d, "extvalue", wallet);
		WithDepositActivity noCard = Flows.start(WithDepositActivity.class);
		type(noCard, R.id.et_amount, "100");
		noCard.findViewById(R.id.btnWithDepositYet).performClick();
		assertEquals("选择银行卡", ShadowToast.getTextOfLatestToast());
		assertEquals(1280.5, StubServer.user(Flows.EXTENGR).get("balance").getAsDouble(), 0);
	}

	@Test
	public void anEngineerWithNoCardIsToldToBindOneAndHasNoRecords() {
		MyWalletActivity w = wallet(Flows.ENGR);
		// ENGR has no bound card, so the withdraw button only shows a toast and starts no screen.
		w.findViewById(R.id.btn_withdraw_deposit).performClick();
		assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(w).getNextStartedActivity());
		TradingRecordActivity t = open(w, R.id.btn_trading_record, TradingRecordActivity.class);
		// With no records, the empty view shows and the list is hidden.
		Flows.idleUntil(() -> t.findViewById(R.id.ll_null_order).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, t.findViewById(R.id.rlv_order).getVisibility());
	}

	/** Logs in, opens Home on tab 3 as a user taps it, taps 我的钱包 and waits for the card list. */
	private static MyWalletActivity wallet(String mobile) {
		return settled(open(mine(mobile), R.id.rl_qianbao, MyWalletActivity.class), 1);
	}

	/**
	 * values needs at least five entries, and any after the fifth are ignored.
	 */
	private static void fill(AddBankRecordActivity a, String... values) {
		int[] ids = {R.id.et_card_bank, R.id.et_card_address, R.id.et_card_person, R.id.et_card_number, R.id.et_card_mobile};
		for (int i = 0; i < ids.length; i++) {
			type(a, ids[i], values[i]);
		}
	}

	/**
	 * This is the live array in the stub server's state, so each call sees the changes the app has
	 * made.
	 */
	private static JsonArray banks() {
		return StubServer.user(Flows.EXTENGR).getAsJsonArray("banks");
	}

	private static ListView list(Activity a) {
		return a.findViewById(R.id.lsv_bank);
	}

	/**
	 * Builds the row from the adapter with no recycled view, so rows that are not on screen can be
	 * read too. It joins the texts under the row's first child with spaces, so 工商银行 and 尾号 1234银行卡
	 * give 工商银行 尾号 1234银行卡.
	 */
	private static String card(Activity a, int position) {
		ListView list = list(a);
		return String.join(" ", texts(((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0)));
	}
}
