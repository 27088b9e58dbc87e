// Stand-in for the payment platform the wallet talks to (a billing service: not rebuilt, a plain
// stand-in that never moves money), plus the app backend's /app/user/bindPayInfo that the wallet
// screens call. The platform reads reqJson (the app's Gson request) from the query, answers by its
// funCode, and keeps its wallets in memory (stubs/backend-data.json "pay_wallets", keyed by the
// employee's phone): login and pay passwords, real name, bound cards, records and earning days, balance
// 0.00 (a recharge is recorded 处理中; only a balance a test sets can be transferred). Fields the app
// DES-encrypts are read and written with the request's mobKey by the app's EncryptManager rules
// (DESede/ECB/PKCS5, Base64); passwords come AES-encrypted by the password field with the key the
// request carries. The request sign is not checked; replies are signed the way the app verifies.
// SMS codes are "sent" by printing them and keeping them in "pay_sms".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import backend.Backend.Request;
import backend.Backend.Route;

class PayPlatformRoutes extends Routes {

	static final String LOGO_PATH = "/mobileFront/bankLogo/";
	private static final SecureRandom RANDOM = new SecureRandom();

	PayPlatformRoutes(Backend backend) {
		super(backend);
	}

	@Override
	void install() {
		Call platform = new Call() {
			Object answer(Request r) {
				return platform(r);
			}
		};
		on("/mobileFront/mobFrontBusiness.do", platform);
		on("/mobilePayFront/mobaoPayFrontBusiness.do", platform); // 充值
		on("/mobilePayFront/mobPayFrontBusiness.do", platform); // 转账
		for (JsonElement bank : list("pay_banks")) {
			final String logo = str(bank.getAsJsonObject(), "logo");
			on(LOGO_PATH + logo + ".png", new Route() {
				public Object handle(Request r) {
					return png(new Color(logo.hashCode() & 0xffffff));
				}
			});
		}
		on("/demo/app/user/bindPayInfo", new Call() {
			Object answer(Request r) {
				return bindPayInfo(r);
			}
		});
	}

	// ---------------------------------------------------------------- app backend

	/** POST AUTH + user_id, user_pay_id, pay_bind_step: the employee's wallet account and bind step. */
	private Object bindPayInfo(Request r) {
		JsonObject emp = account(r);
		if (!str(emp, "user_id").equals(r.get("user_id")))
			return Backend.reply(1, "用户不匹配", null);
		emp.addProperty("user_pay_id", r.get("user_pay_id"));
		emp.addProperty("pay_bind_step", r.get("pay_bind_step"));
		return Backend.reply(0, "绑定成功", null);
	}

	// ---------------------------------------------------------------- platform

	/** One platform call: the request, its key, and the reply being built. */
	final class Pay {
		final JsonObject req;
		final SecretKeySpec key;
		final Map<String, Object> reply = new LinkedHashMap<String, Object>();

		Pay(Request r) {
			req = JsonParser.parseString(r.get("reqJson")).getAsJsonObject();
			key = new SecretKeySpec(Base64.getDecoder().decode(str(req, "mobKey")), "DESede");
			reply.put("seq", str(req, "seq"));
			reply.put("funCode", str(req, "funCode"));
			reply.put("retCode", "0000");
			reply.put("retMsg", "成功");
		}

		String plain(String field) {
			return str(req, field);
		}

		/** A DES-encrypted request field, decrypted; "" when absent. */
		String des(String field) {
			String value = str(req, field);
			return value.isEmpty() ? "" : crypt(Cipher.DECRYPT_MODE, value);
		}

		/** A value DES-encrypted for the reply. */
		String enc(String value) {
			return crypt(Cipher.ENCRYPT_MODE, value);
		}

		/** A password the field AES-encrypted with the key that a DES field carries. */
		String password(String field, String keyField) {
			try {
				Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
				aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(des(keyField).getBytes(StandardCharsets.UTF_8), "AES"));
				return new String(aes.doFinal(Base64.getDecoder().decode(des(field))), StandardCharsets.UTF_8);
			} catch (Exception e) {
				return null;
			}
		}

		private String crypt(int mode, String value) {
			try {
				Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
				des.init(mode, key);
				if (mode == Cipher.ENCRYPT_MODE)
					return Base64.getEncoder().encodeToString(des.doFinal(value.getBytes(StandardCharsets.UTF_8)));
				return new String(des.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
			} catch (Exception e) {
				throw new Refusal(ret("9998", "报文解密失败"));
			}
		}

		Map<String, Object> ret(String code, String msg) {
			reply.put("retCode", code);
			reply.put("retMsg", msg);
			return reply;
		}

		/** The wallet whose account id the DES field carries; refuses when there is none. */
		JsonObject wallet(String field, String idName) {
			JsonObject wallet = find(list("pay_wallets"), idName, des(field));
			if (wallet == null)
				throw new Refusal(ret("1001", "钱包账户不存在"));
			return wallet;
		}

		/** The reply, signed as the app verifies it: MD5 of name=value&...&key=mobKey. */
		Map<String, Object> signed(String... names) {
			StringBuilder text = new StringBuilder();
			for (String name : names)
				text.append(name).append('=').append(reply.get(name) == null ? "" : reply.get(name)).append('&');
			reply.put("sign", md5(text.append("key=").append(str(req, "mobKey")).toString()));
			return reply;
		}
	}

	private Object platform(Request r) {
		Pay p;
		try {
			p = new Pay(r);
		} catch (RuntimeException e) {
			Map<String, Object> bad = new LinkedHashMap<String, Object>();
			bad.put("retCode", "9999");
			bad.put("retMsg", "报文格式错误");
			return bad;
		}
		switch (p.plain("funCode")) {
		case "0002":
			return sendSms(p);
		case "0003":
			return register(p);
		case "0004":
			return login(p);
		case "0008":
			return userInfo(p);
		case "0013":
			return cards(p);
		case "0016":
			return earnings(p);
		case "0017":
			return earningDays(p);
		case "0018":
			return sevenDays(p);
		case "0019":
			return checkForgot(p);
		case "0020":
			return resetPayPassword(p);
		case "0309":
			return recharge(p);
		case "0503":
			return transactions(p);
		case "0504":
			return changePassword(p);
		case "0508":
			return account(p);
		case "0514":
			return banks(p);
		case "0518":
			return bindCard(p);
		case "0901":
			return transferInfo(p);
		case "0902":
			return payee(p);
		case "0903":
			return transfer(p);
		default:
			return p.ret("9997", "不支持的功能码");
		}
	}

	/** 0002 mobileNo(DES): a new 6-digit code for that phone, "sent" by printing it. */
	private Object sendSms(Pay p) {
		String mobile = p.des("mobileNo");
		String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
		JsonObject sms = find(list("pay_sms"), "mobileNo", mobile);
		if (sms == null) {
			sms = new JsonObject();
			sms.addProperty("mobileNo", mobile);
			list("pay_sms").add(sms);
		}
		sms.addProperty("code", code);
		System.out.println("[支付平台] 短信验证码 " + code + " 已发送至 " + mobile);
		return p.ret("0000", "验证码已发送");
	}

	/** The code last sent to that phone must be the one given. */
	private void checkSms(Pay p, String mobile, String code) {
		JsonObject sms = find(list("pay_sms"), "mobileNo", mobile);
		if (sms == null || !str(sms, "code").equals(code))
			throw new Refusal(p.ret("1004", "短信验证码错误"));
	}

	/** 0003 userId, passwd, payPwd, userName, passwdKey, payPwdKey (DES), randNum: opens a wallet. */
	private Object register(Pay p) {
		String userId = p.des("userId");
		if (find(list("pay_wallets"), "userId", userId) != null)
			return p.ret("1003", "该手机号已注册钱包");
		checkSms(p, userId, p.plain("randNum"));
		String loginPwd = p.password("passwd", "passwdKey"), payPwd = p.password("payPwd", "payPwdKey");
		if (loginPwd == null || payPwd == null)
			return p.ret("1006", "密码解密失败");
		JsonObject wallet = new JsonObject();
		wallet.addProperty("userId", userId);
		wallet.addProperty("taccountId", String.valueOf(8800000001L + list("pay_wallets").size()));
		wallet.addProperty("userName", p.des("userName"));
		wallet.addProperty("realName", "");
		wallet.addProperty("certCode", "");
		wallet.addProperty("loginPwd", loginPwd);
		wallet.addProperty("payPwd", payPwd);
		wallet.addProperty("state", "10"); // 已开户，待实名绑卡
		wallet.addProperty("signed", false);
		wallet.addProperty("balance", "0.00");
		wallet.addProperty("lastLoginTime", "");
		wallet.add("cards", new JsonArray());
		wallet.add("transactions", new JsonArray());
		wallet.add("earnings", new JsonArray());
		list("pay_wallets").add(wallet);
		p.reply.put("retMsg", "注册成功");
		p.reply.put("taccountId", str(wallet, "taccountId"));
		return p.reply;
	}

	/** 0004 userId, passwd, passwdKey (DES): the wallet, its state and, until signed, the agreement. */
	private Object login(Pay p) {
		JsonObject wallet = find(list("pay_wallets"), "userId", p.des("userId"));
		if (wallet == null)
			p.ret("1001", "钱包账户不存在，请先注册");
		else if (!str(wallet, "loginPwd").equals(p.password("passwd", "passwdKey")))
			p.ret("1002", "登录密码错误");
		else {
			p.reply.put("taccountId", p.enc(str(wallet, "taccountId")));
			p.reply.put("userName", str(wallet, "userName"));
			p.reply.put("userId", p.enc(str(wallet, "userId")));
			p.reply.put("state", str(wallet, "state"));
			if (!wallet.get("signed").getAsBoolean()) {
				p.reply.put("signResult", "<html><body>钱包服务协议</body></html>");
				wallet.addProperty("signed", true);
			}
			wallet.addProperty("lastLoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		}
		return p.signed("seq", "funCode", "retCode", "taccountId", "userName", "userId");
	}

	/** 0008 userId(DES): balance and last login, DES where the app decrypts them. */
	private Object userInfo(Pay p) {
		p.reply.put("ksn", "0");
		JsonObject wallet = p.wallet("userId", "userId");
		p.reply.put("userId", p.enc(str(wallet, "userId")));
		p.reply.put("balance", p.enc(str(wallet, "balance")));
		p.reply.put("lastLoginTime", str(wallet, "lastLoginTime"));
		p.reply.put("ksn", "1");
		return p.reply;
	}

	/** 0013 userId(DES): the wallet's bound cards; none without a wallet. */
	private Object cards(Pay p) {
		JsonObject wallet = find(list("pay_wallets"), "userId", p.des("userId"));
		List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
		for (JsonElement e : wallet == null ? new JsonArray() : wallet.getAsJsonArray("cards")) {
			JsonObject card = e.getAsJsonObject();
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			for (String field : new String[] { "id", "cardNo", "bank", "logoImage" })
				item.put(field, str(card, field));
			cards.add(item);
		}
		p.reply.put("cardList", cards);
		return p.reply;
	}

	/** 0019 mobileNo, certCode (DES), randNum: the id card and the SMS code before a pay password reset. */
	private Object checkForgot(Pay p) {
		JsonObject wallet = p.wallet("mobileNo", "userId");
		if (str(wallet, "certCode").isEmpty() || !str(wallet, "certCode").equalsIgnoreCase(p.des("certCode")))
			return p.ret("1005", "身份证号与实名信息不一致");
		checkSms(p, str(wallet, "userId"), p.plain("randNum"));
		return p.reply;
	}

	/** 0020 taccountId, pwd, pwdKey (DES), randNum: sets a new pay password. */
	private Object resetPayPassword(Pay p) {
		JsonObject wallet = p.wallet("taccountId", "taccountId");
		checkSms(p, str(wallet, "userId"), p.plain("randNum"));
		String pwd = p.password("pwd", "pwdKey");
		if (pwd == null || !pwd.equals(p.password("pwdConfirm", "pwdConfirmKey")))
			return p.ret("1007", "两次密码不一致");
		wallet.addProperty("payPwd", pwd);
		return p.ret("0000", "支付密码重置成功");
	}

	/** 0504 taccountId, pwd, newPwd, pwdKey, newPwdKey (DES), pwdType 0 pay / 1 login password. */
	private Object changePassword(Pay p) {
		JsonObject wallet = p.wallet("taccountId", "taccountId");
		String field = "1".equals(p.plain("pwdType")) ? "loginPwd" : "payPwd";
		String newPwd = p.password("newPwd", "newPwdKey");
		if (!str(wallet, field).equals(p.password("pwd", "pwdKey")))
			p.ret("1002", "原密码错误");
		else if (newPwd == null)
			p.ret("1006", "密码解密失败");
		else
			wallet.addProperty(field, newPwd);
		return p.signed("seq", "funCode", "retCode", "taccountId", "startDate", "endDate");
	}

	/** 0514: the banks a card may be bound from, with their logos. */
	private Object banks(Pay p) {
		List<Map<String, Object>> banks = new ArrayList<Map<String, Object>>();
		for (JsonElement e : list("pay_banks")) {
			JsonObject bank = e.getAsJsonObject();
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("bankId", str(bank, "bankId"));
			item.put("bankName", str(bank, "bankName"));
			item.put("logoUrl", "https://203.0.113.10" + LOGO_PATH + str(bank, "logo") + ".png");
			banks.add(item);
		}
		p.reply.put("bankList", banks);
		return p.reply;
	}

	/**
	 * 0518 taccountId, bankAccount, mobileNo, certCode (DES), bankId, drawName, randNum: real-name
	 * check and a new bound card; the wallet is then verified (state 1).
	 */
	private Object bindCard(Pay p) {
		JsonObject wallet = p.wallet("taccountId", "taccountId");
		JsonObject bank = find(list("pay_banks"), "bankId", p.plain("bankId"));
		String certCode = p.des("certCode"), cardNo = p.des("bankAccount");
		if (bank == null)
			return p.ret("1008", "不支持该银行");
		if (!str(wallet, "certCode").isEmpty() && !str(wallet, "certCode").equalsIgnoreCase(certCode))
			return p.ret("1005", "身份证号与实名信息不一致");
		for (JsonElement card : wallet.getAsJsonArray("cards")) {
			if (str(card.getAsJsonObject(), "cardNo").equals(cardNo))
				return p.ret("1009", "该银行卡已绑定");
		}
		checkSms(p, str(wallet, "userId"), p.plain("randNum"));
		JsonObject card = new JsonObject();
		card.addProperty("id", str(wallet, "taccountId") + wallet.getAsJsonArray("cards").size());
		card.addProperty("cardNo", cardNo);
		card.addProperty("bank", str(bank, "bankName"));
		card.addProperty("logoImage", str(bank, "logo"));
		card.addProperty("mobileNo", p.des("mobileNo"));
		wallet.getAsJsonArray("cards").add(card);
		wallet.addProperty("realName", p.plain("drawName"));
		wallet.addProperty("certCode", certCode);
		wallet.addProperty("state", "1");
		return p.ret("0000", "绑卡成功");
	}

	// ---------------------------------------------------------------- money (never moves)

	/** The pay password that a DES field carries, AES-encrypted with the key in the other one, must be the wallet's. */
	private void checkPayPassword(Pay p, JsonObject wallet, String field, String keyField) {
		if (!str(wallet, "payPwd").equals(p.password(field, keyField)))
			throw new Refusal(p.ret("1002", "支付密码错误"));
	}

	/** An amount as text with two decimals; refuses what is not a positive number. */
	private static BigDecimal money(Pay p, String text) {
		try {
			BigDecimal amount = new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
			if (amount.signum() > 0)
				return amount;
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Refusal(p.ret("1013", "金额有误"));
	}

	/** A transaction record of the wallet, newest last. */
	private static void record(JsonObject wallet, String type, String label, BigDecimal amount, String state) {
		JsonObject item = new JsonObject();
		JsonArray list = wallet.getAsJsonArray("transactions");
		item.addProperty("acountSeq", str(wallet, "taccountId") + String.format(Locale.US, "%04d", list.size() + 1));
		item.addProperty("ttransactionDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		item.addProperty("ttransactionType", type);
		item.addProperty("ttransactionTypeStr", label);
		item.addProperty("amt", amount.toPlainString());
		item.addProperty("freeAmt", "0.00");
		item.addProperty("balance", str(wallet, "balance"));
		item.addProperty("state", state);
		list.add(item);
	}

	/**
	 * 0309 (mobaoPayFront) userId, chargeAmt, cardPwd, cardPwdKey, cardId, bankAcct (DES but userId):
	 * a recharge from a bound card. The bank never pays here: it is recorded 处理中 (YSH002).
	 */
	private Object recharge(Pay p) {
		JsonObject wallet = find(list("pay_wallets"), "userId", p.plain("userId"));
		if (wallet == null)
			return p.ret("1001", "钱包账户不存在");
		BigDecimal amount = money(p, p.des("chargeAmt"));
		checkPayPassword(p, wallet, "cardPwd", "cardPwdKey");
		JsonObject card = find(wallet.getAsJsonArray("cards"), "id", p.des("cardId"));
		if (card == null || !str(card, "cardNo").equals(p.des("bankAcct")))
			return p.ret("1011", "银行卡未绑定");
		record(wallet, "2", "充值", amount, "0");
		return p.ret("YSH002", "处理中");
	}

	/** 0503 taccountId(DES), startDate, endDate, pageNum, pageSize: the records of those days, newest first. */
	private Object transactions(Pay p) {
		JsonObject wallet = p.wallet("taccountId", "taccountId");
		List<JsonElement> found = new ArrayList<JsonElement>();
		for (JsonElement e : wallet.getAsJsonArray("transactions")) {
			String day = str(e.getAsJsonObject(), "ttransactionDate").substring(0, 10);
			if (day.compareTo(p.plain("startDate")) >= 0 && day.compareTo(p.plain("endDate")) <= 0)
				found.add(0, e);
		}
		int size = Integer.parseInt(p.plain("pageSize")), page = Integer.parseInt(p.plain("pageNum"));
		p.reply.put("accountList", found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size)));
		p.reply.put("pageNum", String.valueOf(page));
		p.reply.put("pageCount", String.valueOf((found.size() + size - 1) / size));
		return p.reply;
	}

	/** 0508 taccountId(DES): what may be withdrawn, DES-encrypted. */
	private Object account(Pay p) {
		JsonObject wallet = p.wallet("taccountId", "taccountId");
		p.reply.put("balance", p.enc(str(wallet, "balance")));
		p.reply.put("balanceCash", p.enc(str(wallet, "balance")));
		p.reply.put("freezeAmt", p.enc("0.00"));
		p.reply.put("limitNum", p.enc("3"));
		return p.reply;
	}

	/** 0901 taccountId (plain): the balance a transfer may use. */
	private Object transferInfo(Pay p) {
		JsonObject wallet = find(list("pay_wallets"), "taccountId", p.plain("taccountId"));
		if (wallet == null)
			p.ret("1001", "钱包账户不存在");
		else {
			p.reply.put("balance", str(wallet, "balance"));
			p.reply.put("leftCnt", "10");
		}
		return p.signed("seq", "funCode", "retCode", "balance", "leftCnt");
	}

	/** 0902 toUserId (plain): the name of the wallet a transfer goes to. */
	private Object payee(Pay p) {
		JsonObject wallet = find(list("pay_wallets"), "userId", p.plain("toUserId"));
		if (wallet == null)
			return p.ret("1001", "收款账户不存在");
		p.reply.put("merName", str(wallet, "realName").isEmpty() ? str(wallet, "userName") : str(wallet, "realName"));
		return p.reply;
	}

	/** 0903 (mobPayFront) userId, toUserId, tranAmt, payPwd, payPwdKey (DES): refused beyond the balance. */
	private Object transfer(Pay p) {
		JsonObject from = p.wallet("userId", "userId");
		JsonObject to = find(list("pay_wallets"), "userId", p.des("toUserId"));
		if (to == null || to == from)
			return p.ret("1001", "收款账户不存在");
		BigDecimal amount = money(p, p.des("tranAmt"));
		checkPayPassword(p, from, "payPwd", "payPwdKey");
		BigDecimal balance = new BigDecimal(str(from, "balance"));
		if (amount.compareTo(balance) > 0)
			return p.ret("1010", "余额不足");
		from.addProperty("balance", balance.subtract(amount).toPlainString());
		to.addProperty("balance", new BigDecimal(str(to, "balance")).add(amount).toPlainString());
		record(from, "7", "转出", amount, "1");
		record(to, "7", "转入", amount, "1");
		return p.ret("0000", "转账成功");
	}

	// ---------------------------------------------------------------- earnings

	/** The wallet's earning days ({date, profit, sevenIncome}), oldest first. */
	private JsonArray days(Pay p) {
		return p.wallet("taccountId", "taccountId").getAsJsonArray("earnings");
	}

	/** 0016 taccountId(DES): yesterday's and total earnings, the 7-day rate and what the balance would earn. */
	private Object earnings(Pay p) {
		JsonObject wallet = p.wallet("taccountId", "taccountId");
		JsonArray days = wallet.getAsJsonArray("earnings");
		JsonObject last = days.size() == 0 ? new JsonObject() : days.get(days.size() - 1).getAsJsonObject();
		BigDecimal sum = BigDecimal.ZERO.setScale(2);
		for (JsonElement day : days)
			sum = sum.add(new BigDecimal(str(day.getAsJsonObject(), "profit")));
		BigDecimal rate = new BigDecimal(str(last, "sevenIncome").isEmpty() ? "0" : str(last, "sevenIncome"));
		BigDecimal balance = new BigDecimal(str(wallet, "balance"));
		BigDecimal daily = rate.divide(new BigDecimal("36500"), 10, RoundingMode.HALF_UP);
		p.reply.put("yestProfit", str(last, "profit").isEmpty() ? "0.00" : str(last, "profit"));
		p.reply.put("sumProfit", sum.toPlainString());
		p.reply.put("sevenIncome", rate.toPlainString());
		p.reply.put("millionOfIncome", daily.multiply(new BigDecimal("10000")).setScale(4, RoundingMode.HALF_UP).toPlainString());
		p.reply.put("preProfit", balance.multiply(daily).setScale(2, RoundingMode.HALF_UP).toPlainString());
		p.reply.put("bankProfit", balance.multiply(new BigDecimal("0.35")).divide(new BigDecimal("36500"), 2, RoundingMode.HALF_UP).toPlainString());
		p.reply.put("totalProfit", balance.multiply(rate).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP).toPlainString());
		return p.reply;
	}

	/** 0017 taccountId(DES): the earning days, newest first, with their weekday (0 = Sunday). */
	private Object earningDays(Pay p) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (JsonElement e : days(p)) {
			JsonObject day = e.getAsJsonObject();
			Calendar date = Calendar.getInstance();
			date.setTime(java.sql.Date.valueOf(str(day, "date")));
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("incomedate", str(day, "date"));
			item.put("incomedatewk", String.valueOf(date.get(Calendar.DAY_OF_WEEK) - 1));
			item.put("profitYesterday", str(day, "profit"));
			list.add(0, item);
		}
		p.reply.put("list", list);
		return p.reply;
	}

	/** 0018 taccountId(DES): the 7-day rate of the last seven earning days, oldest first. */
	private Object sevenDays(Pay p) {
		JsonArray days = days(p);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = Math.max(0, days.size() - 7); i < days.size(); i++) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("createDt", str(days.get(i).getAsJsonObject(), "date").substring(5));
			item.put("sevenIncome", str(days.get(i).getAsJsonObject(), "sevenIncome"));
			list.add(item);
		}
		p.reply.put("list", list);
		return p.reply;
	}

	/** A 48x48 PNG of one colour (the bank's logo). */
	private static byte[] png(Color color) {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++)
			for (int y = 0; y < 48; y++)
				image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
