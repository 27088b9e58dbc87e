/*
 * Builds a SwipeCardRequest from fixed inputs, encodes it with ReaderExample.encode and compares
 * the hex with a fixed frame. Then checks that an unknown read model name is refused when the
 * request is built.
 */
package com.zallarel.hualaishi.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.newland.me.cardread.SwipeCardRequest;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.zallarel.hualaishi.ReaderExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bt.fsk.Util;

/** The Newland swipe command, built and encoded by its field codecs. */
@RunWith(RobolectricTestRunner.class)
public class SwipeCardRequestTest {

	@Test
	public void swipeCardRequestEncodesAsItsCodecs() throws Exception {
		// After the 1102 header, each field is tag, length, value. For example, 01 01 1E carries
		// the 30 passed here (0x1E = 30). 07 06 150612103000 carries the six bytes given, and 08
		// 04 00112233 carries the outside key's bytes.
		SwipeCardRequest request = new SwipeCardRequest(new ModuleType[] { ModuleType.COMMON_NCCARD }, 30,
				new SwiperReadModel[] { SwiperReadModel.READ_FIRST_TRACK, SwiperReadModel.READ_IC_SECOND_TRACK },
				(byte) 0, "BY_PLAIN_MODEL", new WorkingKey(2, Util.HexToBin("00112233")), Util.HexToBin("150612103000"),
				null, null);
		// IC track 2 replaces the other modes; a key from outside is sent with its index
		assertEquals("1102" + "000104" + "030100" + "01011E" + "020112" + "0401FF" + "050102" + "060100"
				+ "0706150612103000" + "080400112233", Util.B2Hex(ReaderExample.encode(request)));
		try {
			new SwipeCardRequest(new ModuleType[0], 30, new SwiperReadModel[0], (byte) 0, "NO_SUCH_MODEL",
					new WorkingKey(2, null), null, null, null);
			// Reached only if the constructor accepts the NO_SUCH_MODEL name. Any
			// IllegalArgumentException from it lets the test pass.
			fail();
		} catch (IllegalArgumentException e) {
			// refused
		}
	}
}
