// Stand-in for the Newland ME device SDK (not served by any registry): converts one field value to and from its bytes.
package com.newland.mtypex.codec;

public interface FieldCodec {
	Object decode(byte[] data, int from, int length) throws Exception;

	byte[] encode(Object src) throws Exception;
}
