/*
 * Drives the example over Bluetooth one text command at a time through RunReader.step, asserting
 * that each command succeeds, while the bank records every message it reads in received. signIn
 * sets the terminal and merchant the bank knows and signs in before each test, and close runs
 * after it. A test sets bank.fault to spoil only the bank's next answer. It then checks the
 * reader's screen, the stored preferences or the fields of the last 0200 the bank read.
 */
package com.zallarel.hualaishi.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.zallarel.hualaishi.ReaderExample;
import com.zallarel.hualaishi.RunReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bank.Iso8583;
import bt.fsk.DESede;
import bt.fsk.ISO8583;
import bt.fsk.Util;
import reader.ReaderJack;

/** Signing in at the bank, and the trades the reader starts and the bank answers, over Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderJack.Track.class)
public class ReaderTradeTest {

	/**
	 * The example activity RunReader.start returns; step commands and preference reads both go
	 * through it.
	 */
	private ReaderExample host;

	@Before
	public void signIn() throws Exception {
		host = RunReader.start("bluetooth");
		// The bank answers 03 to any terminal or merchant but these two numbers, so this must come
		// before singIn.
		step("setTermAndMerchNo 12345678 123456789012345");
		step("singIn");
	}

	@After
	public void close() throws Exception {
		step("close");
	}

	private void step(String line) throws Exception {
		// A false result fails the test with the command itself as the message.
		assertTrue(line, RunReader.step(host, line));
	}

	/** The last purchase or balance request the bank read. */
	private static Iso8583 lastTrade() {
		// Walks from the newest message back to the first 0200; the loop has no lower bound, so
		// callers rely on a 0200 having been read.
		for (int i = RunReader.bank.received.size() - 1;; i--)
			if (RunReader.bank.received.get(i).type.equals("0200"))
				return RunReader.bank.received.get(i);
	}

	@Test
	public void signInStoresTheIssuedKeysAndTheBankAnswersEchoes() throws Exception {
		SharedPreferences key = host.getSharedPreferences("key", 0);
		assertEquals(Util.B2Hex(RunReader.bank.pinKey), key.getString("pin", ""));
		assertEquals(Util.B2Hex(RunReader.bank.macKey), key.getString("mac", ""));
		// The batch number the bank returned in field 60 of its sign-in answer.
		assertEquals("000001", key.getString("pici", ""));
		// the keys reach the reader too
		assertArrayEquals(RunReader.bank.macKey, RunReader.reader.keys[2]);
		// Index the next message will land at, so the echo is checked as the first message after
		// it.
		int read = RunReader.bank.received.size();
		step("testAlive");
		assertEquals("0820", RunReader.bank.received.get(read).type);
	}

	@Test
	public void magneticPurchaseIsDeclinedAndTheBalanceShown() throws Exception {
		step("swipe");
		step("type 123456");
		step("purchase 100");
		assertEquals("交易失败 51", RunReader.reader.screen);
		Iso8583 sent = lastTrade();
		// The amount 100 is zero-padded to twelve digits.
		assertEquals("000000000100", sent.digits(4));
		assertTrue(sent.digits(35).startsWith("6222020000000001D4912"));
		assertArrayEquals(DESede.DesPin("123456", Util.HexToBin("6222020000000001"), RunReader.bank.pinKey), sent.value(52));
		// The bank clears fault once it has answered, so only the balance request below is split.
		RunReader.bank.fault = "split"; // the answer is read whole though it comes in two pieces
		step("swipe");
		step("type 123456");
		step("balance");
		assertEquals("余额\n储蓄账户:\n0.00元", RunReader.reader.screen);
		// cents stay exact on a large balance
		assertTrue(ISO8583.formatField54(Util.HexToBin("0020" + Util.B2Hex("1002156C000016777217".getBytes()))).endsWith("\n167772.17元"));
	}

	@Test
	public void icPurchaseSendsTheCardsExpirySequenceAndField55() throws Exception {
		step("insert");
		step("type 123456");
		step("purchase 100");
		assertEquals("交易结束 51", RunReader.reader.screen);
		Iso8583 sent = lastTrade();
		assertEquals("0510", sent.digits(22));
		assertEquals("4912", sent.digits(14));
		assertEquals("0001", sent.digits(23));
		String f55 = Util.B2Hex(sent.value(55));
		// Checks that field 55 carries 9F26 with length 8, amount 9F02 equal to 100, and 9C.
		assertTrue(f55, f55.startsWith("9F2608") && f55.contains("9F360200") && f55.contains("9F0206000000000100") && f55.contains("9C0122"));
	}

	@Test
	public void messageTheReaderBuildsIsRelayed() throws Exception {
		step("SendSaveMerchAndTermNo 123456789012345 12345678");
		step("swipe");
		step("relay");
		assertEquals("余额 0.00 元", RunReader.reader.screen);
		// The processing code the bank treats as a balance request.
		assertEquals("310000", lastTrade().digits(3));
	}

	@Test
	public void icParametersAreDownloadedStoredAndPushedToTheReader() throws Exception {
		RunReader.bank.fault = "split"; // the first answer comes in two pieces
		step("DownLoadICParaFromPOSP");
		// The bank holds exactly one CA key and one AID, so one of each is stored.
		assertEquals(1, host.getSharedPreferences("pboc_cert8383342kdk", 0).getInt("cnt", 0));
		assertEquals("A000000333010101", host.getSharedPreferences("pboc_aid8383342kdk", 0).getString("key0", ""));
		step("UpdatePBOCAddPara");
		step("UpdatePBOCAddBankPara");
		step("UploadPBOCPara");
		step("UpdatePBOCPara cert");
		step("UpdatePBOCPara aid");
		assertEquals(1, RunReader.reader.certs);
		assertEquals(1, RunReader.reader.bankParas);
	}

	@Test
	public void aBadMacNoAnswerOrAMalformedReplyEndsWithoutAResult() throws Exception {
		RunReader.bank.fault = "mac";
		step("swipe");
		step("balance");
		assertEquals("连接失败", RunReader.reader.screen);
		// Each fault is used up by one answer, so it is set again before every case.
		RunReader.bank.fault = "silent";
		step("swipe");
		step("balance");
		assertEquals("连接失败", RunReader.reader.screen);
		RunReader.bank.fault = "silent";
		step("insert");
		step("type 123456");
		step("balance");
		assertEquals("交易结束 Z3", RunReader.reader.screen);
		// Cleared first so an empty store shows the garbled sign-in answer saved nothing.
		host.getSharedPreferences("key", 0).edit().clear().commit();
		RunReader.bank.fault = "garbled";
		step("singIn");
		assertTrue(host.getSharedPreferences("key", 0).getAll().isEmpty());
	}
}
