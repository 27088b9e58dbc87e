package com.zallarel.hualaishi.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zallarel.hualaishi.ReaderExample;
import com.zallarel.hualaishi.RunReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bt.fsk.HXPos;
import bt.fsk.Util;
import reader.ReaderBluetooth;
import reader.ReaderJack;

/** The rules the reader jobs rest on: frames that go wrong on the line, a reader that waits in vain, bad replies. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderJack.Track.class)
public class ReaderLinkTest {

	private ReaderExample host;

	@After
	public void close() throws Exception {
		// host stays null if start threw.
		if (host != null)
			RunReader.step(host, "close");
	}

	@Test
	public void bluetoothFrameWithAWrongCheckIsDropped() throws Exception {
		host = RunReader.start("bluetooth");
		((ReaderBluetooth) RunReader.reader.link).noise = 1;
		HXPos.getObj().SendReadNo();
		// until returns false when the time runs out.
		assertFalse(RunReader.until(host, "events", host.events, 2000));
		RunReader.step(host, "SendReadNo");
		assertEquals(1, host.replies.size());
		assertEquals("5247423132000001", Util.B2Hex(host.last().hardNo));
		// a reader that waits for a card in vain answers with a timeout
		HXPos.getObj().SendSwipeCard((byte) 1, (byte) 3, null, true, true, false, null, HXPos.DES_TRACK_NONE);
		// The reader gives up on the card within these 5 s and reports ERR_TIME_OUT.
		assertTrue(RunReader.until(host, "events", host.events, 5000));
		assertEquals(HXPos.ERR_TIME_OUT, host.last().result);
	}

	@Test
	public void jackAsksAgainForAFrameWithAWrongCheck() throws Exception {
		host = RunReader.start("jack");
		RunReader.step(host, "plug");
		((ReaderJack) RunReader.reader.link).noise = 1;
		// Over the jack the library asks for the frame again, so the step still yields exactly one
		// reply.
		RunReader.step(host, "SendReadNo");
		assertEquals(1, host.replies.size());
		assertEquals("5247423132000001", Util.B2Hex(host.last().hardNo));
	}

	@Test
	public void merchantAndTerminalNumbersKeepTheirLengths() throws Exception {
		host = RunReader.start("bluetooth");
		// The arguments are given in swapped order. Lengths 8 and 15 are checked before sending,
		// and the call is refused with -1 and a message.
		assertEquals(-1, HXPos.getObj().SendSaveMerchAndTermNo("12345678", "123456789012345", HXPos.IC_SRC_PSAM));
		assertEquals("终端号码必须是8位，商户号码必须是15位", HXPos.errMsg);
	}

	@Test
	public void parseReadsFieldsAndRefusesWhatItCannotRead() {
		HXPos.PosData read = HXPos.Parse(Util.HexToBin("000E0002" + "0803524742" + "09081000000000005678"));
		assertEquals("524742", Util.B2Hex(read.hardNo));
		assertEquals("1000000000005678", Util.B2Hex(read.psamNo));
		// the terminal parameter image has a two-byte length
		assertEquals("010203", Util.B2Hex(HXPos.Parse(Util.HexToBin("002B0001" + "1B0003010203")).posPara));
		// a field the library does not know, a field cut short, a PSAM number short of 8 bytes, too short a reply
		assertNull(HXPos.Parse(Util.HexToBin("000E0001" + "630100")));
		assertNull(HXPos.Parse(Util.HexToBin("000E0001" + "08085247")));
		assertNull(HXPos.Parse(Util.HexToBin("000E0001" + "09021000")));
		assertNull(HXPos.Parse(Util.HexToBin("000E")));
	}
}
