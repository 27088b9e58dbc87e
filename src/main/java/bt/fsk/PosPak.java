/*
 * Builds ISO 8583 request messages for a POS terminal: parameter queries, download finishes, EMV
 * certificate and AID downloads, echo, sign-on, purchase and balance inquiry. Each static builder
 * creates a fresh ISO8583 and sets the two message type bytes. It then adds fields in ascending
 * field order, reading terminal and merchant numbers from PosPara and the batch number, trace
 * number and track key from TPos. The purchase and balance builders finish with a MAC: they send
 * the message body to the device through HXPos, poll BlueConn for the reply and append it as field
 * 64, or return null on timeout. Nothing is sent to the host here; callers receive the message
 * object.
 */
package bt.fsk;

public class PosPak {

	/**
	 * Field 62 holds "1" plus the received parameter count in two digits, so a count of 5 gives
	 * "105", three bytes, matching the declared length 3.
	 */
	static ISO8583 posMakePosParaQuery(byte[] type, int recvedParaCnt) {
		ISO8583 msg = new ISO8583();
		msg.msgType[0] = 0x08;
		msg.msgType[1] = 0x20;

		msg.AddGDBin(41, PosPara.TermNo.getBytes());
		msg.AddGDBin(42, PosPara.MerchNo.getBytes());
		// The field 60 length of 11 counts digits: "00", then the batch number pici, then the type
		// digits.
		msg.AddBitMap(60);
		msg.AddBCDLen(11, 2);
		msg.AddBCDData("00".getBytes());
		msg.AddBin(TPos.getObj().pici);
		msg.AddBCDData(type);

		msg.AddBitMap(62);
		msg.AddBCDLen(3, 2);
		msg.AddBin(String.format("1%02d", recvedParaCnt).getBytes());
		return msg;
	}

	/**
	 * Carries the same fields 41, 42 and 60 as the parameter query, but the message type bytes are
	 * 08 00 and there is no field 62.
	 */
	static ISO8583 posMakeDownLoadFinish(byte[] type) {
		ISO8583 msg = new ISO8583();
		msg.msgType[0] = 0x08;
		msg.msgType[1] = 0x00;

		msg.AddGDBin(41, PosPara.TermNo.getBytes());
		msg.AddGDBin(42, PosPara.MerchNo.getBytes());
		msg.AddBitMap(60);
		msg.AddBCDLen(11, 2);
		msg.AddBCDData("00".getBytes());
		msg.AddBin(TPos.getObj().pici);
		msg.AddBCDData(type);

		return msg;
	}
	
	/**
	 * Field 62 is the 9F06 TLV followed directly by the 9F22 TLV, so TLV buffers of 5 and 4 bytes
	 * give a 9-byte field with a length prefix of 9.
	 */
	static ISO8583 posMakeDownLoadCert(PBOC_TLV t9f06, PBOC_TLV t9f22) {
		ISO8583 msg = new ISO8583();
		msg.msgType[0] = 0x08;
		msg.msgType[1] = 0x00;

		msg.AddGDBin(41, PosPara.TermNo.getBytes());
		msg.AddGDBin(42, PosPara.MerchNo.getBytes());
		msg.AddBitMap(60);
		msg.AddBCDLen(11, 2);
		msg.AddBCDData("00".getBytes());
		msg.AddBin(TPos.getObj().pici);
		msg.AddBCDData("3700".getBytes());

		byte[] t9f06Buf = t9f06.getTLVBuffer();
		byte[] t9f22Buf = t9f22.getTLVBuffer();
		byte[] field62 = new byte[t9f06Buf.length + t9f22Buf.length];
		System.arraycopy(t9f06Buf, 0, field62, 0, t9f06Buf.length);
		System.arraycopy(t9f22Buf, 0, field62, t9f06Buf.length,
				t9f22Buf.length);
		msg.AddBitMap(62);
		msg.AddBCDLen(field62.length, 2);
		msg.AddBin(field62);
		return msg;
	}

	static ISO8583 posMakeEcho() {
		ISO8583 msg = new ISO8583();
		msg.msgType[0] = 0x08;
		msg.msgType[1] = 0x20;
		
		msg.AddGDBin(41, PosPara.TermNo.getBytes());
		msg.AddGDBin(42, PosPara.MerchNo.getBytes());
		msg.AddBitMap(60);
		// With a three-byte pici, its hex form is six digits, so "00" + six digits + "301" makes
		// the eleven digits declared below.
		byte[] field60 = ("00" + Util.B2Hex(TPos.getObj().pici) + "301")
				.getBytes();
		msg.AddBCDLen(11, 2);
		msg.AddBCDData(field60);
		return msg;
	}

	/**
	 * Built like the certificate download, but field 62 carries only the 9F06 TLV and field 60
	 * ends in "3800".
	 */
	static ISO8583 posMakeDownLoadAIDPara(PBOC_TLV t9f06) {
		ISO8583 msg = new ISO8583();
		msg.msgType[0] = 0x08;
		msg.msgType[1] = 0x00;

		msg.AddGDBin(41, PosPara.TermNo.getBytes());
		msg.AddGDBin(42, PosPara.MerchNo.getBytes());
		msg.AddBitMap(60);
		msg.AddBCDLen(11, 2);
		msg.AddBCDData("00".getBytes());
		msg.AddBin(TPos.getObj().pici);
		msg.AddBCDData("3800".getBytes());

		byte[] t9f06Buf = t9f06.getTLVBuffer();
		msg.AddBitMap(62);
		msg.AddBCDLen(t9f06Buf.length, 2);
		msg.AddBin(t9f06Buf);
		return msg;
	}

	/**
	 * Builds a purchase request with type bytes 02 00 and processing code 000000. Returns null
	 * when cardValidDate has fewer than two bytes or when the MAC reply does not arrive within 10
	 * seconds. The trace number f11 is read from TPos and is not advanced here.
	 */
	static ISO8583 posMakePBOCXiaoFei(byte[] mainAcct, String posEntryMode,
			byte[] card2, byte[] card3, byte[] pinDesblock, byte[] money,
			byte[] field55, byte[] cardSeqNumber, byte[] cardValidDate) {
		ISO8583 msg = new ISO8583();
		msg.msgType[0] = 0x02;
		msg.msgType[1] = 0x00;

		if (mainAcct != null) {
			msg.AddBitMap(2);
			byte[] acctNo = PBOCUtil.delBCDRightF2Hex(mainAcct);
			msg.AddBCDLen(acctNo.length, 1);
			msg.AddBCDData(acctNo);
		}

		msg.AddGDBcd(3, "000000");
		msg.AddGDBin(4, money);
		msg.AddGDBcd(11,
				String.format("%06d", TPos.getObj().f11));
		
		if (cardValidDate != null) { // 有效期
			if (cardValidDate.length < 2) {
				System.out.println("14域错误");
				return null;
			} else {
				// Only the first two bytes of the expiry are sent; any further bytes are dropped.
				byte[] t = new byte[2];
				System.arraycopy(cardValidDate, 0, t, 0, 2);
				msg.AddGDBin(14, t);
			}
		}

		msg.AddGDBcd(22, posEntryMode);

		if (cardSeqNumber != null) {
			msg.AddBitMap(23);
			// A one-byte sequence number is preceded by a zero byte, so field 23 carries two
			// bytes.
			if (cardSeqNumber.length == 1)
				msg.AddBin(Util.HexToBin("00"));
			msg.AddBin(cardSeqNumber);
		}

		msg.AddGDBcd(25, "00");
		msg.AddGDBcd(26, "12");

		if (card2 != null) {
			// Byte 0 of card2 is the length used as the prefix, and the remaining bytes are the
			// data; a zero or negative length leaves field 35 out. Field 36 below uses the same
			// layout with a two-byte prefix.
			int cdlen = card2[0];
			if (cdlen > 0) {
				msg.AddBitMap(35);
				msg.AddBCDLen(cdlen, 1);
				byte[] card2Data = new byte[card2.length - 1];
				System.arraycopy(card2, 1, card2Data, 0, card2Data.length);
				msg.AddBin(card2Data);
			}
		}

		if (card3 != null) {
			int cdlen = card3[0];
			if (cdlen > 0) {
				msg.AddBitMap(36);
				msg.AddBCDLen(cdlen, 2);
				byte[] card3Data = new byte[card3.length - 1];
				System.arraycopy(card3, 1, card3Data, 0, card3Data.length);
				msg.AddBin(card3Data);
			}
		}

		msg.AddGDBin(41, PosPara.TermNo.getBytes());
		msg.AddGDBin(42, PosPara.MerchNo.getBytes());
		msg.AddGDBin(49, "156".getBytes());
		msg.AddGDBin(52, pinDesblock);

		msg.AddGDBcd(53, "2610000000000000");

		if (field55 != null) {
			msg.AddBitMap(55);
			msg.AddBCDLen(field55.length, 2);
			msg.AddBin(field55);
		}

		msg.AddBitMap(60);
		// The declared length is fixed at 14 whatever makeXiaoFeiField60 returns.
		byte[] field60 = TPos.getObj().makeXiaoFeiField60();
		msg.AddBCDLen(14, 2);
		msg.AddBin(field60);

		msg.AddBitMap(64);
		// The MAC covers the buffer after its first 13 bytes, padded by MacBufPad8 before it is
		// sent.
		byte[] macbuf = new byte[msg.GetBuf().length - 13];
		System.arraycopy(msg.GetBuf(), 13, macbuf, 0, macbuf.length);
		HXPos.dlog("POS", "请求pos计算mac");
		// The flag is cleared before the request so that a reply left from earlier is not taken as
		// the MAC.
		BlueConn.getObj().dataReceived = false;
		HXPos.getObj().SendCalMac(HXPos.makeKeyIndex(2, 0, 2), DESede.MacBufPad8(macbuf, 0, macbuf.length));
		long start = System.currentTimeMillis();
		// Busy-polls until a reply whose second byte is 0x16 parses to non-null; other replies are
		// ignored, and polling continues until the 10000 ms limit, after which null is returned.
		while (true) {
			long now = System.currentTimeMillis();
			if (now - start > 10000) {
				System.out.println("获取mac返回值超时");
				msg = null;
				break;
			}
			if (BlueConn.getObj().dataReceived) {
				byte[] rdata = BlueConn.getObj().getRecvData();
				HXPos.dlog("POS", "recved:" + Util.B2Hex(rdata));
				if (rdata[1] == 0x16) {
					HXPos.PosData resultData = HXPos.Parse(rdata);
					if (resultData != null) {
						msg.AddBin(resultData.mac2);
						break;
					}
				}

			}
		}

		return msg;

	}

	/**
	 * Builds a sign-on message with type bytes 08 00; field 63 carries op as given, with its
	 * character count as the length. Field 60 is "00000012" plus f60_3, so a three-character f60_3
	 * fills the declared 11 digits.
	 */
	static ISO8583 posMakeQianDao(String op, String f60_3) {
		ISO8583 msg = new ISO8583();
		msg.AddGDBcd(11, String.format("%06d", TPos.getObj().f11));
		System.out.println("流水号:"+TPos.getObj().f11);
		msg.msgType[0] = 0x08;
		msg.msgType[1] = 0x00;

		msg.AddGDBin(41, PosPara.TermNo.getBytes());
		msg.AddGDBin(42, PosPara.MerchNo.getBytes());
		msg.AddBitMap(60);

		byte[] field60 = ("00000012" + f60_3).getBytes();
		msg.AddBCDLen(11, 2);
		msg.AddBCDData(field60);

		msg.AddBitMap(63);
		msg.AddBCDLen(op.length(), 2);
		msg.AddBin(op.getBytes());

		return msg;
	}
	
	/**
	 * Triple-DES encrypts in place, with TPos's trkKey, the eight bytes that end one byte before
	 * endpos; for endpos 20 that is bytes 11 to 18. A buffer under 8 bytes is only logged and left
	 * unchanged.
	 */
	static void desCD(byte[] buf, int endpos) {
		if(buf.length<8) {
			System.out.println("磁道2长度不足8字节");
		} else {
			byte[] enpart = new byte[8];
			System.arraycopy(buf, endpos-9, enpart, 0, 8);
			byte[] endata = DESede.encrypt3(enpart, TPos.getObj().trkKey);
			System.arraycopy(endata, 0, buf, endpos-9, 8);
		}
	}

	/**
	 * Builds a balance inquiry with processing code 310000, assembled like the purchase request
	 * but with no amount. Field 52 is added only for an eight-byte PIN block, and field 23 only
	 * for a one- or two-byte sequence number. Field 60 takes its length from makeYuEField60's
	 * result.
	 */
	static ISO8583 posMakeYuE(byte[] mainAcct, String posEntryMode,
			byte[] card2, byte[] card3, byte[] field55, byte[] pinDesblock,byte[] cardValidDate,byte[] cardSeqNumber) {
		ISO8583 msg = new ISO8583();
		msg.msgType[0] = 0x02;
		msg.msgType[1] = 0x00;

		if (mainAcct != null) {
			msg.AddBitMap(2);
			byte[] acctNo = PBOCUtil.delBCDRightF2Hex(mainAcct);
			msg.AddBCDLen(acctNo.length, 1);
			msg.AddBCDData(acctNo);
		}

		msg.AddGDBcd(3, "310000");

		msg.AddGDBcd(11,
				String.format("%06d", TPos.getObj().f11));

		if (cardValidDate != null) { // 有效期
			if (cardValidDate.length < 2) {
				System.out.println("14域错误");
				return null;
			} else {
				byte[] t = new byte[2];
				System.arraycopy(cardValidDate, 0, t, 0, 2);
				msg.AddGDBin(14, t);
			}
		}
		msg.AddGDBcd(22, posEntryMode);

		if (cardSeqNumber != null) {
			if (cardSeqNumber.length == 1) {
				// The new array starts zeroed, so a one-byte number becomes a zero byte followed
				// by that byte.
				byte[] t = new byte[2];
				t[1] = cardSeqNumber[0];
				msg.AddGDBin(23, t);
			} else if (cardSeqNumber.length == 2) {
				msg.AddGDBin(23, cardSeqNumber);
			}
		}

		msg.AddGDBcd(25, "00");
		msg.AddGDBcd(26, "12");

		if (card2 != null) {
			int cdlen = card2[0];
			if (cdlen > 0) {
				msg.AddBitMap(35);
				msg.AddBCDLen(cdlen, 1);
				byte[] card2Data = new byte[card2.length - 1];
				System.arraycopy(card2, 1, card2Data, 0, card2Data.length);
				msg.AddBin(card2Data);
			}
		}

		if (card3 != null) {
			int cdlen = card3[0];
			if (cdlen > 0) {
				msg.AddBitMap(36);
				msg.AddBCDLen(cdlen, 2);
				byte[] card3Data = new byte[card3.length - 1];
				System.arraycopy(card3, 1, card3Data, 0, card3Data.length);
				msg.AddBin(card3Data);
			}
		}

		msg.AddGDBin(41, PosPara.TermNo.getBytes());
		msg.AddGDBin(42, PosPara.MerchNo.getBytes());
		msg.AddGDBin(49, "156".getBytes());

		if (pinDesblock != null && pinDesblock.length == 8) {
			msg.AddGDBin(52, pinDesblock);
		}

		msg.AddGDBcd(53, "2610000000000000");

		if (field55 != null) {
			msg.AddBitMap(55);
			msg.AddBCDLen(field55.length, 2);
			msg.AddBin(field55);
		}

		msg.AddBitMap(60);

		byte[] field60 = TPos.getObj().makeYuEField60();
		msg.AddBCDLen(field60.length, 2);
		msg.AddBCDData(field60);

		msg.AddBitMap(64);
		// Uses the same MAC exchange as the purchase request: the body after 13 bytes, the flag
		// cleared first, up to 10 seconds of polling for a 0x16 reply, and null on timeout.
		byte[] macbuf = new byte[msg.GetBuf().length - 13];
		System.arraycopy(msg.GetBuf(), 13, macbuf, 0, macbuf.length);

		BlueConn.getObj().dataReceived = false;
		HXPos.getObj().SendCalMac(HXPos.makeKeyIndex(2, 0, 2), DESede.MacBufPad8(macbuf, 0, macbuf.length));

		long start = System.currentTimeMillis();
		while (true) {
			long now = System.currentTimeMillis();
			if (now - start > 10000) {
				System.out.println("获取mac返回值超时");
				msg = null;
				break;
			}
			if (BlueConn.getObj().dataReceived) {
				byte[] rdata = BlueConn.getObj().getRecvData();
				if (rdata[1] == 0x16) {
					HXPos.PosData resultData = HXPos.getObj().Parse(rdata);
					if (resultData != null) {
						System.out.println("res="+Util.B2Hex(resultData.mac2));
						msg.AddBin(resultData.mac2);
						break;
					}
				}
			}
		}

		return msg;
	}
}
