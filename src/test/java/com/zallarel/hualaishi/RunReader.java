package com.zallarel.hualaishi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import reader.ReaderJack;

/**
 * Runs the card-reader library's example with Robolectric as the phone: the reader stand-in on -Dlink
 * (bluetooth, the default, or jack), the ReaderExample Activity, then each call of -Dcalls in turn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderJack.Track.class)
public class RunReader {

	@Test
	public void run() throws Exception {
		ReaderExample host = ReaderExample.start(System.getProperty("link", "bluetooth"));
		for (String call : System.getProperty("calls", "").split(";"))
			if (call.trim().length() > 0)
				host.call(call.trim());
	}
}
