// Stand-in for the Newland ME device SDK (not served by any registry): an unsigned big-endian integer field.
package com.newland.me.base.codec;

import com.newland.mtypex.codec.FieldCodec;

public class IntCodec implements FieldCodec {
	public Object decode(byte[] data, int from, int length) throws Exception {
		int v = 0;
		for (int i = from; i < from + length; i++) {
			v = (v << 8) | (data[i] & 0xff);
		}
		return Integer.valueOf(v);
	}

	// Fewest bytes that hold the value, at least one: 0..255 gives one byte.
	public byte[] encode(Object src) throws Exception {
		int v = ((Integer) src).intValue();
		int n = 1;
		while (n < 4 && (v >>> (8 * n)) != 0) {
			n++;
		}
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[i] = (byte) (v >>> (8 * (n - 1 - i)));
		}
		return b;
	}
}
