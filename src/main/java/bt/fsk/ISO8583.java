/*
 * Builds and parses ISO 8583 messages made of a two-byte length, an 11-byte header taken from a
 * 22-hex-digit string, a two-byte message type, a 64-bit primary bitmap and a data area. To build
 * one, the Add methods set bitmap bits and append to data at dataPos, and GetBuf then puts the
 * length and header in front. To parse one, CopyData splits a received buffer into the same parts,
 * and Parse walks the bitmap in field order, using getFieldLen to cut each field out into a map.
 */
package bt.fsk;

import java.util.Map;

public class ISO8583 {
	public ISO8583(){	
		// Reads the header string when the object is built, so setHead affects only instances
		// created after it is called.
		byte[] bhead = Util.HexToBin(sendtpdu);
		id = bhead[0];
		desAddr[0] = bhead[1];
		desAddr[1] = bhead[2];
		srcAddr[0] = bhead[3];
		srcAddr[1] = bhead[4];
		appType = bhead[5];
		SoftVer1 = bhead[6];
		termStatusAndProcRequire = bhead[7];
		System.arraycopy(bhead, 8, SoftVer2,0,3);
		// The data area has a fixed size of 512 bytes, and the Add methods write into it without
		// growing it.
		data = new byte[512];	
	}	
	public static boolean setHead( String head){
		// 22 hex digits make the 11 header bytes. Only the length is checked.
		if( head.length()!=22 ) return false;
		sendtpdu = head;
		return true;
	}
	private static String sendtpdu = "6000000004603100311203";
	byte[] PakLen = new byte[2];
	byte   id ;
	byte[] desAddr = new byte[2];
	byte[] srcAddr = new byte[2];
	byte   appType ;
	byte   SoftVer1;
	byte   termStatusAndProcRequire;
	byte[] SoftVer2 = new byte[3];
	byte[] msgType = new byte[2];
	byte[] bitMap = new byte[8];
	/**
	 * Place values for up to six decimal digits. bcd2Int starts at index 6-digits, so the last
	 * digit always gets 1.
	 */
	int  BeiShu[] = {100000,10000,1000,100,10,1}; 
	
	byte[] data;
	int dataPos = 0;
	
	public byte[] GetBuf(){
		// 23 = 2 length bytes + 11 header bytes + 2 type bytes + 8 bitmap bytes. The length
		// written excludes its own two bytes.
		byte[] buf = new byte[23+dataPos];
		int pos = 0;
		PakLen[0] = (byte) (  (buf.length-2)/256);
		PakLen[1] = (byte) (  (buf.length-2)%256);
		
		System.arraycopy(PakLen,0,buf,pos,2);pos+=2;
		buf[pos++] = id;
		System.arraycopy(desAddr,0,buf,pos,2);pos+=2;
		System.arraycopy(srcAddr,0,buf,pos,2);pos+=2;
		buf[pos++] = appType;
		buf[pos++] = SoftVer1;
		buf[pos++] = termStatusAndProcRequire;
		System.arraycopy(SoftVer2,0,buf,pos,3);pos+=3;
		System.arraycopy(msgType,0,buf,pos,2);pos+=2;
		System.arraycopy(bitMap,0,buf,pos,8);pos+=8;
		System.arraycopy(data,0,buf,pos,dataPos );
		pos +=dataPos;
		return buf;
	}
	public void CopyData(byte[]buf,int start){
		int pos = start;
		System.arraycopy(buf,pos,PakLen,0,2);
		int paklen = Util.UnB(buf[pos])*256 + Util.UnB(buf[pos+1]);pos+=2;
		// 21 is the size of the header, type and bitmap. A shorter length returns with only PakLen
		// updated.
		if( paklen < 21) {
			System.out.println("8583接收数据格式有误");
			return;
		}
		id = buf[pos++];
		System.arraycopy(buf,pos,desAddr,0,2);pos+=2;
		System.arraycopy(buf,pos,srcAddr,0,2);pos+=2;
		appType = buf[pos++];
		SoftVer1 = buf[pos++];
		termStatusAndProcRequire = buf[pos++];
		System.arraycopy(buf,pos,SoftVer2,0,3);pos+=3;
		System.arraycopy(buf,pos,msgType,0,2);pos+=2;
		System.arraycopy(buf,pos,bitMap,0,8);pos+=8;
		dataPos = paklen-21;
		data = new byte[dataPos];
		// data was already allocated at the claimed size, so a short buffer leaves it zero-filled.
		if( pos+dataPos > buf.length ) {
			System.out.println("8583接收数据格式有误");
			return ;
		}
		System.arraycopy(buf,pos,data,0,dataPos);
	}
	/**
	 * Packs ASCII hex digits two to a byte, high nibble first. "123" becomes 0x12, 0x30 and moves
	 * dataPos by 2. A-F and a-f become 10-15, and other characters keep their low four bits.
	 */
	public void AddBCDData(byte[] data){
		byte ch;
		int datalen = data.length;
		for(int i=0;i<datalen;i++){
			if( data[i]>='A' && data[i]<='F'){
				ch = (byte) (data[i]-'A'+10); 
			}
			else if( data[i]>='a' && data[i]<='f'){
				ch = (byte) (data[i]-'a'+10); 
			}
			else ch = data[i];

			if( ( i&1)==0 ){
				// Assigning on even digits clears whatever the byte held before, so the OR on odd
				// digits is correct.
				this.data[dataPos +(i>>1)] = (byte) ((ch&0xf)<<4);
			}	else {
				this.data[dataPos +(i>>1)] |= (byte) ((ch)&0xf);
			}
		}

		if( (datalen & 1) == 0 ) dataPos += datalen>>1;
		else {
			dataPos += (datalen>>1)+1;
		}
	}
	
	/**
	 * One byte holds two BCD digits (37 becomes 0x37). With two bytes, the first holds the
	 * hundreds and the second the last two digits, so 123 becomes 0x01, 0x23.
	 */
	public void AddBCDLen(int len,int bcdBytes){
		if( bcdBytes == 1 ){
			this.data[dataPos] = (byte) (len/10<<4 | len%10);
			dataPos++;
		}
		else if( bcdBytes ==2 ){
			data[dataPos] = (byte) ((len)/100);
			dataPos++;
			int t = (len-data[dataPos-1]*100 );
			data[dataPos] = (byte) (t/10<<4 | t%10);
			dataPos++;
		}
	}
	public void AddBin(byte[] bin){
		System.arraycopy(bin,0,data,dataPos,bin.length);
		dataPos += bin.length;
	}	
	public void AddBitMap(int no){
		no--;
		// Field 1 is the top bit of byte 0. Field 11 gives no=10, which sets 0x20 in byte 1.
		bitMap[no>>3] |= 0x80>>(no&0x7);
	}
	public void AddGDBin(int fieldNo,byte[] data){
		AddBitMap(fieldNo);
		AddBin(data);
	}
	public void AddGDBcd(int fieldNo,String bcd){
		AddBitMap(fieldNo);
		AddBCDData(bcd.getBytes());
	}
	/**
	 * Reads 2*bcdlen nibbles as decimal digits. The bytes 0x01 0x23 with bcdlen 2 give 0, 1, 2, 3,
	 * which is 123. bcdlen must not be above 3.
	 */
	int bcd2Int(byte[] buf,int startpos,int bcdlen){
		int asciicnt = bcdlen*2;
		int sum =0;
		for(int i=0;i<asciicnt;i++){
			int n;
			if( (i&1)==0)	n= (Util.UnB((byte) ((buf[startpos+i/2]>>4)&0xf)));
			else n = (Util.UnB((byte) (buf[startpos +i/2]&0xf)));
			sum+= BeiShu[6-asciicnt+i]*n ;
		}
		return sum;
	}
	int BcdMemoryBytes(int p){	
		// The number of bytes needed for p packed digits, rounded up: 19 gives 10.
		if( (p&1)==0 ) return p/2;
		else return p/2+1;
	}
	/**
	 * Returns the field's byte count, including any length prefix, or 0 when the field would run
	 * past the buffer or its number is not listed.
	 */
	int getFieldLen(int fieleNo,byte[]dataBuf,int startPos){
		int len;
		switch( fieleNo){
		case 3:	case 11:case 12:
			len=3;
			if( startPos +len > dataBuf.length)	len = 0;	
			break;

		case 4:
			len=6;
			if( startPos +len > dataBuf.length)	len = 0;	
			break;
		case 25:case 26:
			len=1;
			if( startPos +len > dataBuf.length)	len = 0;
			break;
		case 22:case 23:case 13:case 14:case 15:
			len=2;  
			if( startPos +len > dataBuf.length)	len = 0;	
			break;
		case 37:
			len=12;  
			if( startPos +len > dataBuf.length)	len = 0;	
			break;
		case 52: case 41: case 64:
			len=8;
			if( startPos +len > dataBuf.length)	len = 0;	
			break;
		case 53:
			len=8;
			if( startPos +len > dataBuf.length)	len = 0;	
			break;
		case 49:
			len=3;  //币种代码为3位。
			if( startPos +len > dataBuf.length)	len = 0;	
			break;
		case 2:	case 32:case 35:
            if(startPos+1 > dataBuf.length){
    			len = 0;}
			else { int b1 = bcd2Int(dataBuf,startPos,1 );
				   int c = BcdMemoryBytes(b1);
				   // As in the other cases, the field may end exactly at the end of the buffer.
				   if(startPos+c+1 > dataBuf.length){
					   len = 0;
				   }
				   else{len = c+1;}
				 }
			break;	
		case 38: 
			len=6;
			if( startPos +len > dataBuf.length)	len = 0;	
			break;
		case 39: 
			len = 2;
			if(startPos + len >dataBuf.length) len= 0;
			break;
		case 42: 
			len = 15;
			if(startPos + len >dataBuf.length) len= 0;
			break;			
		case 44:
			if(startPos+1 >dataBuf.length){len=0;}
			else{len = bcd2Int(dataBuf,startPos,1 );
				 if(startPos+len +1 > dataBuf.length) len =0;
				 else len +=1;}
			break;
			
		case 36:case 48: case 60: case 61: {
			if(startPos+2 >dataBuf.length){len = 0;}
			else {
				// A two-byte BCD digit count is followed by the packed digits.
				int b2 = bcd2Int(dataBuf,startPos,2 );
				int c = BcdMemoryBytes(b2);
				if(startPos+c +2 > dataBuf.length) {
					len =0;
				}
			else len  = c+2;}
			}
			break;
		case 54: case 55: case 62:case 63:case 58:{
			if(startPos+2 >dataBuf.length){len = 0;}
			else len = bcd2Int(dataBuf,startPos,2 );
			if(startPos+2 +len > dataBuf.length) len =0;
			else len +=2;}
			break;	
			
		default:
			len= 0;
			System.out.println("未识别的域");
		}
		return len;
	}

	/**
	 * Fields are read one after another in number order, so a field with an unknown or too-long
	 * length stops the parse. The map stays partly filled when it returns false.
	 */
	boolean Parse( Map<Integer,byte[]> fieldMap  ){
		int pos=0;
		fieldMap.clear();
		// Both the header's first byte and its application type must be 0x60.
		if( id != 0x60 || appType!=0x60) return false;
		for(int i=0;i<64;i++){
			int b = (bitMap[i/8] >> (7-i%8))&0x1;
			if( b==1 ){
				int flen = getFieldLen( i+1,data,pos);
				if( flen == 0 ){
					System.out.println("解析错误");
					return false; }
				Integer ii = new Integer(i+1);
				byte[] fdata = new byte[flen];
				System.arraycopy(data, pos, fdata, 0, flen);
				fieldMap.put( ii, fdata);
				pos+= flen;
				// Fields 39, 41, 42 and 54 are also printed as text.
				if( (ii== 39 || ii==41 || ii==42 ||ii == 54 ) )
				System.out.println(String.format("%02d %s %s",ii, Util.BinToHex(fdata,0,flen),Util.BytesToString(fdata)));
				else System.out.println(String.format("%02d %s",ii, Util.BinToHex(fdata,0, flen)));
			}
		}
		return true;
	}
	
	
	/**
	 * Bytes 2-3 give the account type, and bytes 10-21 give a 12-digit amount in cents:
	 * "000000012345" prints as 123.45. Input shorter than 22 bytes returns only the heading.
	 */
	public static String formatField54(byte[] f54){
		String mstr = "      余额\n";
		if( f54.length >=22 ){
			
			if(f54[2] == '1' && f54[3] == '0') mstr = mstr + "储蓄账户:";
			else if( f54[2] == '2' && f54[3] == '0')  mstr = mstr + "支票账户:" ;
			else if((f54[2] == '3' && f54[3] == '0') )  mstr = mstr + "信用卡账户:" ;
			else if((f54[2] == '9' && f54[3] == '0') )  mstr = mstr + "积分账户:" ;

			byte[] m = new byte[12];//跳过金额类型
			System.arraycopy(f54, 10, m, 0, 12);
			double fm = Double.parseDouble(Util.BytesToString(m));
			mstr = mstr + String.format("\n%.2f元", fm/100);
		}
		return mstr;
	}
}
