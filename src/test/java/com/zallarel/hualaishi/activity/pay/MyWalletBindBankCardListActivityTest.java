/*
 * Exercises the bound-card list and the replace-card flow. cards() walks from MainActivity's
 * person tab into the card list, and bindScreen() opens the bind form from that list and hands the
 * bank chooser's result back by hand. The tests then fill the form, fetch an SMS code through
 * Wallet.sms and submit. Success is checked by building a fresh list and reading its texts. The
 * refusal test reads the message click returns for one bad entry at a time while the form stays
 * open.
 */
package com.zallarel.hualaishi.activity.pay;

import static com.zallarel.hualaishi.activity.pay.Wallet.click;
import static com.zallarel.hualaishi.activity.pay.Wallet.next;
import static com.zallarel.hualaishi.activity.pay.Wallet.started;
import static com.zallarel.hualaishi.activity.pay.Wallet.text;
import static com.zallarel.hualaishi.activity.pay.Wallet.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.Phone;
import com.zallarel.hualaishi.activity.MainActivity;
import com.zallarel.hualaishi.view.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyWalletBindBankCardListActivityTest {

	@Rule
	public Phone phone = new Phone();
	@Rule
	public Wallet.Data data = new Wallet.Data();

	/** The person tab's 我的钱包 row opens the bound cards. */
	private MyWalletBindBankCardListActivity cards(String account) throws Exception {
		// MainActivity is built from the intent phone.login gives for the account with app
		// password 123456; settle lets it finish loading before the tab is tapped.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, phone.login(account, "123456")).setup().get();
		phone.settle();
		main.findViewById(R.id.btn_messcen_menu).performClick();
		phone.settle();
		main.findViewById(R.id.my_wallet_rl).performClick();
		return next(phone, MyWalletBindBankCardListActivity.class);
	}

	@Test
	public void personTabListsTheWalletsCards() throws Exception {
		MyWalletBindBankCardListActivity list = cards("13800000001");
		List<String> texts = Phone.texts(list.findViewById(R.id.lv_pay_card));
		assertEquals("[中国工商银行, 尾号1235]", texts.toString());
		assertEquals("换卡", text(list, R.id.tv_search));
		// Account 13800000002 has no bound card, so the whole decor view of its screen is searched
		// for the empty-list notice.
		assertTrue(Phone.texts(cards("13800000002").getWindow().getDecorView()).contains("暂未绑定银行卡"));
	}

	/** Opens the bind screen from the list, picks the bank at that row of the chooser. */
	private MyWalletBindBankCardInfoActivty bindScreen(MyWalletBindBankCardListActivity list, int bankRow) throws Exception {
		list.findViewById(R.id.tv_search).performClick();
		MyWalletBindBankCardInfoActivty bind = next(phone, MyWalletBindBankCardInfoActivty.class);
		assertEquals("替换银行卡", text(bind, R.id.tv_top_text));
		bind.findViewById(R.id.tv_bank).performClick();
		// The chooser is built from the intent the bind screen recorded, and its result is later
		// passed back to the bind screen with receiveResult.
		Intent chooserIntent = started(MyWalletChooseBankCardActivity.class);
		MyWalletChooseBankCardActivity chooser = Robolectric.buildActivity(MyWalletChooseBankCardActivity.class, chooserIntent).setup().get();
		phone.settle();
		XListView banks = (XListView) chooser.findViewById(R.id.lv_choosebankcard);
		assertEquals("中国工商银行", Phone.texts(banks).get(0));
		// The position argument counts header views while the id argument is the plain row; with
		// one header, bank row 3 is position 4.
		banks.performItemClick(null, bankRow + banks.getHeaderViewsCount(), bankRow);
		assertTrue(chooser.isFinishing());
		shadowOf(bind).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		return bind;
	}

	@Test
	public void bindsANewCardAfterTheRealNameCheck() throws Exception {
		MyWalletBindBankCardListActivity list = cards("13800000001");
		// Row 3 of the chooser is 中国建设银行, and the real name arrives already filled in from the
		// wallet.
		MyWalletBindBankCardInfoActivty bind = bindScreen(list, 3);
		assertEquals("中国建设银行", text(bind, R.id.tv_bank));
		assertEquals("王建国", text(bind, R.id.real_name_et));
		type(bind, R.id.id_card_et, "44030119800101123X");
		type(bind, R.id.card_number_et, "6217000000005674");
		// Wallet.sms returns the code that is typed later; meanwhile the button shows the
		// countdown, and waitOutCountdown brings back its 点击发送 label.
		String code = Wallet.sms(phone, bind, R.id.tv_verifyCodeBtn, "13800000001");
		assertTrue(text(bind, R.id.tv_verifyCodeBtn).endsWith("秒后，重发"));
		Wallet.waitOutCountdown();
		assertEquals("点击发送", text(bind, R.id.tv_verifyCodeBtn));
		type(bind, R.id.et_verify_code, code);
		click(phone, bind, R.id.real_name_btn);
		assertTrue(bind.isFinishing());
		// A newly built list reads the cards again after the bind screen finishes; the new card,
		// tail 5674, follows the existing one, tail 1235.
		list = Robolectric.buildActivity(MyWalletBindBankCardListActivity.class).setup().get();
		phone.settle();
		List<String> texts = Phone.texts(list.findViewById(R.id.lv_pay_card));
		assertEquals("[中国工商银行, 尾号1235, 中国建设银行, 尾号5674]", texts.toString());
	}

	@Test
	public void badEntriesAreRefusedByTheScreenOrThePlatform() throws Exception {
		// Each step corrects the field the previous message named, so the next check is reached in
		// turn: ID number, card number, reserve phone, SMS code, identity match, then a card
		// already bound.
		MyWalletBindBankCardInfoActivty bind = bindScreen(cards("13800000001"), 0);
		type(bind, R.id.id_card_et, "440301198001011234");
		assertEquals("身份证号格式错误", click(phone, bind, R.id.real_name_btn));
		type(bind, R.id.id_card_et, "44030119800101123X");
		type(bind, R.id.card_number_et, "6217000000005675");
		assertEquals("银行卡号有误，请核对", click(phone, bind, R.id.real_name_btn));
		type(bind, R.id.card_number_et, "6228480000007895");
		type(bind, R.id.reserve_number_et, "1380000");
		assertEquals("手机号格式错误", click(phone, bind, R.id.real_name_btn));
		type(bind, R.id.reserve_number_et, "13800000001");
		type(bind, R.id.et_verify_code, "000000");
		assertEquals("短信验证码错误", click(phone, bind, R.id.real_name_btn));
		// A real code is used only from here on, so the last two refusals come after the code
		// check has passed.
		type(bind, R.id.et_verify_code, Wallet.sms(phone, bind, R.id.tv_verifyCodeBtn, "13800000001"));
		Wallet.waitOutCountdown();
		type(bind, R.id.id_card_et, "440305198506152041");
		assertEquals("身份证号与实名信息不一致", click(phone, bind, R.id.real_name_btn));
		type(bind, R.id.id_card_et, "44030119800101123X");
		type(bind, R.id.card_number_et, "6222020200001235");
		assertEquals("该银行卡已绑定", click(phone, bind, R.id.real_name_btn));
		assertFalse(bind.isFinishing());
	}
}
