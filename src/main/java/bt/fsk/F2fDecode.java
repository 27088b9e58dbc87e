/*
 * Decodes a packet of bytes from 16-bit PCM audio by timing the gaps between zero crossings.
 * findDataWave takes raw sample blocks and tracks energy and DC offset. After a long run of leader
 * crossings it buffers samples until a tail pattern appears, then passes the buffer to
 * parseDataBuffer. parseDataBuffer measures interpolated crossing intervals, locks onto eight
 * 0-bit intervals and a start bit, and feeds each later interval to procData2, whose state machine
 * turns intervals into bits for addbit. addbit builds rdata, checks its length, marker and XOR
 * bytes, and posts finished 'D' or 'T' packets to HXPos.mHnd; results travel through the static
 * parseFlag.
 */
package bt.fsk;

import android.os.Message;

public class F2fDecode {
	/**
	 * Values of f2f_state: IDLE looks for the leader in findDataWave, QIANDAO buffers samples or
	 * counts 0-bit intervals, GETING_START_1 tests the start bit, and DATA decodes bits.
	 */
	public static final int F2F_STATE_IDLE = 0;
	public static final int F2F_STATE_QIANDAO = 1;
	public static final int F2F_STATE_DATA = 2;
	public static final int F2F_STATE_GETING_START_1 = 3;

	/**
	 * Values of parseFlag; PARSE_GOING means a packet is partly assembled.
	 */
	public static final int PARSE_OK = 0;
	public static final int PARSE_ERROR = -1;
	public static final int PARSE_GOING = 1;


	public static int recvedCnt=0,findcnt=0;
	
	/**
	 * MAX_BUF is 2^19, so masking with MAX_BUF-1 wraps recPos. The static buffer and energy
	 * counters are shared by every instance.
	 */
	private static final int MAX_BUF = 16384*32;
	private static short recBuf[] =new short[MAX_BUF];
	private static int recPos=0;	
	private static int engSum=0;
	private static int BigEngGroupSum=0;
	
	public boolean Filter=true;
	public int inputBufCnt = 0;

	public boolean debug = false;
	private int f2f_state = F2F_STATE_IDLE;

	/**
	 * Expected 0-bit interval in hundredths of a sample; parseDataBuffer replaces this default
	 * with DevSendBit0Cnt*100.
	 */
	public int gate =  300;
	private int f2f_Lead1Cnt = 0;
	private int f2f_tail1Cnt = 0;
	int bits[] = new int[10];
	int bitsPos = 0;
	private boolean databegin = false;

	private int bitCounter = 0;
	/**
	 * Sum of the bits in the current 9-bit group, cleared at the ninth bit.
	 */
	private int ji_ou_sum = 0;

	public static int parseFlag=PARSE_OK;

	/**
	 * Rings of the last 20 intervals and the sample index where each ended. They let procData2
	 * assign bits to intervals it has already passed.
	 */
	private final int MAX_JG_LIST = 20;
	private int JGList[] = new int[MAX_JG_LIST];
	private int JGListRightSamplePos[] = new int[MAX_JG_LIST];
	private int JGListPos = 0;
	private final int CK_BIT_POS_CNT = 20;
	private int RawBitPosInJgList[] = new int[CK_BIT_POS_CNT];
	private int RawBitPosInJgListPos=0;

	/**
	 * procData2 state: 100 expects a new cell, 110 holds one short interval, 200 holds two.
	 */
	int  state = 100;

	public int recvData = 1;

	private final int MAX_RDATA_LEN = 600;
	private byte rdata[] = new byte[MAX_RDATA_LEN];
	int rdatapos = 0;

	private int datalen; // 压缩报文的数据区长度

	/**
	 * dataSamp is filtered in place by parseDataBuffer, so originSamp keeps the unfiltered copy
	 * that is written to the error file.
	 */
	private int MAX_SAMPLE = 176400;
	private short originSamp[] = new short[MAX_SAMPLE];
	private short dataSamp[] = new short[MAX_SAMPLE];
	private int dataSampPos = 0;
	private int cntJg = 0;
	private int twoJgSum = 0;
	private int bit0cnt;

	/**
	 * Interpolates the crossing between pos-1 and pos, in hundredths of a sample. With prev=30,
	 * cur=69 and base=i, the result is (i-1)*100+30.
	 */
	private int f2f_CalZeroPos(short[] buf, int pos, int base) {

		int prev;
		if (pos==0)
			prev = lastSample;
		else
			prev = Math.abs(buf[pos-1]);
		int cur = Math.abs(buf[pos]);
		int zeroPos;
		// Below an amplitude sum of 2 the ratio is meaningless, so the midpoint 50 is used.
		if ( prev + cur < 2 )
			zeroPos = (base - 1) * 100 + 50;
		else
			zeroPos = (base - 1) * 100 + prev * 100 / (prev + cur + 1);

		return zeroPos;
	}
	

	/**
	 * Bytes are sign-extended, but bits 8-31 of the XOR equal its bit 7, so the result is 0
	 * exactly when the byte XOR is 0.
	 */
	int f2f_CalCrc(byte[] buf, int startpos, int len) {
		int sum = 0;
		for (int i = startpos; i < startpos + len; i++) {
			sum = sum ^ buf[i];
		}
		return sum;
	}

	public String GetFskDataHex()
	{
		// Skips the two length bytes and the final check byte: 80 bits gives 10 bytes, and bytes
		// 2..8 are returned.
		int dlen = rdatapos / 8-3;
		String hexstr;
		if ( dlen < 0) hexstr ="";
		else
		{
			byte[] data = new byte[dlen];
			System.arraycopy(rdata, 2, data, 0,  dlen);
			hexstr = Util.BinToHex(data,0,dlen);
		}
		return hexstr;
	}

	/**
	 * Stores one decoded bit and checks the packet as it grows. The first bit must be 0, then bits
	 * come in groups of nine, where eight are data bits and the ninth is dropped. Returns and sets
	 * parseFlag to PARSE_OK when the packet completes and passes its checks.
	 */
	private int addbit(int bit, int jgpos) {
		RawBitPosInJgList[RawBitPosInJgListPos] = JGListRightSamplePos[jgpos];
		RawBitPosInJgListPos = ( RawBitPosInJgListPos+1) % CK_BIT_POS_CNT;
		parseFlag = PARSE_GOING;
		if ( rdatapos /8 >= MAX_RDATA_LEN)
		{
			HXPos.dlog("voc","rdatapos 溢出"+this.rdatapos);
			parseFlag = PARSE_ERROR;
			return PARSE_ERROR;
		}
		
		
		if (true == this.databegin) {
			if (this.bitCounter == 0) {
				if (bit == 0) {
					bitCounter++;
					return 1;
				} else {
					System.out.println("奇偶校验错误");
					return -1;
				}
			} else {
				ji_ou_sum += bit;
				// bpos 0..7 are data bits and bpos 8 ends the group.
				int bpos = (bitCounter-1)%9;
				bitCounter++;
				if ( bpos==8)
				{
					ji_ou_sum=0;
				}
				else	if ( bpos >=0 && bpos<=7)
				{
					if (bit == 1) {
						// Bits fill each byte least-significant first.
						this.rdata[rdatapos / 8] |= (1 << (rdatapos % 8));
					} else {
						this.rdata[rdatapos / 8] &= ~(1 << (rdatapos % 8));
					}
					rdatapos++;
					if ( rdatapos == 16)
					{
						// The first two bytes give datalen big-endian; a set high bit is masked
						// off, so 0x80 0x05 gives 5.
						if ( (rdata[0] & 0x80 ) != 0)
						{
							datalen =((rdata[0] & 0x7f)* 256 + Util.UnB(rdata[1]));
						}
						else datalen = (Util.UnB(rdata[0]) * 256 + Util.UnB(rdata[1]));
						if (datalen >= MAX_RDATA_LEN-3)
						{
							HXPos.dlog("voc","vocdata len error"+datalen);
							parseFlag = PARSE_ERROR;
							return PARSE_ERROR;
						}
					}
					
					// Once five bytes are in, byte 2 must be 0x44.
					if ( rdatapos == 40 && rdata[2] != 0x44)
					{
						HXPos.dlog("voc","vocdata type error");
						parseFlag = PARSE_ERROR;
						return PARSE_ERROR;
					}
					if (rdatapos % 8 == 0 && debug)
					{
						int pos1 = rdatapos / 8-1;
						System.out.println(String.format("%d==>%x",rdatapos,rdata[pos1]));
					}
					
					// datalen is recomputed at 16 bits before this test, and the target is at
					// least 16, so a stale value cannot end a packet early.
					if ( rdatapos == datalen * 8 +16)
					{
						// XOR over all datalen+2 bytes must be zero, so the last byte balances the
						// rest.
						int sum = f2f_CalCrc(this.rdata, 0, datalen+2);
						if ( sum == 0 && datalen>0 && rdatapos>=8*5 )
						{
							if ( (this.GetDataType() == 'D' || this.GetDataType() == 'T') && RecvDataLen() < 0 )
							{
								HXPos.dlog("voc","vocdata len error"+datalen);
								parseFlag = PARSE_ERROR;
								return PARSE_ERROR;
							}
							recvData = 0;
							HXPos.dlog("voc","recv:"+GetFskDataHex());
							if ( this.GetDataType() == 'D' )
							{
								// Reads a little-endian 16-bit value at datalen-5..datalen-4 and a
								// big-endian 32-bit value at datalen-3..datalen.
								HXPos.recvSeqNo2 = Util.UnB(rdata[datalen-3-2])+Util.UnB(rdata[datalen-3-1])*256;
								HXPos.dlog("voc","POS报文序号:"+HXPos.recvSeqNo2);
								int sno = Util.UnB(rdata[datalen-3])*256*256*256+Util.UnB(rdata[datalen-2])*256*256+Util.UnB(rdata[datalen-1])*256+Util.UnB(rdata[datalen]);
								HXPos.dlog("voc","命令序号:"+sno);

								// 提示音解码完成，通知
								Message msg = new Message();
								// The handler gets the payload from RecvData and its length in
								// arg2. RecvDataLen was checked non-negative above, so the array
								// allocation cannot fail here.
								msg.arg2 = RecvDataLen();
								msg.what = 0;
								msg.obj=RecvData();
								HXPos.mHnd.sendMessage(msg);
								
							}
							else
							if ( this.GetDataType() == 'T' )
							{
								// 提示音解码完成，通知
								Message msg = new Message();
								msg.arg2 = RecvDataLen();
								msg.what = 0;
							    msg.obj=RecvData();
								HXPos.mHnd.sendMessage(msg);	
							
							}
							parseFlag = PARSE_OK;
							return PARSE_OK;
						}
						else
						{
							HXPos.info("CRC ERROR:"+Util.BinToHex(this.rdata,0,datalen+2));
							HXPos.info("sum="+sum);
							parseFlag = PARSE_ERROR;
							return PARSE_ERROR;
						}
					}
				}
			}
		}
		return 1;
	}

	/**
	 * With gate 1000, intervals 801..1499 count as a 0 bit.
	 */
	private boolean isBit0(int jg) {
		return (jg > this.gate * 0.8 && jg < this.gate * 1.5);
	}

	/**
	 * Returns the interval `step` entries back in the ring, wrapping below index 0.
	 */
	private int GetJG(int curpos, int step) {
		return JGList[(curpos - step + MAX_JG_LIST) % MAX_JG_LIST];
	}

	public byte[] GetRecvData() {
		return this.rdata;
	}

	public byte[] RecvData() {
		// Payload starts at byte 4 and excludes ten bytes of header and trailer; a 20-byte packet
		// yields 10 bytes.
		int len = rdatapos / 8-10;
		byte[] res = new byte[len];
		System.arraycopy(rdata, 4, res,0, len);
		return res;
	}
	
	
	public int getRecvSeqNo() {
		int res = Util.UnB(rdata[datalen-3])*256*256*256+Util.UnB(rdata[datalen-2])*256*256+Util.UnB(rdata[datalen-1])*256+Util.UnB(rdata[datalen]);
		return res;
	}

	
	public int RecvDataLen() {
		return rdatapos / 8-10;
	}

	/**
	 * 报文头帧校验正确，判定是通讯包的应答包
	 */
	public boolean IsDataAckPak() {
		if (rdatapos == 40 && rdata[3] == 67 )
			return true;
		return false;
	}

	public byte GetDataType() {
		return rdata[3];
	}

	public void ClearRecvFlag() {
		this.f2f_state = F2F_STATE_IDLE;
	}

	/**
	 * Copies a sample into both buffers. It stops 1000 short of capacity, then resets the search
	 * and returns false.
	 */
	private boolean addDataSample(short samp) {
		boolean res = false;
		if (this.dataSampPos < this.MAX_SAMPLE-1000) {
			this.dataSamp[this.dataSampPos] = samp;
			this.originSamp[this.dataSampPos] = samp;
			this.dataSampPos++;
			
			res = true;
		} else {
			System.out.println("decode sample buf overflow");
			resetFindDataStart();
		}
		return res;
	}
	
	private int JGSampleCnt =0;
	
	/**
	 * Classifies one interval jg (hundredths of a sample) against gate and may emit bits for this
	 * or one or two earlier intervals. jg of 0 aborts; the outcome goes through parseFlag.
	 */
	private int procData2(int jg,int jgrpos) {
		int res = PARSE_ERROR;
		
		if ( jg == 0 )
		{
			resetFindDataStart();
			parseFlag = PARSE_ERROR;
			return PARSE_ERROR;
		}
		else
			parseFlag = PARSE_GOING;
		JGList[this.JGListPos] = jg;
		JGListRightSamplePos[this.JGListPos] = jgrpos;
		switch (this.state) {
		case 100:
			// A full-length interval is a 0 bit; anything else is held as the first half of a
			// possible 1.
			if (isBit0(jg)) {
				addbit(0, this.JGListPos);
			} else {
				this.state = 110;
			}
			break;
		case 110: {
			int pjg = this.GetJG(this.JGListPos, 1);
			// The previous interval is clearly longer and large enough, so it was a 0. The current
			// one stays pending in state 110.
			if ( pjg * 10/jg  >=14 && pjg > this.gate/2&& (pjg+jg)*10/this.gate >=12) {
				addbit(0, (this.JGListPos-1 + MAX_JG_LIST) % MAX_JG_LIST);
			} else if (  jg*10/pjg >=15 && (pjg+jg)*100/this.gate >=126)
			{
				// The current interval is long. Both are 0s when jg exceeds gate; otherwise only
				// the current one is.
				System.out.println("修正1");
				if ( jg >this.gate && pjg > this.gate/2)
				{
					this.state = 100;
					addbit(0, (this.JGListPos-1 + MAX_JG_LIST) % MAX_JG_LIST);
					addbit(0, this.JGListPos);					
				}
				else
				{
					this.state = 100;
					addbit(0, this.JGListPos);
				}
			}
			else {
				// With gate 1000, pjg 500 and jg 520 give jg1 102, which is a 1 bit. A value of
				// 170..220 means two 0s, and 120..170 with a long pjg waits for a third interval.
				int jg1 = (pjg + jg)*100 / this.gate;
				if (jg1  > 170  && jg1 < 220  ) {
					addbit(0, (this.JGListPos - 1 + MAX_JG_LIST) % MAX_JG_LIST);
					addbit(0, this.JGListPos);
				} else if (  jg1>120 && pjg > this.gate*0.7) {
					this.state = 200;
					break;
				} else {
					addbit(1,this.JGListPos);
				}
				this.state = 100;
			}

		}
			break;

		case 200: {

			// With three intervals held, either all are 0s or the first is a 0 and the last two
			// form a 1.
			int pjg = this.GetJG(this.JGListPos, 1);
			int sumjg = (pjg + jg);
			if (  sumjg * 100/ gate >=130 && jg* 100/ gate >=63  )
			{
				addbit(0, (this.JGListPos-2 + MAX_JG_LIST) % MAX_JG_LIST);
				addbit(0, (this.JGListPos-1 + MAX_JG_LIST) % MAX_JG_LIST);
				addbit(0, this.JGListPos);
			}
			else 
			{
				addbit(0, (this.JGListPos- 2+ MAX_JG_LIST) % MAX_JG_LIST);
				this.addbit(1, this.JGListPos);
			}
			this.state = 100;

		}
			break;

		default:
			break;
		}
		// Advanced after storing, so GetJG(pos,1) in the next call is this interval.
		this.JGListPos = (this.JGListPos + 1) % MAX_JG_LIST;
		if ( parseFlag != PARSE_ERROR)
			res = 1;
		return res;
	}

	
	
	/**
	 * Clears only the search counters; rdata, rdatapos and databegin are reset when a start bit is
	 * found.
	 */
	private void resetFindDataStart() {
		this.f2f_state = F2F_STATE_IDLE;
		this.f2f_Lead1Cnt = 0;
		this.cntJg = 0;
		this.twoJgSum = 0;
		bit0cnt =0;		
	}
	
	
	private short lastSample=0;
	private int sampleSum=0;
	public boolean MoveZero=true;
	public int zeroValue=0;
	
	/**
	 * Returns 1 after consuming the block. It returns PARSE_ERROR early on buffer overflow or
	 * whenever a packet ends, decoded or not, so the decode result comes from parseFlag and the
	 * handler.
	 */
	public int findDataWave(short[] buf, int startpos, int len) {
		int res = PARSE_ERROR;

		for (int i = startpos; i < startpos + len; i++) {
			
			HXPos.rpcm.AddSample(buf[i]);
			
			
			
			// 放入环形录音缓冲区
			recBuf[recPos]=buf[i];
			recPos=(recPos+1) & (MAX_BUF -1);
			
			
			sampleSum += buf[i];
			engSum += Math.abs(buf[i]);
			
			// Every 256 samples the mean becomes the DC estimate and the energy sum is judged.
			if ( (this.inputBufCnt & 0xff) == 0)
			{
				this.zeroValue = sampleSum>>8;
				sampleSum = 0;

				// 44800 over 256 samples means an average magnitude of 175.
				if ( engSum < 44800 )
				{
					BigEngGroupSum = 0;
					engSum =0;				
					this.inputBufCnt++;
					lastSample = buf[i];
					continue;
				}				
				else
				{
					BigEngGroupSum++;
					engSum=0;
				}
			}
			// Samples are only decoded after three high-energy 256-sample blocks in a row.
			if ( BigEngGroupSum <3)
			{
				this.inputBufCnt++;
				lastSample = buf[i];
				continue;
			}			
			
			if ( this.MoveZero )
			{
				int tempdata = buf[i];
				tempdata -= this.zeroValue;
				if ( tempdata < -32767) buf[i] = -32767;
				else if (tempdata>32767)  buf[i] = 32767;
				else buf[i] = (short) tempdata;
			}
			// Two-point average with the previous element (or lastSample at index 0), then zero
			// becomes 1 so the sign-product test never sees 0.
			if ( i == 0)
				buf[i]=(short) ((buf[i]+lastSample)>>1) ;
			else
				buf[i]=(short) ((buf[i]+buf[i-1])>>1);
			if ( buf[i] == 0 )
				buf[i] = 1;
			if (this.f2f_state == F2F_STATE_IDLE) {
				this.JGSampleCnt++;
				// A sign change ends an interval; intervals within 4 of DevSendBit0Cnt/2 extend
				// the leader run.
				if ( this.lastSample * buf[i] < 0 )
				{
					
					if ( Math.abs(this.JGSampleCnt-fskPara.DevSendBit0Cnt/2) < 4)
						this.f2f_Lead1Cnt++;
					else this.f2f_Lead1Cnt = 0;
					// After 101 leader intervals buffering starts, and the same sample drops into
					// the QIANDAO branch below.
					if (this.f2f_Lead1Cnt > 100) {
						this.f2f_state = F2F_STATE_QIANDAO;
						System.out.println("data begin"+this.inputBufCnt);
						dataSampPos = 0;
						this.JGSampleCnt =0;
						this.f2f_tail1Cnt = 0;
					}
					this.JGSampleCnt =0;
				}
			}
			if (this.f2f_state == F2F_STATE_QIANDAO) {
				if ( !addDataSample(buf[i]))
				{
					dataSampPos=0;
					String fname =RecordPCM.genLogFileName();
					RecordPCM.saveSampToFile("//mnt//sdcard//hxerrpcm//err"+fname+".PCM", originSamp,this.dataSampPos);
					HXPos.info("保存错误日志完成");
					if ( HXPos.testFlag)
					HXPos.rpcm.upLoad("//mnt//sdcard//hxerrpcm//err"+fname+".PCM");						
					return res;//PARSE_ERROR
				}
				this.JGSampleCnt++;

				if ( this.lastSample * buf[i] < 0 )
				{
					// Intervals within 8 of DevSendBit0Cnt*2 count as tail; eleven in a row end
					// the packet.
					if ( Math.abs(this.JGSampleCnt-(fskPara.DevSendBit0Cnt<<1)) < 8)
						this.f2f_tail1Cnt++;
					else f2f_tail1Cnt =0;
					JGSampleCnt=0;
					if ( this.f2f_tail1Cnt>10)
					{
						System.out.println("data end"+this.inputBufCnt);
						
						HXPos.info("识别数据波形，开始解码");						
						
						if ( !parseDataBuffer(this.dataSamp, 0,this.dataSampPos))
						{
							HXPos.info("解码失败");
							new Thread() {
							    @Override
							    public void run() {

									String fname =RecordPCM.genLogFileName();
									RecordPCM.saveSampToFile("//mnt//sdcard//hxerrpcm//err"+fname+".PCM", originSamp,dataSampPos);
									HXPos.info("保存错误日志完成");
									if ( HXPos.testFlag)
									HXPos.rpcm.upLoad("//mnt//sdcard//hxerrpcm//err"+fname+".PCM");
							    }
							}.start();

						
						}
						this.f2f_Lead1Cnt = 0;
						this.f2f_state = F2F_STATE_IDLE;
						return res;
					}
				}
			}
			this.inputBufCnt++;
			lastSample = buf[i];
		}
		res = 1;
		return res;
	}
	

	/**
	 * Returns true only when parseFlag reaches PARSE_OK. Any failure resets the search and leaves
	 * f2f_state as resetFindDataStart sets it.
	 */
	public boolean parseDataBuffer(short[] buf, int startpos, int len) {

		if (len < 800 ) {	// 发现的能量块小于一个字符的时长，非数据块
			System.out.println("data len short than 800");
			return false;
		} else {
			// 在能量块中查找FSK解码的包并解码出来
			bit0cnt =0;
			this.twoJgSum = 0;
			this.cntJg = 0;
			int LastZeroPos = 0;


			this.f2f_state = F2F_STATE_QIANDAO; //状态
			// Intervals are in hundredths of a sample, so a 0 bit lasts DevSendBit0Cnt samples.
			this.gate = fskPara.DevSendBit0Cnt * 100;
			for (int i=startpos+1;i<startpos+len-1;i++) {
				// An LBCnt-point moving average written in place, so earlier samples used here are
				// already filtered.
				if ( fskPara.LBCnt > 0 && i > fskPara.LBCnt) {
					int ssum = 0;
					// 均值滤波
					for (int jjj=0;jjj<fskPara.LBCnt;jjj++) {
						ssum += buf[i-jjj];
					}
					buf[i]=(short) (ssum/fskPara.LBCnt);
				}

				int lastSample,nowSample;
				if ( i == 0 )
					lastSample = 0;
				else
					lastSample = buf[i-1];
				nowSample = buf[i];
				// 碰到等于零点的随便取一边
				if ( lastSample==0 ) lastSample=5;
				if ( nowSample==0 ) nowSample=5;
				// 找到零点
				if ( lastSample * nowSample < 0 ) {
					int zeroPos = this.f2f_CalZeroPos(buf, i, i);	// 计算零点位置
					// LastZeroPos 0 marks "no crossing yet"; the next sample is skipped after the
					// first one.
					if ( LastZeroPos ==0) { //第一个零点
						LastZeroPos = zeroPos;
						i++;
					} else {	// 计算与上一个零点的间隔
						int jg = zeroPos - LastZeroPos;
						this.cntJg++;
						this.twoJgSum +=jg;	// 累加间隔

						if (f2f_state == F2F_STATE_QIANDAO) {
							// 0位间隔
							if (Math.abs(jg-gate) < 300) {
								bit0cnt++;	// 连续0位计数器加 1
							} else {
								bit0cnt = 0;
							}
							
							if (bit0cnt == 8) {	// 至少收到8 个间隔正确的0位后才认为"找到"
								f2f_state = F2F_STATE_GETING_START_1;	// 每两个零点判一次是否0 位，第0位之后一位就是起始位
								this.cntJg =0;
								this.twoJgSum =0;
							}
							
							if (this.cntJg > fskPara.posQDMLen*3) { // 距离线程起始点太远还没有找到起始位，认为找错了
								System.out.println("没有发现数据开始位"+this.inputBufCnt);
								resetFindDataStart();
								return false;
							}
						} else if (f2f_state == F2F_STATE_GETING_START_1) {	// 判起始位
							if (this.cntJg == 2) {
								// Two half intervals of a 1 must sum to gate within 15%; with gate
								// 1000, the range is 851..1149.
								if (Math.abs(this.twoJgSum-gate)  < gate * 0.15) { // 起始位
									System.out.println("=======发现数据开始位"+this.inputBufCnt);
									this.state =  100;
									this.f2f_state = F2F_STATE_DATA;
									this.databegin = true;
									this.rdatapos = 0;
									this.bitCounter = 0;
								} else {	// 不是起始位，刷状态继续找起始位
									System.out.println("不是数据开始位"+this.inputBufCnt);
									resetFindDataStart();
									return false;
								}
							}
						} else if (f2f_state == F2F_STATE_DATA) {
							// procData2's return value is ignored; parseFlag decides whether to
							// stop.
							procData2(jg,i);
							if ( parseFlag == PARSE_OK )
							{
								System.out.println("OK:"+GetFskDataHex());
								recvedCnt++;
								return true;
							}
							else if (parseFlag == PARSE_ERROR)
							{
								System.out.println("fail"+parseFlag+":"+GetFskDataHex());
								resetFindDataStart();	// 出错了，从零复位后返回
								return false;
							}
						}
						LastZeroPos = zeroPos;	// 将上一个零点设为当前点，继续找间隔
					}	// 第二个零点找到并处理
				}	// 找到零点
			}	// 第一个buf的处理循环
			
			// Running out of samples before PARSE_OK counts as a failure.
			if (parseFlag!=PARSE_OK)
			{
					System.out.println("fail"+parseFlag+":"+GetFskDataHex());
					resetFindDataStart();	// 出错了，从零复位后返回
					return false;
			}
			return true;
		}	// 缓冲区够长，能够包含一个完整的报文
	}
}
