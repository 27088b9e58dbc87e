/*
 * Static helpers that turn bytes into hex text and back, pad an ASCII amount into BCD bytes, and
 * read the current year, month and day from the default Calendar.
 */
package bt.fsk;

import java.util.Calendar;

public class Util {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	// 无符号字节
	public static int UnB(byte b) {
		return b & 0xff;
	}

	// 一个字节转2位大写十六进制
	public static String toHex(byte b) {
		// Masking each nibble with 0xf removes the sign extension of negative bytes; for example
		// (byte)0xA5 gives the nibbles 0xA and 0x5, so the result is "A5".
		return "" + HEX[(b >> 4) & 0xf] + HEX[b & 0xf];
	}

	// 整个数组转大写十六进制串
	public static String B2Hex(byte[] b) {
		return BinToHex(b, 0, b.length);
	}

	// 从start开始len个字节转大写十六进制串
	public static String BinToHex(byte[] b, int start, int len) {
		StringBuilder sb = new StringBuilder(len * 2);
		for (int i = start; i < start + len; i++) {
			sb.append(toHex(b[i]));
		}
		return sb.toString();
	}

	// 十六进制串(大小写均可)转字节, 数字串即压缩BCD, 如"2512"->0x25 0x12
	public static byte[] HexToBin(String hex) {
		// Each output byte takes two characters, so an odd trailing character is ignored.
		byte[] res = new byte[hex.length() / 2];
		for (int i = 0; i < res.length; i++) {
			int h = Character.digit(hex.charAt(i * 2), 16);
			int l = Character.digit(hex.charAt(i * 2 + 1), 16);
			res[i] = (byte) ((h << 4) | l);
		}
		return res;
	}

	public static String BytesToString(byte[] b) {
		return new String(b);
	}

	// 设备返回的ASCII金额(分,最多12位)转6字节BCD(8583第4域), 左补0; 无金额返回null
	public static byte[] formatBCD6Money(byte[] money) {
		if (money == null) {
			return null;
		}
		String m = BytesToString(money);
		// Left-padding to 12 digits makes HexToBin return 6 bytes: "1234" becomes "000000001234"
		// and then 00 00 00 00 12 34.
		while (m.length() < 12) {
			m = "0" + m;
		}
		return HexToBin(m);
	}

	// 两位年份, 与卡片/证书的YY比较
	public static int GetYear() {
		return Calendar.getInstance().get(Calendar.YEAR) % 100;
	}

	// 1..12
	public static int GetMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	// 当天日期 yyMMdd
	public static int GetIntYYMMDD() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) % 100 * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}
}
