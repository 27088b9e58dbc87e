// Stand-in for the Newland ME device SDK (not served by any registry): the card account a swipe returns.
package com.newland.mtype.module.common.swiper;

public class Account {
	private String acctNo;
	private String extra;

	public Account(String acctNo, String extra) {
		this.acctNo = acctNo;
		this.extra = extra;
	}
}
