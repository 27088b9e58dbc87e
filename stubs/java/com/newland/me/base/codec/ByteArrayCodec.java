// Stand-in for the Newland ME device SDK (not served by any registry): a raw byte field.
package com.newland.me.base.codec;

import com.newland.mtypex.codec.FieldCodec;

public class ByteArrayCodec implements FieldCodec {
	public Object decode(byte[] data, int from, int length) throws Exception {
		byte[] b = new byte[length];
		System.arraycopy(data, from, b, 0, length);
		return b;
	}

	public byte[] encode(Object src) throws Exception {
		return (byte[]) src;
	}
}
