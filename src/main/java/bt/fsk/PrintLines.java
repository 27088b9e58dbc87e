/*
 * Collects receipt lines and encodes them into one length-prefixed packet. AddNewLine appends
 * lines in call order. toBytes writes a one-byte line count followed by each PrintLine's encoding,
 * and returns null when there are more than 255 lines, when the packet passes 512 bytes, or when a
 * line cannot be encoded.
 */
package bt.fsk;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PrintLines {
   
	ArrayList<PrintLine> mLines = new ArrayList<PrintLines.PrintLine>();
	
	public PrintLines(){
		
	}
	
	//添加一行数据
	public void AddNewLine(int tmpno, int fsize, int lattr, String str){
		PrintLine pl = new PrintLine();
		
		pl.tempNo = tmpno;
		pl.fontSize = fsize;
		pl.lineAttr = lattr;
		pl.str = str;
		
		mLines.add(pl);
	}
	
	//查找指定的属性的数据
	private boolean findSameAttrLine(int lattr){
		for(int i=0;i<mLines.size();i++){
			PrintLines.PrintLine pl = mLines.get(i);
			if(pl.lineAttr == lattr){
				return true;
				
			}
		}
		return false;
		
	}
	
	//转换成数据包发送
	public byte[] toBytes(){
		int offset = 0;
		byte[] obj = null;
		byte[] result = new byte[1024];
		
		// The count must fit in one byte, so 255 lines is the limit; an empty list yields the
		// single byte 0.
		if(mLines.size() <= 255){	//255行数据
			result[offset++] = (byte)mLines.size();
			
		}else{
			System.out.println("打印行数超过255越界");
			return obj;
			
		}
		
		for(int i=0;i<mLines.size();i++){
			PrintLine pl = mLines.get(i);
			
			byte[] bs = pl.toBytes();
			if(bs==null){
				return obj;
				
			}
			System.arraycopy(bs, 0, result, offset, bs.length);
			offset += bs.length;
			
			// Checked after each copy, so the 512 limit covers the count byte plus every encoded
			// line so far.
			if(offset>512){
				System.out.println("打印字符数量超过512越界");
				return obj;
				
			}
			
		}
		
		obj = new byte[offset];
		System.arraycopy(result, 0, obj, 0, offset);
		return obj;
	}
	
	
	public class PrintLine{
		int tempNo;
		int fontSize;
		int lineAttr;
		String str;
		
		
		//输出字节码: 属性, 模板号与字体, 长度, gb2312文本, 结尾0
		public byte[] toBytes(){
			byte[] hz = null;
			try {
				hz = str.getBytes("gb2312");
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			
			// Adds 4 bytes of overhead: attribute, header, length and a trailing 0. For example,
			// "AB" becomes 6 bytes with a length byte of 3.
			byte[] result = new byte[3+hz.length+1];
			int offset=0;
			
			result[offset++] = (byte)lineAttr;
			// Puts the template number in the upper bits and the font size in the low two bits, so
			// fontSize must stay below 4. For example, tempNo 3 with fontSize 1 gives 0x0D.
			result[offset++] = (byte)((tempNo<<2) | fontSize);
			result[offset++] = (byte)(hz.length+1);
			
			System.arraycopy(hz, 0, result, offset, hz.length);
			offset += hz.length;
			
			result[offset++] = 0;
			
			return result;
		}
	}
}
