/*
 * Builds the byte payload for a set of print template lines. AddNewLine queues each line with its
 * template number and font size, and toBytes writes a count byte followed by each line's two-byte
 * header and GB2312 text. When a line's template number is 40 or more, a line is over 48 bytes,
 * there are over 40 lines or the total passes 508 bytes, it sets HXPos.errMsg and returns null.
 */
package bt.fsk;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PrintTemplate {
	public class Template {
		int tempNo;
		int fontSize;
		String str;
		/**
		 * Returns the packed template/font byte, the text length and the GB2312 bytes; for
		 * example, template 3, font 1 and "AB" give 0x0D, 0x02, 'A', 'B'.
		 */
		public byte[] toBytes(){
			byte[] b=null;
			try {
				b=str.getBytes("gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return b;
			}
			if (b.length > 48) {
				HXPos.errMsg="每行打印字符不能超过24汉字，48英文";
				System.out.println("每行打印字符不能超过24汉字，48英文");
			} else {
				if(tempNo>=40){
					HXPos.errMsg="模板编号越界";
				}else{
					int idx = 0;
					byte[] bt = new byte[b.length + 2];
					// high bits: template number, low two bits: font size
					bt[idx++] = (byte) (tempNo << 2 | fontSize);
					// The length fits in one byte because anything over 48 bytes was turned away
					// above.
					bt[idx++] = (byte) b.length;
					System.arraycopy(b, 0, bt, idx, b.length);
					return bt;
				}
			}
			return null;
		}
	}

	ArrayList<Template> mLists = new ArrayList<Template>();
	public void  AddNewLine(int tmpno,int fsize,String msg){
		Template tmp=new Template();
		tmp.tempNo=tmpno;
		tmp.fontSize=fsize;
		tmp.str=msg;
		mLists.add(tmp);
	}
	/**
	 * 0x28 is 40, the line limit. An empty list yields the single byte 0. Any failing line returns
	 * null and drops the lines already packed.
	 */
	public byte[] toBytes() {
		byte[] tbt = null;
		byte[] bt = new byte[1024];
		int idx = 0;
		if (mLists.size() <= 0x28) {
			bt[idx++] = (byte) mLists.size();
			for (int i = 0; i < mLists.size(); i++) {
				byte[] r = mLists.get(i).toBytes();
				if (r == null) {
					return tbt;
				}
				System.arraycopy(r, 0, bt, idx, r.length);
				idx += r.length;
				// SendSavePrintTemplate sends the template after a 4-byte header in a 512-byte
				// command; a line is at most 50 bytes, so the 1024-byte buffer is never passed.
				if (idx > 508) {
					HXPos.errMsg="打印模板数据超过508字节越界";
					System.out.println("打印模板数据超过508字节越界");
					return tbt;
				}
				// This runs after the line has been copied, so the total-size check above is
				// tested first.
				if (r.length - 2 > 48) {
					HXPos.errMsg=mLists.get(i).str+"打印字符数量超过48越界";
					System.out.println(mLists.get(i).str+"打印字符数量超过48越界");
					return tbt;
				}
			}
			tbt=new byte[idx];
			System.arraycopy(bt, 0, tbt, 0, idx);
		} else {
			HXPos.errMsg="模板数量超过40越界";
			System.out.println("模板数量超过40越界");
			return tbt;
		}
		return tbt;
	}
}
