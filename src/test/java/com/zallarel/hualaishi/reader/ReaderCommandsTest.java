/*
 * Drives a Bluetooth reader session by passing text command lines to RunReader.step and checks the
 * data HXPos hands back. connect starts a host before each test and close ends it after each one,
 * and the Track shadow is installed through @Config. call returns host.last(), the answer to the
 * latest command. finished reads the last completion code in host.finished.
 */
package com.zallarel.hualaishi.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zallarel.hualaishi.ReaderExample;
import com.zallarel.hualaishi.RunReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import bt.fsk.DESede;
import bt.fsk.HXPos;
import bt.fsk.PosPara;
import bt.fsk.PrintTemplate;
import bt.fsk.Util;
import reader.ReaderJack;

/**
 * The reader's own commands, printing, keys, pushing CA keys, AIDs and bulk data, and its terminal
 * parameter image, over Bluetooth.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderJack.Track.class)
public class ReaderCommandsTest {

	/**
	 * Hex parameter lines passed unchanged to UpdatePBOCAddPara and UpdatePBOCAddBankPara; one of
	 * each is sent, and the reader must count exactly one of each.
	 */
	static final String CA_KEY = "9F0605A0000003339F220101DF05083230323931323331DF060101DF070101"
			+ "DF0281100123456789ABCDEF0123456789ABCDEFDF040103";
	static final String AID = "9F0608A000000333010101DF0101009F08020020";

	/**
	 * The host for the current test, replaced in connect before each test.
	 */
	private ReaderExample host;

	@Before
	public void connect() throws Exception {
		host = RunReader.start("bluetooth");
	}

	@After
	public void close() throws Exception {
		RunReader.step(host, "close");
	}

	private HXPos.PosData call(String line) throws Exception {
		RunReader.step(host, line);
		// Returns the answer to this step only if no other step runs between the step and the
		// read.
		return host.last();
	}

	/**
	 * Uses the platform default charset; the expected values compared through it are digits and
	 * Latin letters.
	 */
	private static String text(byte[] b) {
		return new String(b);
	}

	@Test
	public void deviceCommandsAnswerFromTheReader() throws Exception {
		// The swiped card number later feeds the expected PIN block, so the swipe must come before
		// SendInputPass.
		RunReader.step(host, "swipe 6222020000000001");
		HXPos.PosData card = call("SendSwipeCard");
		assertEquals("6222020000000001", text(card.cardMingWen));
		assertEquals("4912", text(card.cardValidDate));
		// Only the first 26 hex digits of the track 2 data are compared.
		assertEquals("226222020000000001D4912101", Util.B2Hex(card.cd2).substring(0, 26));
		RunReader.step(host, "SendUpdateKey");
		RunReader.step(host, "type 123456");
		// The expected PIN block is computed locally with DESede.DesPin from the typed PIN, the
		// swiped card number and a 16-byte key. The reader must have used that same key after
		// SendUpdateKey.
		assertArrayEquals(DESede.DesPin("123456", Util.HexToBin("6222020000000001"),
				Util.HexToBin("0123456789ABCDEFFEDCBA9876543210")), call("SendInputPass").pin);
		RunReader.step(host, "type 100");
		assertEquals("100", text(call("SendInputMoney").money));
		RunReader.step(host, "type 13800000001");
		assertEquals("13800000001", text(call("SendUserInput").userInput));
		RunReader.step(host, "swipe 6222020000000002");
		RunReader.step(host, "type 888888");
		HXPos.PosData combined = call("SendZuHe");
		assertEquals("6222020000000002", text(combined.cardMingWen));
		// The combined command returns the swiped card number and an 8-byte PIN block.
		assertEquals(8, combined.pin.length);
		assertEquals(HXPos.RESULT_OK, call("SendShowInfo 欢迎使用").result);
		assertEquals("1000000000005678", Util.B2Hex(call("SendReadNo").psamNo));
		// The 15-digit merchant number and 8-digit terminal number saved here are read back by the
		// next call.
		RunReader.step(host, "SendSaveMerchAndTermNo 123456789012345 12345678");
		HXPos.PosData numbers = call("SendReadTermAndMerchNo");
		assertEquals("12345678", text(numbers.TermNo));
		assertEquals("123456789012345", text(numbers.MerchNo));
		// General data saved under index 38 is read back from the same index.
		RunReader.step(host, "SendSaveGeneralData 38 PD000123");
		assertEquals("PD000123", text(call("SendReadGeneralData 38").userPDNo));
	}

	@Test
	public void printUsesTheSavedTemplates() throws Exception {
		RunReader.step(host, "SendSavePrintTemplate");
		assertEquals(HXPos.RESULT_OK, call("SendPrint").result);
		// Printing with the saved template places three lines on the reader's printed list.
		assertEquals(Arrays.asList("商户名称:测试商户", "卡号:6222********0001", "金额:RMB 1.00"), RunReader.reader.printed);
		// a line of 48 bytes fits; a template past the 512-byte command is refused
		PrintTemplate pt = new PrintTemplate();
		pt.AddNewLine(1, HXPos.PRT_FONT_SIZE_0, new String(new char[48]).replace('\0', 'A'));
		assertNotNull(pt.toBytes());
		// 25 more lines of 40 bytes add 1000 bytes to the first 48, far past 512, so
		// SendSavePrintTemplate returns -1.
		for (int i = 0; i < 25; i++)
			pt.AddNewLine(i + 2, HXPos.PRT_FONT_SIZE_0, new String(new char[40]).replace('\0', 'B'));
		assertEquals(-1, HXPos.getObj().SendSavePrintTemplate(pt));
	}

	@Test
	public void keysLoadedAreTheKeysTheReaderUses() throws Exception {
		assertEquals(HXPos.RESULT_OK, call("SendSaveTMKInPos").result);
		assertEquals(HXPos.RESULT_OK, call("SendUpdateKey").result);
		// The MAC the reader returns for the 8 bytes of "12345678" must equal CalPosMac computed
		// locally with this key.
		assertArrayEquals(DESede.CalPosMac("12345678".getBytes(), 0, 8, Util.HexToBin("1F2E3D4C5B6A7988")),
				call("SendCalMac").mac2);
	}

	private int finished() {
		return host.finished.get(host.finished.size() - 1);
	}

	@Test
	public void caKeysAidsAndBulkDataReachTheReader() throws Exception {
		// The steps run in order: clear, add one CA key and one AID, upload the bulk data, then
		// save the certs and then the AIDs. Each step's completion code is checked.
		RunReader.step(host, "UpdatePBOCClear");
		RunReader.step(host, "UpdatePBOCAddPara " + CA_KEY);
		RunReader.step(host, "UpdatePBOCAddBankPara " + AID);
		RunReader.step(host, "UploadPBOCPara");
		assertEquals(HXPos.SUCC_SAVE_BIG_DATA, finished());
		RunReader.step(host, "UpdatePBOCPara cert");
		assertEquals(HXPos.SUCC_SAVE_CERT_PARA, finished());
		RunReader.step(host, "UpdatePBOCPara aid");
		assertEquals(HXPos.SUCC_SAVE_BANK_PARA, finished());
		assertEquals(1, RunReader.reader.certs);
		assertEquals(1, RunReader.reader.bankParas);
		// A 700-byte bulk send must report a finished status and 3 packets in total.
		RunReader.step(host, "BigBufSend 700");
		assertEquals(HXPos.BIG_DATA_SENDOK, HXPos.getObj().BigBufGetSendStatus());
		assertEquals(3, HXPos.getObj().BigBufGetTotaoPakCnt());
	}

	@Test
	public void savingParametersBeforeUploadingIsRefused() throws Exception {
		RunReader.step(host, "UpdatePBOCClear");
		// Without the upload step, saving certs ends with ERR_NO_CERT_DATA.
		RunReader.step(host, "UpdatePBOCPara cert");
		assertEquals(HXPos.ERR_NO_CERT_DATA, finished());
	}

	@Test
	public void terminalParameterImageIsSavedAndReadBack() throws Exception {
		RunReader.step(host, "SendSavePosPara");
		// The command after the save returns the image in host.last().posPara, which is parsed
		// into PosParams.
		RunReader.step(host, "SendCmd 2B");
		PosPara.PosParams saved = new PosPara.PosParams();
		saved.CopyBuf(host.last().posPara, 0, host.last().posPara.length);
		// Merchant and terminal numbers sit in fixed-width byte arrays, read as 15 and 8
		// characters.
		assertEquals("123456789012345", new String(saved.MerchNo, 0, 15));
		assertEquals("12345678", new String(saved.TermNo, 0, 8));
		assertEquals(2, saved.PrintPage);
	}
}
