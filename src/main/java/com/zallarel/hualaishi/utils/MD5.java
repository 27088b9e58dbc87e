/*
 * Hex-encodes the MessageDigest result two characters per byte, high nibble first, through the HEX
 * lookup table.
 */
package com.zallarel.hualaishi.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，返回 32 位小写十六进制串（UTF-8 编码后计算）。
 */
public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String GetMD5Code(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// Masking after the shift undoes sign extension. Byte 0xAB is -85 and shifts to
				// -6; masking with 0x0f gives 10, so the pair written is ab.
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
