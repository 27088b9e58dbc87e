// Stand-in for the payment platform the wallet talks to (a billing service: not rebuilt, a plain
// stand-in that never moves money), plus the app backend's /app/user/bindPayInfo that the wallet
// screens call. The platform reads reqJson (the app's Gson request) from the query, answers by its
// funCode, and keeps its wallets in memory (stubs/backend-data.json "pay_wallets", keyed by the
// employee's phone): login and pay passwords, real name, bound cards, balance 0.00. Fields the app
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
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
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
		on("/mobileFront/mobFrontBusiness.do", new Call() {
			Object answer(Request r) {
				return platform(r);
			}
		});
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
		case "0019":
			return checkForgot(p);
		case "0020":
			return resetPayPassword(p);
		case "0504":
			return changePassword(p);
		case "0514":
			return banks(p);
		case "0518":
			return bindCard(p);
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
