/*
 * Holds one decoded entry: raw tag bytes, raw length bytes, value, and numeric length.
 */
package bt.fsk;

public class PBOC_TLV {
	public PBOC_TLV() {
	}

	byte[] tag;
	byte[] len;
	byte[] data;
	int iLen;
	/**
	 * Rebuilds the entry as read, tag then length then value.
	 */
	public byte[] getTLVBuffer()
	{
		byte[] res = new byte[tag.length + len.length + data.length];
		int pos = 0;
		System.arraycopy(tag, 0, res, 0, tag.length);
		pos += tag.length;
		System.arraycopy(len,0,res,pos,len.length);
		pos += len.length;
		System.arraycopy(data,0,res,pos,data.length);
		return res;
	}
	public void show() {
		 System.out.println(String.format("tag:%s data:%s",
		 Util.B2Hex(tag),Util.B2Hex(data)));
	}
}
