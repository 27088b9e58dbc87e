/*
 * Decodes a length-prefixed buffer with fixed offsets into GenAC2Res, and decodes BER-style
 * tag-length-value buffers. The TLV parsers run a small state machine: read a one- or two-byte
 * tag, decode the length through getTagLen into a PBOC_TLV, then copy the value. parse lists the
 * entries and rejects constructed tags. parse2 maps them by upper-case hex tag and steps into a
 * constructed tag.
 */
package bt.fsk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PBOCUtil {
	public static class GenAC2Res {
		public byte cid;
		public byte[] atc = new byte[2];
		public byte[] tc = new byte[8];
		public byte KeyIndex;
		public byte SuanFa;
		public byte MiWenVer;
		public byte[] cvr = new byte[4];
		public byte[] FaKaHangData;
	}

	public static GenAC2Res ParseGenAC2(byte[] genac2_retData) {
		GenAC2Res res = new GenAC2Res();
		// Byte 0 must equal the count of bytes after it; because it is a signed byte, buffers
		// longer than 128 bytes never match.
		if (genac2_retData.length < 21
				|| genac2_retData[0] != genac2_retData.length - 1)
			res = null;
		else {
			int pos = 0;
			res.cid = genac2_retData[1];
			System.arraycopy(genac2_retData, 2, res.atc, 0, 2);
			// Layout: cid at 1, 2-byte atc at 2, 8-byte tc at 4, a skipped byte at 12, KeyIndex
			// 13, MiWenVer 14, 4-byte cvr at 15, SuanFa 19, length 20, then the data.
			pos = 4;
			System.arraycopy(genac2_retData, pos, res.tc, 0, 8);
			pos += 8;

			pos++; // skip sk_len
			res.KeyIndex = genac2_retData[pos++];
			res.MiWenVer = genac2_retData[pos++];
			System.arraycopy(genac2_retData, pos, res.cvr, 0, 4);
			pos += 4;

			res.SuanFa = genac2_retData[pos++];
			int faKaHangLen = genac2_retData[pos++];
			// A length byte of 0x80 or more reads as negative and is rejected, as is one longer
			// than the bytes left.
			if (faKaHangLen < 0 || faKaHangLen > genac2_retData.length - pos)
				return null;
			res.FaKaHangData = new byte[faKaHangLen];
			System.arraycopy(genac2_retData, pos, res.FaKaHangData, 0,
					res.FaKaHangData.length);
		}

		return res;
	}

	/**
	 * Below 0x80 the byte is the length itself; 0x81 to 0x83 mean 1 to 3 big-endian bytes follow,
	 * so 82 01 00 gives 256. Other values fail. len keeps the raw bytes so callers can skip
	 * len.length.
	 */
	static boolean getTagLen(byte[] data, int pos, PBOC_TLV tlv) {
		boolean res = true;
		if (pos < 0 || pos >= data.length)
			return false;
		if ((data[pos] & 0x80) == 0) { // Len=1 one Ble
			tlv.len = new byte[1];
			if (tlv.len.length + pos > data.length)
				return false;
			tlv.len[0] = data[pos];
			tlv.iLen = data[pos];
		} else if ((data[pos] & 0x7F) == 0x01) // 1 Byte
		{
			tlv.len = new byte[2];
			if (tlv.len.length + pos > data.length)
				return false;
			tlv.iLen = Util.UnB(data[pos + 1]);
			System.arraycopy(data, pos, tlv.len, 0, 2);
		} else if ((data[pos] & 0x7F) == 0x02) // 2 Byte
		{
			tlv.len = new byte[3];
			if (tlv.len.length + pos > data.length)
				return false;
			tlv.iLen = Util.UnB(data[pos + 1]) * 0x100 + Util.UnB(data[pos + 2]);
			System.arraycopy(data, pos, tlv.len, 0, 3);
		} else if ((data[pos] & 0x7F) == 0x03) // 3 Byte
		{
			tlv.len = new byte[4];
			if (tlv.len.length + pos > data.length)
				return false;
			tlv.iLen = Util.UnB(data[pos + 1]) * 0x10000 + Util.UnB(data[pos + 2])
					* 0x100 + Util.UnB(data[pos + 3]);
			System.arraycopy(data, pos, tlv.len, 0, 4);
		} else
			return false;

		return res;
	}

	//tag,data
	public static boolean parse2Map(byte[] kvBuffer, int pos,
			Map<String, byte[]> mapRes) {
		List<PBOC_TLV> listRes = new ArrayList<PBOC_TLV>();
		// mapRes is filled only after the whole parse succeeds, so a failure leaves it unchanged.
		// Unlike parse2, the key is not upper-cased.
		boolean res = parse(kvBuffer, pos, listRes);
		if (res) {
			for ( PBOC_TLV pbocTLV : listRes) {
				mapRes.put(Util.B2Hex(pbocTLV.tag), pbocTLV.data);
			}
			return true;
		} else
			return false;
	}
	public static boolean parse2(byte[] kvBuffer, int pos,
			Map<String,byte[]> mapRes) {
		boolean res = false;
		final int c_first = 20;
		final int c_never_Complex = 30;
		final int c_long_len = 40;
		int taglen = 0;
		int state = c_first;
		PBOC_TLV xx = new PBOC_TLV();
		if (kvBuffer == null)
			return false;
		// Returns true only when pos lands exactly on the end; a start past the end returns false.
		while (pos <= kvBuffer.length) {
			if (pos == kvBuffer.length) {
				res = true;
				break;
			}
			switch (state) {
			case c_first:
				taglen = 1;
				// All five low bits set means a two-byte tag; bit 0x20 means a constructed tag.
				if ((kvBuffer[pos] & 0x1f) == 0x1f)
					taglen = 2;

				if ((kvBuffer[pos] & 0x20) == 0)
					state = c_never_Complex;
				else {
					state = c_long_len;
				}
				break;
			case c_never_Complex: {
				xx.tag = new byte[taglen];
				if (pos + taglen > kvBuffer.length)
					return false;
				System.arraycopy(kvBuffer, pos, xx.tag, 0, taglen);
				pos += taglen;
				if (!getTagLen(kvBuffer, pos, xx))
					return false;
				pos += xx.len.length;
				xx.data = new byte[xx.iLen];
				if (xx.iLen + pos > kvBuffer.length)
					return false;
				System.arraycopy(kvBuffer, pos, xx.data, 0, xx.iLen);
				pos += xx.iLen;
				// xx is reused, but each entry gets new tag and data arrays; a repeated tag
				// overwrites the earlier value.
				mapRes.put(Util.B2Hex(xx.tag).toUpperCase(), xx.data);

				if (PBOC.SHOWLOG)
				xx.show();
				state = c_first;
				break;
			}
			case c_long_len:
			{
				pos += taglen;
				if (!getTagLen(kvBuffer, pos, xx))
					return false;
				// The constructed tag itself is not stored. Its length must cover the rest of the
				// buffer exactly, and its children are then parsed as top-level entries.
				if (xx.iLen != kvBuffer.length - pos - xx.len.length)
					return false;
				pos += xx.len.length;
				state = c_first;
				break;
			}
			default:
					break;
			}
		}

		return res;
	}

	public static boolean parse(byte[] kvBuffer, int pos,
			List<PBOC_TLV> mapRes) {
		boolean res = false;
		final int c_first = 20;
		final int c_never_Complex = 30;
		int taglen = 0;
		int state = c_first;

		if (kvBuffer == null)
			return false;
		while (pos <= kvBuffer.length) {
			if (pos == kvBuffer.length) {
				res = true;
				break;
			}
			switch (state) {
			case c_first:
				taglen = 1;
				if ((kvBuffer[pos] & 0x1f) == 0x1f)
					taglen = 2;

				// A constructed tag fails the parse; entries are appended in buffer order, and
				// repeats are kept.
				if ((kvBuffer[pos] & 0x20) == 0)
					state = c_never_Complex;
				else
					return false;
				break;
			case c_never_Complex: {
				PBOC_TLV xx = new PBOC_TLV();
				xx.tag = new byte[taglen];
				if (pos + taglen > kvBuffer.length)
					return false;
				System.arraycopy(kvBuffer, pos, xx.tag, 0, taglen);
				pos += taglen;
				if (!getTagLen(kvBuffer, pos, xx))
					return false;
				pos += xx.len.length;
				xx.data = new byte[xx.iLen];
				if (xx.iLen + pos > kvBuffer.length)
					return false;
				System.arraycopy(kvBuffer, pos, xx.data, 0, xx.iLen);
				pos += xx.iLen;
				mapRes.add(xx);
				state = c_first;
				break;
			}
			}
		}

		return res;
	}

	// 转成十六进制字符并去掉右侧的F
	public static byte[] delBCDRightF2Hex(byte[] origin_acc) {
		String hh = Util.B2Hex(origin_acc).toUpperCase();
		byte[] bhh = hh.getBytes();
		int fcnt = 0;
		// Trailing 'F' digits are counted and dropped, so {0x62,0x12,0x3F} gives ASCII "62123",
		// and all-F input gives an empty array.
		for (int i = bhh.length - 1; i >= 0; i--) {
			if (bhh[i] == 'F')
				fcnt++;
			else if (bhh[i] != 'F')			
				break;
		}
		byte[] res = new byte[bhh.length - fcnt];
		System.arraycopy(bhh,0,res,0,res.length);
		return res;
	}
}
