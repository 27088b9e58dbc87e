/*
 * Maps a bank key string to a drawable resource id for that bank's logo. The key is compared,
 * case-sensitively, against fixed constants in a chain of if-else tests.
 */
package com.zallarel.hualaishi.utils;

import com.tz.fivecourier.R;

public class BankLogoUtils {

	private static final String Construction = "construction";
	private static final String TheABC = "TheABC";
	private static final String ChinaBank = "ChinaBank";
	private static final String icbcBank = "icbcBank";
	private static final String GuangzhouBank = "GuangzhouBank";
	private static final String PingAnBank = "PingAnBank";
	private static final String generaleBank = "generaleBank";
	private static final String development = "development";
	private static final String bocomBank = "bocomBank";
	private static final String postalBanl = "postalBanl";
	private static final String pufaBank = "pufaBank";
	private static final String MinshengBank = "pufaBank";
	private static final String citicBank = "citicBank";
	private static final String gdBank = "everbright";

	public static int getRid(String bankName) {
		// Zero is not a valid resource id, so callers can test for it when no key matches.
		int rid = 0;
		// A null bankName throws NullPointerException. Matching is exact: "ChinaBank" matches,
		// "chinabank" returns 0. Each key is tested in this order, and the first match sets the
		// id.
		if (bankName.equals(Construction)) {
			rid = R.drawable.cbc;
		} else if (bankName.equals(TheABC)) {
			rid = R.drawable.abc;
		} else if (bankName.equals(ChinaBank)) {
			rid = R.drawable.zgb;
		} else if (bankName.equals(icbcBank)) {
			rid = R.drawable.icbc;
		} else if (bankName.equals(GuangzhouBank)) {
			rid = R.drawable.gzb;
		} else if (bankName.equals(PingAnBank)) {
			rid = R.drawable.pab;
		} else if (bankName.equals(generaleBank)) {
			rid = R.drawable.xyb;
		} else if (bankName.equals(development)) {
			rid = R.drawable.gfb;
		} else if (bankName.equals(bocomBank)) {
			rid = R.drawable.jtb;
		} else if (bankName.equals(postalBanl)) {
			rid = R.drawable.yzb;
		} else if (bankName.equals(pufaBank)) {
			rid = R.drawable.pfb;
		} else if (bankName.equals(MinshengBank)) {
			rid = R.drawable.msb;
		}else if (bankName.equals(citicBank)) {
			rid = R.drawable.zxb;
		}else if (bankName.equals(gdBank)) {
			rid = R.drawable.gd;
		}
		return rid;
	}

}
