/*
 * Turns a byte frame into 16-bit audio samples at 44100 Hz, where a 1 bit is one sine period of
 * bit0_sampleCnt samples and a 0 bit is one period twice as long, so it sounds at half the
 * frequency. MakeFskBufSampleBuf writes a run of 1 bits, a 0-then-1 start marker, a two-byte
 * length, the data, a four-byte sequence tag and an XOR checksum, then 1 bits as tail and padding.
 * Every Make method resets bufpos to 0, so sdata holds only the latest waveform, and callers play
 * sdata from 0 up to bufpos.
 */
package bt.fsk;

public class F2fEncode{
	/**
	 * Static, so a value set through setPara on one instance is seen by every instance.
	 */
	public static int head1Cnt = 100, tail1Cnt = 100;

	public byte[] senddata;
	private final double SAMPLEHZ = 44100.0;
	public int bit0_sampleCnt = 8;
	private int bit1_sampleCnt = bit0_sampleCnt/2;
	private final int LEVEL_HIGH = 32000,LEVEL_LOW = -LEVEL_HIGH;
	public final int MAX_FSK_SEND_LEN = 512;	
	/**
	 * 220500 samples is five seconds at 44100 Hz.
	 */
	private final int MAX_SAMPLE_BUF = 220500;
	//单个bit产生的波形相位要一致，这样最后连续拼出的波形才会连续。
	public short[] sdata = new short[MAX_SAMPLE_BUF];
	public int bufpos = 0;
	private int lastphase = LEVEL_HIGH;
	public F2fEncode(){
	}
	public void setPara(fskPara fp){
		head1Cnt = fskPara.QdmLen;
		tail1Cnt = fskPara.wmLen;
		bit0_sampleCnt = fskPara.PhoneSendBit0Cnt;
		// Recomputed here because the field initializer ran only once, with the default of 8
		// samples, which gives 4.
		bit1_sampleCnt = bit0_sampleCnt/2;
	}
	public int getSendBufMSecond(){
		// Integer division: bufpos 22050 gives 22050000 / 44100 = 500 ms.
		return bufpos*1000 / (int)SAMPLEHZ;
	}
	public int GetDataMSec(){
		return (int) (bufpos *1000 / SAMPLEHZ);
	}
	
	//生成发送波形，返回本次发送的命令序列号，报文过长时返回-1
	public int MakeFskBufSampleBuf(byte[] data){
		HXPos.dlog("voc","send:" + Util.BinToHex(data,0,data.length));
		senddata = data;
		if( data.length > 512 )
		{
			HXPos.dlog("voc",String.format("报文长度超过%d",512));
			return -1;
		}
		// Rewinds to the start, so the previous waveform is overwritten rather than appended to.
		lastphase = LEVEL_HIGH;
		bufpos = 0;
		for(int i=0;i<head1Cnt ;i++){
			WriteBit(1);}
		WriteBit(0);
		WriteBit(1);
		
		int i;
		// The length counts the data plus the four tag bytes, high byte first: 300 data bytes give
		// 304, sent as 0x01, 0x30.
		byte[] dlen = {(byte)((data.length+4)  /0x100),(byte)((data.length+4)   % 0x100) };
		

		WriteByte(dlen[0]);
		WriteByte(dlen[1]);
		// The checksum is the XOR of both length bytes, every data byte and every tag byte.
		byte crc = (byte) (dlen[0] ^ dlen [1]);
		for(  i=0;i<data.length;i++){WriteByte(data[i]);crc ^= data[i];}
		byte mac[];
		// A frame whose second byte is 'T' gets the fixed tag 0x55 four times and restarts the
		// sequence, so the next frame is tagged 0x12345678.
		if (data[1] == 'T') {
			HXPos.sendPakSeq = 0x12345678;
			mac = new byte[]{0x55,0x55,0x55,0x55};
			for(i = 0;i < mac.length;i++){WriteByte(mac[i]);crc ^= mac[i];} //先发高字节

		} else {			
			mac = new byte[4];
			// The sequence is printed as eight hex digits and turned back into four bytes, high
			// byte first; 0x10 gives 00 00 00 10. It is incremented after use, which is why the
			// method returns sendPakSeq-1.
			System.arraycopy(Util.HexToBin(String.format("%08x", HXPos.sendPakSeq++)), 0, mac, 0, 4);
			for(i = 0;i < mac.length;i++){WriteByte(mac[i]);crc ^= mac[i];}	//先发高字节

		}
		System.out.println(Util.B2Hex(mac));
		
		WriteByte(crc);

		for(int x=0;x<tail1Cnt;x++){
		
				WriteBit(1);
		}
	
		//尾部补足到最小播放缓冲区大小的整数倍
		int addtionBitCnt = ((bufpos / HXPos.GetMinPlayBufSize() + 1)*HXPos.GetMinPlayBufSize()) - bufpos;
		// The padding is the gap up to the next multiple of the minimum play buffer, in 1 bits,
		// plus bit1_sampleCnt*2 more bits. With 8-sample bits, a 4096 buffer and bufpos 10000, the
		// gap is 2288 samples, which gives 286 + 8 = 294 bits.
		int additonTail1Cnt = addtionBitCnt / (bit1_sampleCnt*2) + (bit1_sampleCnt*2); 
		for(i=0;i<additonTail1Cnt;i++){WriteBit(1);}
		HXPos.dlog("voc","发送命令序列号:" + (HXPos.sendPakSeq-1));
		return	HXPos.sendPakSeq-1;
	}
	/**
	 * Bits go out least significant first. The byte shifts with sign, but each of the eight bits
	 * sent is still the right one.
	 */
	private void WriteByte(byte b){
		for(int i=0;i<8;i++){
			WriteBit(b & 0x1);
			b>>=1;
		}
	}
	private void print2(int level){
		if(level == LEVEL_HIGH ) HXPos.dlog("voc","^");
		else HXPos.dlog("voc","_");
		
	}
	/**
	 * Writes one flat block of bit0_sampleCnt samples at the level opposite lastphase. The MakeErr
	 * methods use it in place of the 0-then-1 marker.
	 */
	private void WriteBitHead0(){
		int i=0;		
		for(i=0;i<bit0_sampleCnt;i++){
			sdata[bufpos++] = (short) (-lastphase);
		}
		lastphase = sdata[bufpos-1];
	}
	private void WriteBig0(){
		for(int i=0;i<bit0_sampleCnt*4;i++){
			sdata[bufpos++] = (short) (LEVEL_HIGH*Math.sin(i * 2 * Math.PI / (bit0_sampleCnt * 4)));
		}
	}
	/**
	 * Each period starts at sin 0 and stops one sample short of a full turn, so bits join at a
	 * zero crossing. With 8 samples, a 1 bit is 5512.5 Hz and a 0 bit is 2756.25 Hz. Any value
	 * other than 0 or 1 writes nothing.
	 */
	private void WriteBit(int bit){
		if(bit == 0){
			for(int i=0;i<bit0_sampleCnt*2;i++){
				sdata[bufpos++] = (short) (Math.sin(i * 2 * Math.PI / (bit0_sampleCnt * 2)) * LEVEL_HIGH);
			}
		}
		else if(bit == 1){
			for (int i = 0; i < bit0_sampleCnt ; i++) {
				sdata[bufpos++] = (short) (Math.sin(i * 2 * Math.PI / bit0_sampleCnt) * LEVEL_HIGH);
			}
		}
	}
	
	
	private void WriteBit_old(int bit){
		int i=0;
		//if bit ==0 ,周期增加一倍，即波峰增加一个。
		if(bit == 0){
			for(i=0;i<bit0_sampleCnt;i++){
				sdata[bufpos++] = (short) (-lastphase);
			}
			lastphase = sdata[bufpos-1];
			for(i=0;i<bit0_sampleCnt;i++){
				sdata[bufpos++] = (short) (-lastphase);
			}
			
		}
		else if(bit == 1){
			for(i=0;i<bit1_sampleCnt;i++){
				sdata[bufpos++] = (short) (-lastphase);
			}
			lastphase = sdata[bufpos-1];
			for(i=0;i<bit1_sampleCnt;i++){
				sdata[bufpos++] = (short) (-lastphase);
			}
		}
		lastphase = sdata[bufpos-1];
	}
	//只发固定bit。	
	public void MakeBit(int len,int bit){
		bufpos=0;
		for(int i=0;i<len;i++){
			WriteBit(bit);
		}
	}
	public void MakeBit10(int len){
		bufpos=0;
		for(int i=0;i<len;i++){
			WriteBit(0);
			WriteBit(1);
		}
	}

	/**
	 * Writes a frame with a plain data length (no +4), no tag and a checksum lowered by 5. It adds
	 * no padding.
	 */
	public int MakeErrCRC( byte[] data){
		if( data.length > 512 )
		{
			return -1;
		}
		lastphase = LEVEL_HIGH;
		bufpos = 0;
		for(int i=0;i<head1Cnt ;i++){
			WriteBit(1);}
		WriteBitHead0();
		int i;
		byte[] dlen = {(byte)(data.length >>8),(byte)(data.length & 0xff) };

		WriteByte(dlen[0]);
		WriteByte(dlen[1]);
				
		byte crc = (byte) (dlen[0] ^dlen[1]);
			for(i=0;i<data.length;i++){WriteByte(data[i]);crc ^= data[i];}

		WriteByte((byte) (crc-5));//改crc,测试crc错误。
		for(int x=0;x<tail1Cnt;x++){
			WriteBit(1);
		}

		return 0;		
	}
	public int MakeErrLen( byte[] data){
		if( data.length > 512 )
		{
			return -1;
		}
		lastphase = LEVEL_HIGH;
		bufpos = 0;
		for(int i=0;i<head1Cnt ;i++){WriteBit(1);}
		WriteBitHead0();
		// The high length byte is raised by 0x400/256 = 4 and the low byte is fixed at 0x69, so
		// the length field does not match the data.
		byte[] dlen = {(byte)((data.length+0x400)  /0x100),(byte)(0x69 ) };
		
		int i;
		WriteByte(dlen[0]);
		WriteByte(dlen[1]);
		byte crc = (byte) (dlen[0] ^dlen [1]);
			for(  i=0;i<data.length;i++){WriteByte(data[i]);crc ^= data[i];}

		WriteByte(crc);

		for(int x=0;x<tail1Cnt;x++){
				WriteBit(1);

		}
		return 0;
	}
	public int MakeErrQianDao( byte[] data){
		if( data.length > 512 )
		{
			return -1;
		}
		lastphase = LEVEL_HIGH;
		bufpos = 0;
		// Uses a lead-in of 50 bits no matter what head1Cnt is.
		for(int i=0;i<50;i++){
			WriteBit(1);}
		WriteBitHead0();
		int i;
		byte[] dlen = {(byte)(data.length >>8),(byte)(data.length & 0xff) };
		

		WriteByte(dlen[0]);
		WriteByte(dlen[1]);
		
		
		
		byte crc = (byte) (dlen[0] ^dlen [1]);
			for(  i=0;i<data.length;i++){WriteByte(data[i]);crc ^= data[i];}

		WriteByte(crc);

		for(int x=0;x<tail1Cnt;x++){
				WriteBit(1);

		}
		return 0;
	}	
	
}
