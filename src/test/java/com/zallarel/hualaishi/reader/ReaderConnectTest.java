package com.zallarel.hualaishi.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.zallarel.hualaishi.ReaderExample;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bt.fsk.HXPos;
import bt.fsk.Util;
import reader.ReaderJack;

/** Connecting the card reader (over Bluetooth and the audio jack) and matching the audio speed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderJack.Track.class)
public class ReaderConnectTest {

	private ReaderExample host;

	@After
	public void close() throws Exception {
		host.call("close");
	}

	@Test
	public void bluetoothFindsTheBondedReaderAndClosing() throws Exception {
		host = ReaderExample.start("bluetooth");
		assertTrue(host.connected);
		assertTrue(HXPos.getObj().IsBluePosBonded());
		host.call("SendReadNo");
		assertEquals("5247423132000001", Util.B2Hex(host.last().hardNo));
		host.call("close");
		assertFalse(host.connected);
	}

	@Test
	public void jackStartsWithThePlug() throws Exception {
		host = ReaderExample.start("jack");
		assertFalse(host.connected);
		host.call("plug");
		assertTrue(host.connected);
		host.call("SendReadNo");
		assertEquals("1000000000005678", Util.B2Hex(host.last().psamNo));
		host.call("unplug");
		assertFalse(host.connected);
	}

	@Test
	public void speedMatchSavesTheSettingThatWorks() throws Exception {
		host = ReaderExample.start("jack");
		host.call("plug");
		host.call("StartAutoTest");
		SharedPreferences saved = host.getSharedPreferences("ytfskpara", 0);
		assertEquals(8, saved.getInt("phoneBit", 0));
		assertEquals(16, saved.getInt("deviceBit", 0));
		// the library talks on at the matched speed
		host.call("SendReadNo");
		assertEquals(0, host.last().result);
	}
}
