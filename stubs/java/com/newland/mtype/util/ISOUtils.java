// Stand-in for the Newland ME device SDK (not served by any registry): BCD helpers.
package com.newland.mtype.util;

public class ISOUtils {
	/**
	 * Unpacks digits BCD nibbles from b[offset..] to upper-case text (A-F kept as letters). With an
	 * odd digit count and padLeft, the first (padding) nibble is skipped.
	 */
	public static String bcd2str(byte[] b, int offset, int digits, boolean padLeft) {
		StringBuilder sb = new StringBuilder(digits);
		int skip = (padLeft && (digits & 1) == 1) ? 1 : 0;
		for (int i = skip; i < digits + skip; i++) {
			int v = b[offset + i / 2];
			int nibble = (i & 1) == 0 ? (v >> 4) & 0xf : v & 0xf;
			sb.append("0123456789ABCDEF".charAt(nibble));
		}
		return sb.toString();
	}
}
