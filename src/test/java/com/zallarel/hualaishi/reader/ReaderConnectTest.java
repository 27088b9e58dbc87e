/*
 * Starts a ReaderExample host through RunReader, over Bluetooth or the audio jack, and drives it
 * with named steps, checking its connected flag and the fields of its latest reply. The
 * diagnostics test checks the files that arrive in target/ftp. The speed test checks the bit
 * settings saved in the ytfskpara preferences. Each test assigns host before any step, and the
 * @After method closes it.
 */
package com.zallarel.hualaishi.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.io.File;

import com.zallarel.hualaishi.ReaderExample;
import com.zallarel.hualaishi.RunReader;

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

	/**
	 * Assigned by each test from RunReader.start. Read through connected and last(), and closed
	 * again after the test.
	 */
	private ReaderExample host;

	@After
	public void close() throws Exception {
		// Runs the close step after every test, whether or not the test already closed or
		// unplugged the link itself.
		RunReader.step(host, "close");
	}

	@Test
	public void bluetoothFindsTheBondedReaderAndClosing() throws Exception {
		// In Bluetooth mode, start alone connects to the bonded reader, so connected is true
		// before any step runs.
		host = RunReader.start("bluetooth");
		assertTrue(host.connected);
		assertTrue(HXPos.getObj().IsBluePosBonded());
		RunReader.step(host, "SendReadNo");
		assertEquals("5247423132000001", Util.B2Hex(host.last().hardNo));
		RunReader.step(host, "close");
		assertFalse(host.connected);
	}

	@Test
	public void jackStartsWithThePlug() throws Exception {
		// In jack mode, start leaves the host unconnected; only the plug step connects it, and
		// unplug drops it again.
		host = RunReader.start("jack");
		assertFalse(host.connected);
		RunReader.step(host, "plug");
		assertTrue(host.connected);
		RunReader.step(host, "SendReadNo");
		assertEquals("1000000000005678", Util.B2Hex(host.last().psamNo));
		RunReader.step(host, "unplug");
		assertFalse(host.connected);
	}

	@Test
	public void diagnosticsAreSavedAndUploadedByFtp() throws Exception {
		host = RunReader.start("jack");
		RunReader.step(host, "plug");
		assertTrue(RunReader.step(host, "StartAutoTest2"));
		// File.listFiles returns null when target/ftp does not exist, so a run that uploads
		// nothing fails with a NullPointerException on the length check, not an assertion.
		File[] received = new File("target/ftp").listFiles();
		assertEquals(2, received.length);
		for (File f : received)
			assertTrue(f.getName(), f.getName().startsWith("ok") && f.length() > 0);
	}

	@Test
	public void speedMatchSavesTheSettingThatWorks() throws Exception {
		host = RunReader.start("jack");
		RunReader.step(host, "plug");
		RunReader.step(host, "StartAutoTest");
		// getInt falls back to 0 for a missing key, so a speed match that saved nothing fails both
		// checks instead of passing.
		SharedPreferences saved = host.getSharedPreferences("ytfskpara", 0);
		assertEquals(8, saved.getInt("phoneBit", 0));
		assertEquals(16, saved.getInt("deviceBit", 0));
		// the library talks on at the matched speed
		RunReader.step(host, "SendReadNo");
		// A result of 0 is the value the read must report to pass.
		assertEquals(0, host.last().result);
	}
}
