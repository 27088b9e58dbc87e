// Stand-in for the payment platform (a billing service: a plain stand-in), the two calls that fund
// collection makes: the card query (funCode 0013) and the charge (0309), which places an order that
// stays unpaid: paying it is the Payeco plugin's part, and that stand-in answers unpaid. Requests come
// as reqJson (the platform's JSON), their DES fields encrypted with the DESede key the app sends as
// mobKey. Any other funCode goes on to whatever served these paths before (the wallet's calls).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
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

import backend.Backend.Request;
import backend.Backend.Route;

class CollectionRoutes extends Routes {

	CollectionRoutes(Backend backend) {
		super(backend);
	}

	@Override
	void install() {
		if (data.get("pay_orders") == null)
			data.add("pay_orders", new com.google.gson.JsonArray());
		platform("/mobileFront/mobFrontBusiness.do", "0013");
		platform("/mobilePayFront/mobaoPayFrontBusiness.do", "0309");
	}

	/** Serves funCode at path, handing other funCodes on to the route that served the path before. */
	private void platform(String path, final String funCode) {
		final Route[] before = new Route[1];
		before[0] = backend.route(path, new Call() {
			Object answer(Request r) {
				JsonObject request = JsonParser.parseString(r.get("reqJson")).getAsJsonObject();
				if (!funCode.equals(str(request, "funCode")))
					return before[0] != null ? before[0].handle(r) : result(request, "9999", "不支持的功能");
				return "0013".equals(funCode) ? cards(request) : charge(request);
			}
		});
	}

	/** 0013 userId=DES(account): the account's bank cards. */
	private Object cards(JsonObject request) {
		String account = des(request, "userId");
		List<JsonObject> cards = new ArrayList<JsonObject>();
		for (JsonElement e : list("pay_cards")) {
			if (str(e.getAsJsonObject(), "userId").equals(account))
				cards.add(e.getAsJsonObject());
		}
		Map<String, Object> reply = result(request, "0000", "成功");
		reply.put("cardList", cards);
		return reply;
	}

	/**
	 * 0309 userId=account, chargeAmt=DES(yuan), taccountId=DES(pay account), cardId=DES(card id),
	 * bankAcct=DES(card number), merchantId, currencyCode: places an unpaid order for the plugin to pay.
	 */
	private Object charge(JsonObject request) {
		JsonObject emp = find(list("employees"), "useraccount", str(request, "userId"));
		if (emp == null || str(emp, "user_pay_id").isEmpty() || !str(emp, "user_pay_id").equals(des(request, "taccountId")))
			return result(request, "0001", "账户未开通");
		JsonObject card = find(list("pay_cards"), "id", des(request, "cardId"));
		if (card == null || !str(card, "userId").equals(str(request, "userId"))
				|| !str(card, "cardNo").equals(des(request, "bankAcct")))
			return result(request, "0002", "银行卡不存在");
		BigDecimal amount;
		try {
			amount = new BigDecimal(des(request, "chargeAmt"));
		} catch (NumberFormatException e) {
			return result(request, "0003", "金额不正确");
		}
		if (amount.signum() <= 0)
			return result(request, "0003", "金额不正确");
		String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
		JsonObject order = new JsonObject();
		order.addProperty("OrderId", "P" + now + (list("pay_orders").size() + 1));
		order.addProperty("MerchOrderId", "M" + now + (list("pay_orders").size() + 1));
		order.addProperty("MerchantId", str(request, "merchantId"));
		order.addProperty("Amount", amount.setScale(2).toPlainString());
		order.addProperty("TradeTime", now);
		order.addProperty("cardId", str(card, "id"));
		order.addProperty("userId", str(request, "userId"));
		order.addProperty("state", "unpaid");
		list("pay_orders").add(order);
		Map<String, Object> reply = result(request, "0000", "下单成功");
		for (String field : new String[] { "OrderId", "MerchOrderId", "MerchantId", "Amount", "TradeTime" })
			reply.put(field, str(order, field));
		reply.put("Version", "2.0.0");
		reply.put("TradeCode", "PayOrder");
		reply.put("RetSign", md5(str(order, "OrderId") + str(order, "Amount") + str(order, "TradeTime")));
		return reply;
	}

	private static Map<String, Object> result(JsonObject request, String retCode, String retMsg) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("seq", str(request, "seq"));
		reply.put("funCode", str(request, "funCode"));
		reply.put("retCode", retCode);
		reply.put("retMsg", retMsg);
		return reply;
	}

	/** A field the app DES-encrypted (DESede/ECB/PKCS5, Base64) with the key it sent as mobKey. */
	static String des(JsonObject request, String field) {
		if (str(request, field).isEmpty())
			return "";
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(str(request, "mobKey")), "DESede"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(str(request, field))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new Refusal(result(request, "0004", "报文解密失败"));
		}
	}
}
