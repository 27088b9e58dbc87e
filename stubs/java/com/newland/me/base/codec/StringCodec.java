// Stand-in for the Newland ME device SDK (not served by any registry): a text field (GBK).
package com.newland.me.base.codec;

import com.newland.mtypex.codec.FieldCodec;

public class StringCodec implements FieldCodec {
	public Object decode(byte[] data, int from, int length) throws Exception {
		return new String(data, from, length, "GBK");
	}

	public byte[] encode(Object src) throws Exception {
		return ((String) src).getBytes("GBK");
	}
}
