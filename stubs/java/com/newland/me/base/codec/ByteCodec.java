// Stand-in for the Newland ME device SDK (not served by any registry): a one-byte field.
package com.newland.me.base.codec;

import com.newland.mtypex.codec.FieldCodec;

public class ByteCodec implements FieldCodec {
	public Object decode(byte[] data, int from, int length) throws Exception {
		return Byte.valueOf(data[from]);
	}

	public byte[] encode(Object src) throws Exception {
		return new byte[] { ((Byte) src).byteValue() };
	}
}
