/*
 * Static validators for phone, ID and bank card numbers, plus fen-to-yuan formatting. The ID check
 * uses isDate for its birth-date part.
 */
package com.zallarel.hualaishi.utils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串校验与金额格式化。
 */
public class StringUtil {

	/** 身份证号前 17 位的加权因子 */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和对 11 取余得到的校验码 */
	private static final char[] ID_CHECK = "10X98765432".toCharArray();

	/** null、空串或只有空白 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 11 位大陆手机号：1 开头，第二位 3-9 */
	public static boolean isMobleNumber(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 居民身份证号校验：18 位（末位校验码按 GB 11643 计算，可为 X）或旧的 15 位，出生日期须有效。
	 */
	public static boolean vId(String id) {
		if (id == null) {
			return false;
		}
		// Upper-casing lets a lowercase x pass as the check character.
		id = id.trim().toUpperCase(Locale.US);
		if (id.matches("^\\d{15}$")) {
			// The 15-digit form stores a two-digit year at positions 6 to 11, so 19 is prefixed
			// before the date check. This form has no check digit.
			return isDate("19" + id.substring(6, 12));
		}
		if (!id.matches("^\\d{17}[\\dX]$") || !isDate(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// Example: a weighted sum of 200 gives 200 % 11 = 2, so the last character must equal
		// ID_CHECK[2].
		return ID_CHECK[sum % 11] == id.charAt(17);
	}

	/** yyyyMMdd 是否是一个不晚于今天的真实日期 */
	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Non-lenient parsing rejects a day 30 in February instead of rolling it into March. A
		// date parsed as today's midnight is not after now, so today passes.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	/** 银行卡号校验：12-19 位数字，Luhn 校验通过 */
	public static boolean verifyBankCard(String cardNo) {
		if (cardNo == null) {
			return false;
		}
		cardNo = cardNo.replace(" ", "");
		if (!cardNo.matches("^\\d{12,19}$")) {
			return false;
		}
		int sum = 0;
		boolean doubled = false;
		for (int i = cardNo.length() - 1; i >= 0; i--) {
			int d = cardNo.charAt(i) - '0';
			// Counting from the rightmost digit, every second digit is doubled and 9 is subtracted
			// if the result exceeds 9; for example, 8 becomes 16 and then 7.
			if (doubled) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
			doubled = !doubled;
		}
		return sum % 10 == 0;
	}

	/** 分转元，保留两位小数，如 12345 → "123.45" */
	public static String parseAmountLong2Str(long fen) {
		// Scale 2 moves the decimal point two places left: 5 gives 0.05 and -150 gives -1.50.
		return BigDecimal.valueOf(fen, 2).toPlainString();
	}
}
