/*
 * Runs the terminal side of a PBOC/EMV contact-card transaction: it collects card data packets,
 * reassembles and parses them into one TLV map, then performs offline dynamic data authentication,
 * processing restrictions, terminal risk management and terminal action analysis, which ends by
 * sending the first GENERATE AC command. The card's answer comes back through
 * OnRecvGenAc1ResultData, which stores the cryptogram fields, builds ISO 8583 field 55 and starts
 * the online request. All state (the TLV map, TVR, TSI, recovered key lengths) lives in the one
 * instance returned by getObj. Callers must feed every AddICData packet before
 * AddInternalAuthData, and must handle the GENERATE AC reply only after that.
 */
package bt.fsk;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PBOC {
	
	/**
	 * Gates the verbose hex dumps; many error and progress messages print whether or not it is
	 * set.
	 */
	public static boolean SHOWLOG = false;
	
    private static PBOC _self = null; 

	/**
	 * Lazily creates the shared instance on first call; every getObj() call inside this class
	 * refers back to this same object and its map.
	 */
	public static PBOC getObj() {
		if (_self == null) {
			_self = new PBOC();
		}
		return _self;
	}
	
	int LastInd = 0 ;
    /**
     * Keys are hex tag strings such as "9F02" and values are raw tag bytes. The map is filled from
     * card records, from terminal parameters and from the GENERATE AC reply, and it is emptied
     * only by init.
     */
    public Map<String,byte[]> tlvICCardDataMap = new HashMap<String, byte[]>();//TLV数据(pboc命令获得)
    
    /**
     * Length comes from byte 2 of the received buffer; DDA requires it to equal the IC card public
     * key modulus length.
     */
    private byte[] InternalAuth;//内部认证数据 FCI的内部认证数据 由问询返回的内部认证数据
    /**
     * Filled from tag 9F37 during checkInternalAuthResult; only its first 4 bytes enter the hash.
     */
    private byte[] InternalAuthRandom;//问询返回的系统随机数 9F37 用于比较内部认证数据
    /**
     * Built from the flagged records in AddInternalAuthData, or set by AddStaticValidData;
     * checkIcCert appends it to the certificate hash input, so it must be non-null before DDA
     * runs.
     */
    private byte[] StaticValidData;//静态认证数据
    /**
     * checkIcCert replaces this array with the card's tag 82 value; until then it is a 2-byte zero
     * array.
     */
    private byte AIP[]=new byte[2]; //应用交互特征   82
	private byte[] TermVer;//终端版本号 9F08
	
	/**
	 * Two BCD bytes; AddTermParam stores this same array under both 5F2A and 9F1A, and
	 * ProcLimitCheck compares the card's 5F28 against it.
	 */
	private byte TermNatioinCode[] = {0x01, 0x56};//终端国家代码 9F1A
	
    /**
     * Chooses which usage-control bit ProcLimitCheck tests; nothing in this class assigns it, so
     * the non-ATM bit 0x01 is the one checked.
     */
    private boolean  isATM=false; //这个表示当前终端是否支持ATM,如果是普通刷卡器或者POS呢
    
    /**
     * Bits are addressed by TSIBit indices through TSISet; index 0 is the top bit of byte 0.
     */
    private byte[] TSI=new byte[2];//终端状态信息 9B
    /**
     * Bits are addressed by TVRBit indices through TVRSet; the same array is later stored as tag
     * 95, so bits set after that still show in the map.
     */
    private byte[] TVR=new byte[5];//终端验证结果 95
    /**
     * Set to "Z1" when terminal action analysis chooses an offline decline.
     */
    public String RCode="Z1";//问询或终端结果 
    
	/**
	 * The three values below are the P1 reference-control byte of GENERATE AC, written into
	 * position 2 of the command buffer.
	 */
	static final byte GEN_AC_AAC         = 0x00;//AAC AC类型
	static final byte GEN_AC_TC          = 0x40;//TC AC类型
	static final byte GEN_AC_ARQC        = (byte)0x80;//联机请求AC类型
    
    //以下两个数据用来传递fkh和ic卡公钥的长度
    int fkhCertLen=0;
    int icCertLen=0;
    public byte[] getTSI(){
    	return TSI;
    }
    public byte[] getTVR(){
    	return TVR;
    }
    /**
     * Returns the first byte of tag 9C, or 0 when the tag is absent; OnRecvGenAc1ResultData sends
     * only for values 0x01 and 0x22.
     */
    public byte getTradeType(){
    	byte[] d9c = tlvICCardDataMap.get("9C");
    	if( d9c==null ){
    		System.out.println("缺少交易类型9C字段");
    		return 0;
    	}
    	else
    		return d9c[0];
    }
    
    	/*
    		 位置 Byte1 or Byte2 b8 b7 b6 b5 b4 b3 b2 b1
			3.1 离线数据认证是否执行 1 0 0 0 0 0 0 0
			3.2 卡片对终端风险管理是否执行 0 1 0 0 0 0 0 0 表示终端执行了终端风险管理
			3.3 持卡人验证是否执行 0 0 1 0 0 0 0 0
			3.4 终端风险管理是否执行 0 0 0 1 0 0 0 0 表示终端执行了终端风险管理
			3.5 发卡行认证是否执行 0 0 0 0 1 0 0 0
			3.6 执行脚本处理 0 0 0 0 0 1 0 1
			3.7 Byte2 保留为公共应用规范使用 0 0 0 0 0 0 0 0
    	 */
    	public class TSIBit{
    	/**
    	 * Each constant is a bit index for TSISet: index n sets mask 0x80>>n in byte n/8, so index
    	 * 2 sets 0x20 in byte 0.
    	 */
    	static final int OFFLINE_AUTH_EXECUTED=0        ;//离线数据认证 OFFLIN AUTH EXC   
    	static final int CVR_EXECUTED=1 ;//卡持人验证是否成功    CARDHLDR VER EXC 
    	static final int CARD_RISK_CHECK_EXECUTED= 2;        //卡片风险管理（终端行为分析）
    	static final int FKH_AUTH_EXECUTED=3; //发卡行认证
    	static final int TERM_RISK_CHECK_EXECUTED= 4;     //终端风险管理 
    	static final int SCRIPT_EXECUTED=5      ;      //脚本处理
    	};
    	
    	/**
    	 * Each constant is a bit index for TVRSet over the 5-byte TVR; for example 24 lands in
    	 * byte 3 as mask 0x80, and 33 lands in byte 4 as mask 0x40.
    	 */
    	public class TVRBit{
    		//第一字节
    		static final int OFFLINE_AUTH_MISS         =0;//脱机数据认证未被执行
    		static final int OFFLINE_SDA_AUTH_FAIED           =1;//SDA 失败
    		static final int CARD_DATA_MISS             =2;//ICC 数据丢失
    		static final int CARD_IN_WARN_FILE =3          ;//在hotlist上发现的卡片

    		static final int OFFLINE_DDA_AUTH_FAILED            =4       ;//DDA 失败
    		static final int OFFLINE_CDA_AUTH_FAILED=5                ;//CDA 失败
    		static final int RFU_6                            =6 ;
    		static final int RFU_7                    =7          ;

    		//第二字节
    		static final int VER_NOT_MATCH=8 ;//卡和终端版本不匹配
    		static final int APP_OUTOFDATE                  =9         ;//应用已过期
    		static final int APP_NOT_OPENED                  =10        ;//应用尚未生效
    		static final int CARD_NOT_ALLOWED_SERVICE =11         ;//请求的服务不被允许

    		static final int NEW_CARD                             =12        ;//新卡
    		static final int RFU_13                           =13       ;
    		static final int RFU_14=14                         ;
    		static final int RFU_15                         =15       ;

    		//第三字节
    		static final int CARD_HOLDER_AUTH_FAILED              =16       ;//持卡人验证失败
    		static final int UNKNOWN_CVM                       =17      ;//未知CVM
    		static final int PIN_RETRY_OVER_TIME             =18     ;//PIN尝试次数超限
    		static final int PINPAD_ERROR                        =19         ;//终端没有PINPAD

    		static final int NOT_INPUT_PIN            =20        ;//所需的PIN没有输入
    		static final int ONLINE_PIN_INPUTED       =21       ;//联机PIN已输入
    		static final int RFU_22               =22    ;
    		static final int RFU_23               =23    ;

    		//第四字节
    		static final int TRADE_LARGER_THAN_LOW_QUTA =24         ;//交易超过下限
    		static final int OFFLINE_TRADE_LOW_QUTA     =25          ;//交易超过连续脱机交易下限
    		static final int OFFLINE_TRADE_UP_QUTA =26             ;//交易超过连续脱机交易上限
    		static final int TRADE_NEED_ONLINE     =27           ;//交易需要联机

    		static final int MERCH_NEED_ONLINE =28           ;//商户要求联机

    		//第五字节
    		static final int DEFAULT_TDOL   =32           ;//默认交易分析(default TDOL)
    		static final int FKH_AUTO_FAILED  =33           ;//发卡行验证失败
    		static final int SCRIPT_FAILED_BEFORE_LAST_GENAC =34          ;//最后一次GENERATE AC之前脚本处理失败
    		static final int SCRIPT_FAILED_AFTER_LAST_GENAC =35            ;//最后一次GENERATE AC之后脚本处理失败
    	};
    	
    	/**
    	 * Maps the index to byte bit/8 and mask 0x80>>(bit%8), so bit 5 ORs 0x04 into TSI[0].
    	 * Indexes must be 0..15. Bits accumulate and are cleared only by init.
    	 */
    	private void TSISet(int bit){
    		int byteindex = bit/8;
    		int bitindex = bit%8;
    		TSI[byteindex] |= (0x80>>bitindex);
    		
    	}
    	
    	/**
    	 * Same mapping as TSISet over five bytes, so indexes must be 0..39; bit 33 ORs 0x40 into
    	 * TVR[4].
    	 */
    	private void TVRSet(int bit){
    		int byteindex = bit/8;
    		int bitindex = bit%8;
    		TVR[byteindex] |= (0x80>>bitindex);
    		
    	}
    	/**
    	 * Hex-encodes the bytes from start up to the first zero byte, so a zero-padded 3-byte slot
    	 * holding 5A 00 00 gives "5A". A zero byte must occur before the array ends, or the scan
    	 * runs past it.
    	 */
    	private String tagToString(byte[] buf, int start) {
			int tagLen=0;
	    	int i=start;
			while(true){
	    		if( buf[i++]==0 )
	    			break;
	    		tagLen++;
	    	}
			return Util.BinToHex(buf, start, tagLen);
		}

    /**
     * Clears the map and the TVR and TSI arrays. Because AddInternalAuthData calls this first, any
     * TLVs loaded earlier through AddBlueToothRecvDataTLVList are discarded.
     */
    private void init(){
    	tlvICCardDataMap.clear();
    	for( int i=0;i<5;i++)
    		TVR[i]=0;
    	for( int i=0;i<2;i++)
    		TSI[i]=0;
    }
    
    /**
     * Main entry for a contact transaction. It takes the signed dynamic data, resets state, adds
     * terminal tags, reassembles the buffered card packets, parses their records, and then runs
     * DDA, restriction checks, risk management and action analysis in that order. Any parse
     * failure returns early and sends no GENERATE AC.
     */
    public void AddInternalAuthData(byte[] data)//接收蓝牙数据
    {
    	int len = Util.UnB(data[2]);
    	InternalAuth = new byte[len];
    	System.arraycopy(data, 3, InternalAuth, 0, len);
    	if( PBOC.SHOWLOG )
    	System.out.println("Internal Auth Data"+Util.BinToHex(InternalAuth, 0, InternalAuth.length));
    	// Reset happens after InternalAuth is copied, so that field survives, while the map, TVR
    	// and TSI start empty.
    	init();
    	AddTermParam();
    	AddTermRunTimePara();

    	int i=0;
    	int paklen;
    	byte[] recvBuf = new byte[2048];
    	byte[] ic;
    	int pos = 0;
    	// Each packet has a 5-byte header with a big-endian payload length in bytes 3-4, plus 2
    	// trailing bytes. A packet of 107 bytes with length 00 64 passes, because 100+7=107, and
    	// contributes 100 bytes from offset 5.
    	for(i=0;i<icDataList.size();i++){
    		ic =  icDataList.get(i);
    		System.out.println(""+i+":"+Util.B2Hex(ic));
    		paklen = Util.UnB(ic[3])*256+Util.UnB(ic[4]);
    		// The logged expected size is paklen+5, while the check uses paklen+7.
    		if( paklen+7 != ic.length ){
    			HXPos.dlog("pboc", String.format("接收数据错误%d,%d", paklen+5,ic.length));
    			return;
    		}
    		// The joined payload may not exceed the 2048-byte buffer; any mismatch leaves
    		// icDataList untouched and stops.
    		if( pos+paklen > recvBuf.length ){
    			HXPos.dlog("pboc", String.format("接收数据过长%d,%d", pos+paklen,recvBuf.length));
    			return;
    		}
    		System.arraycopy(ic, 5, recvBuf, pos, paklen);
    		pos += paklen;
    		
    	}
    	if( PBOC.SHOWLOG )
    		System.out.println(Util.BinToHex(recvBuf, 0, pos));
    	//ic数据拼完成开始解析
    	icDataList.clear();
    	int p=0;
    	byte[] tsbuf = new byte[1024];
    	int tsbuflen = 0;
    	// Each record starts with a 2-byte header: the low nibble of the first byte and the whole
    	// second byte form a 12-bit length, so 10 0B means 11 bytes. Any non-zero high nibble
    	// flags the record as static-authentication data.
    	while( p+1 < pos ){
    		paklen = (((int)recvBuf[p])&0xf)*256+Util.UnB(recvBuf[p+1]);
    		// A truncated final record ends the loop silently instead of failing.
    		if( p+paklen+2 > pos )
    			break;
    		if( (recvBuf[p]&(~0xf))!=0 ){
    			//末字节是静态认证数据
    			PBOC_TLV tagInfo = new PBOC_TLV();
    			if( PBOCUtil.getTagLen(recvBuf, (int)p, tagInfo )==false ){
    				System.out.println("静态认证数据长度错误");
    				return;
    			}
    			// Static data is the record body minus a one-byte template tag and its length
    			// field. If the length field is k bytes, the copy starts at p+3+k; with paklen 183
    			// and k 2, 180 bytes are copied from p+5.
    			int tslen = paklen-1-tagInfo.len.length;
    			if( tslen<0 || tsbuflen+tslen > tsbuf.length ){
    				System.out.println("静态认证数据长度错误");
    				return;
    			}
    			System.arraycopy(recvBuf, p+3+tagInfo.len.length, tsbuf, tsbuflen, tslen );
    			tsbuflen += tslen;
    			
    		}
    		// Every record, flagged or not, is also parsed into the TLV map; a parse failure
    		// aborts the whole flow.
    		p+=2;
	    	byte[] icbuf = new byte[paklen];
	    	System.arraycopy(recvBuf, p, icbuf, 0, paklen);
	    	if( PBOC.SHOWLOG )
				System.out.println(Util.B2Hex(icbuf));
			if (PBOCUtil.parse2(icbuf, 0,tlvICCardDataMap) == false) {
				System.out.println("解析IC卡数据错误");
				return;
			}
	    	p+=paklen;
    	}
    	
    	// Without static data the flow stops here, so DDA and GENERATE AC never happen.
    	if( tsbuflen==0 ){
    		System.out.println("缺少静态认证数据");
    		return;
    	}
    	StaticValidData = new byte[tsbuflen];
    	System.arraycopy(tsbuf, 0, StaticValidData, 0, tsbuflen);
    	if( PBOC.SHOWLOG )
    		System.out.println("静态认证数据:"+Util.B2Hex(StaticValidData));
    	
        // getObj() is this same instance, so this reads the 5A just parsed.
        byte[] mainAcct = getObj().tlvICCardDataMap.get("5A");
        HXPos.getObj().TradeCardNo = Util.BytesToString(PBOCUtil.delBCDRightF2Hex(mainAcct));
        
        byte money[] = getObj().tlvICCardDataMap.get("9F02");
        if( money!=null)
        	HXPos.getObj().TradeMoney = Util.B2Hex(money);
        else
        	System.out.println("缺少9f02金额数据");
		
		// A DDA failure only sets TVR bits; the flow continues, and terminal action analysis
		// decides the outcome through the IAC and TAC masks.
		if (DDA() != 0) {
			System.out.println("DDA错误");
			TVRSet(TVRBit.OFFLINE_DDA_AUTH_FAILED);
		} else {
			System.out.println("DDA通过");
		}
		TSISet(TSIBit.OFFLINE_AUTH_EXECUTED);
		
		// The return values of these steps are only logged; each later step still runs.
		// TermBehaviorAnalysis is the step that sends GENERATE AC.
		if (ProcLimitCheck() != 0) {
			System.out.println("处理限制错误");
		}
		
		if (TermRiskManage() != 0) {
			System.out.println("终端风险管理错误");
		}
		
		if (TermBehaviorAnalysis() != 0) {
			System.out.println("终端行为分析错误");
		}

    }
    /**
     * Replaces StaticValidData with a payload whose length is byte 2, copied from offset 3. It
     * then blocks the calling thread for 200 ms. On interruption it prints the stack trace and
     * carries on. AddInternalAuthData later overwrites this value.
     */
    public void AddStaticValidData(byte[] data)
    {
    	int len = Util.UnB(data[2]);
    	StaticValidData = new byte[len];
    	System.arraycopy(data, 3, StaticValidData, 0, len);
    	try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    	if( PBOC.SHOWLOG )
    		System.out.println("Static ValidData=:"+Util.BinToHex(StaticValidData, 0, len));
    }
    
    /**
     * Packets are held in arrival order until AddInternalAuthData joins them.
     */
    List<byte[]> icDataList = new ArrayList<byte[]>();
	/**
	 * A packet whose byte 2 equals 1 starts a new set and drops the earlier packets; any other
	 * value appends.
	 */
	public void AddICData(byte[] icdata){
		if( icdata[2]==1 ){
			System.out.println("清空原有数据");
			icDataList.clear();
		}
		icDataList.add(icdata);
	}

	/**
	 * Handles the first GENERATE AC reply. Only a reply whose byte 2 is 0x80 (ARQC) proceeds: it
	 * copies card data into TPos, records the cryptogram fields, builds field 55 and sends by
	 * trade type. A null parse or any other type ends the transaction.
	 */
	public void OnRecvGenAc1ResultData(byte[] data) {
		HXPos.PosData ResultData = HXPos.getObj().Parse(data);
		if (ResultData != null && ResultData.generateAcRetData[2] == (byte) 0x80) {
			TPos.getObj().pin = ResultData.pin;
			TPos.getObj().desCD2 = ResultData.cd2;
			TPos.getObj().desCD3 = ResultData.cd3;
			TPos.getObj().cardType = 1;// 接触卡
			TPos.getObj().havePin = 1;
			// These are the map's own arrays, not copies, so later changes to them show through.
			TPos.getObj().mainAcctf2 = (byte[])tlvICCardDataMap.get("5A");
			TPos.getObj().cardValidDate = (byte[])tlvICCardDataMap.get("5F24");
			TPos.getObj().cardSeqNumber = (byte[])tlvICCardDataMap.get("5F34");
			TPos.getObj().money = (byte[])tlvICCardDataMap.get("9F02");
			

			// Must precede makePBOC8583Field55, which requires 9F26, 9F27, 9F10 and 9F36, tags
			// that this call stores.
			getObj().AddGenACReturnData(ResultData.generateAcRetData);
			byte[] icData = getObj().makePBOC8583Field55();

			// Trade types other than 0x01 and 0x22 send nothing and do not end the transaction.
			if (getObj().getTradeType() == (byte) 1) {
				TPos.getObj().YUE(icData);
			} else if (getObj().getTradeType() == (byte) 0x22) {
				TPos.getObj().XiaoFei(icData);
			}
		} 
		else {
			System.out.println("结束交易");
			HXPos.getObj().SendPBOCEndDeal(null, "00".getBytes());
		}

	}
    
    /**
     * Parses a flat tag list starting at offset 5. Each entry is a 3-byte zero-padded tag slot, a
     * one-byte length of at most 255, then the value, so 9F 02 00 06 plus 6 bytes stores "9F02". A
     * truncated entry stops parsing. Repeated tags overwrite earlier ones.
     */
    public void AddBlueToothRecvDataTLVList(byte[] data) {//PBOC入口点
		
    	int p=5;
    	String tag;
    	int len;
    	while (p < data.length) {
    		tag = tagToString(data,p).toUpperCase();
    		p+=3;
    		if( p >= data.length )
    			break;
    		len = Util.UnB(data[p++]);
    		if( p+len > data.length )
    			break;
    		byte[] tdata = new byte[len];
			System.arraycopy(data, p, tdata, 0, len);
			tlvICCardDataMap.put(tag, tdata);
			if( PBOC.SHOWLOG )
				System.out.println("tag:"+tag+" data:"+Util.BinToHex(tdata, 0, tdata.length));
			p+=len;
		}
    }
    /**
     * Compares hex digits of the account and the certificate field up to the first 'F' pad in
     * either string, or up to the shorter length. For example, "6229083284" against "622908FFFF"
     * stops at digit 6 and matches on "622908".
     */
    private boolean compareAcc(byte acc1[],byte cert[],int start,int len){
    	boolean res=false;
    	String a1 = Util.BinToHex(acc1, 0,acc1.length );
    	String a2 = Util.BinToHex(cert, start,len );
    	int i,cnt;
    	if ( a1.length()>a2.length())cnt=a2.length();else cnt=a1.length();
    	byte ba1[] = a1.getBytes();
    	byte ba2[] = a2.getBytes();
    	for( i=0;i<cnt;i++)
    	{
    		if ( ba1[i]=='F' || ba2[i]=='F' ) break;
    		
    	}
    	// cnt becomes the number of digits before padding; an 'F' at position 0 means nothing is
    	// compared and the result is true.
    	cnt=i;
    	for( i=0;i<cnt;i++)
    	if ( ba1[i]!=ba2[i])
    	{
    		return res;
    	}
    	return true;
    }
    /**
     * Matches only when sha has exactly len bytes and they equal buf[start..start+len).
     */
    private boolean compareMem(byte sha[],byte buf[],int start,int len){
    	if ( sha.length!=len ) return false;
    	for ( int i=0;i<len;i++)
    	{
    		if( sha[i]!=buf[start+i] ) return false;
    	}
    	return true;
    }
    /**
     * Validates the recovered IC public key certificate. It must begin 6A 04 and end BC. A SHA-1
     * over the body, the remainder 9F48, the exponent 9F47, the static data and the first 2 AIP
     * bytes must equal the 20 bytes before the trailer, the account must match, and the expiry
     * must not be past.
     */
    private boolean checkIcCert(byte[] cert){
    	if (PBOC.SHOWLOG)
    		System.out.println("解密ic证书:"+Util.BinToHex(cert, 0, cert.length));
    	boolean res= false;
    	int ind;
    	byte sha1buf[]=new byte[512]; 
    	int pos=0;
    	ind=0;
    	do
    	{
    		if( cert.length<22 || cert.length-22 > sha1buf.length ) break;
    		if( cert[ind++]!=(byte)(0x6a) ) break;
    		if( cert[ind++]!=(byte)(0x04) ) break;
    		if( cert[cert.length -1 ]!=(byte)(0xBC) ) break;
    		// Set before any hash check, so icCertLen changes even when validation fails.
    		icCertLen = Util.UnB(cert[19]);
    		int pklen = Util.UnB(cert[20]);
    		// Hashes from byte 1 while leaving out the 21 trailing bytes (20 hash plus BC); a
    		// 176-byte certificate contributes 154 bytes.
    		System.arraycopy(cert, 1, sha1buf, 0, cert.length-1-21);
    		pos = cert.length-1-21;
    		if( PBOC.SHOWLOG )
    			System.out.println("ic卡公钥SHA PART1:"+Util.BinToHex(sha1buf, 0, pos));
    		// The remainder is optional because a short modulus fits wholly in the certificate.
    		byte[] remainder = tlvICCardDataMap.get("9F48");
    		if (remainder!= null)
    		{
    			if (PBOC.SHOWLOG) System.out.println("ic卡余数:"+Util.BinToHex(remainder, 0, remainder.length));

    			if( pos+remainder.length > sha1buf.length ) break;
    			System.arraycopy(remainder, 0, sha1buf, pos, remainder.length);
    			pos+= remainder.length;
    			if( PBOC.SHOWLOG )
    			System.out.println("ic卡公钥SHA PART2:"+Util.BinToHex(sha1buf, 0, pos));
    		}
    		

    		// The exponent is mandatory; its absence fails the check.
    		byte[] exponent = tlvICCardDataMap.get("9F47");
    		if (exponent== null)break;
    		if( PBOC.SHOWLOG )
    			System.out.println("ic卡指数:"+Util.BinToHex(exponent, 0, exponent.length));
    		
    		if( pos+exponent.length > sha1buf.length ) break;
    		System.arraycopy(exponent, 0, sha1buf, pos, exponent.length);
    		pos+= exponent.length;
    		if( PBOC.SHOWLOG )
    		System.out.println("ic卡公钥SHA PART3:"+Util.BinToHex(sha1buf, 0, pos));
    	
    		if( pos+StaticValidData.length > sha1buf.length ) break;
    		System.arraycopy(StaticValidData, 0, sha1buf, pos, StaticValidData.length);
    		pos+= StaticValidData.length;
    		if( PBOC.SHOWLOG )
    			System.out.println("静态认证数据:"+Util.BinToHex(StaticValidData, 0, StaticValidData.length));
    		if( PBOC.SHOWLOG )
    		System.out.println("ic卡公钥SHA PART4:"+Util.BinToHex(sha1buf, 0, pos));
    		AIP = tlvICCardDataMap.get("82");
    		if( AIP==null || AIP.length<2 || pos+2 > sha1buf.length ) break;
    		System.arraycopy(AIP, 0, sha1buf, pos, 2);
    		pos+=2;
    		if( PBOC.SHOWLOG )
    		System.out.println("AIP:"+Util.BinToHex(AIP, 0, 2));
    		if( PBOC.SHOWLOG )
    		System.out.println("ic卡公钥SHA PART5:"+Util.BinToHex(sha1buf, 0, pos));
    		byte sha[] = DESede.SHA1(sha1buf, 0, pos);
    		if( PBOC.SHOWLOG )
    		System.out.println("sha1:"+Util.BinToHex(sha, 0, sha.length));
    		// The embedded hash occupies the 20 bytes that end just before the BC trailer.
    		if( !compareMem(sha, cert, cert.length-1-20,20) ) break;
    		{
    		      byte[] mainAcc = (byte[])tlvICCardDataMap.get("5A");
    		       // Compares the account against the 10-byte field at offset 2, stopping at 'F'
    		       // padding.
    		       if( !compareAcc(mainAcc,cert,2,10) )
    		       {
    		    	   System.out.println("比较发卡行帐号失败");
    		    	   break;
    		       }
    		      
    		      		// Expiry is BCD MMYY at bytes 12-13; parsing the hex digits as decimal
    		      		// turns bytes 12 25 into mon 12 and year 25, which is compared as 2512
    		      		// against the current year*100+month.
    		      		int mon = Integer.parseInt(Util.BinToHex(cert,12,1));
    		      		int year = Integer.parseInt(Util.BinToHex(cert,13, 1));
    		      		int bba=Util.GetYear() * 100 + Util.GetMonth();
    		      		if( year*100+mon<bba)
    		      		{
    		      			System.out.println("证书过期");
    		      			break;
    		      		}
    		}
    		res=true;
    	}
    	while(false);
    	
    	return res;
    }
    
/**
 * Validates the CA-recovered issuer certificate. It must begin 6A 02 and end BC. A SHA-1 over the
 * body, the remainder 92 and the exponent 9F32 must match, the 4-byte issuer id must prefix the
 * account, the expiry must not be past, and the algorithm byte at offset 11 must be 1.
 */
private boolean checkFKHCert(byte[] cert) {
		boolean res = false;
		int ind;
		do {
			ind = 0;
			if (cert.length < 22)
				break;
			if (cert[ind++] != (byte) (0x6a))
				break;
			if (cert[ind++] != (byte) (0x02))
				break;
			if (cert[cert.length - 1] != (byte) (0xBC))
				break;
			// Byte 13 gives the issuer modulus length and byte 14 the exponent length; fkhCertLen
			// is set even when the checks below fail.
			fkhCertLen = Util.UnB(cert[13]);
			int pklen = Util.UnB(cert[14]);
			byte sha1buf[] = new byte[512];
			// Hash input starts as bytes 1 to length-22 of the certificate, leaving out the header
			// and the 21-byte hash-plus-trailer.
			int pos = cert.length - 1 - 21;
			if (pos > sha1buf.length)
				break;
			System.arraycopy(cert, 1, sha1buf, 0, pos);
			
			byte[] ys = tlvICCardDataMap.get("92");
			if (ys != null) {
				if (pos + ys.length > sha1buf.length)
					break;
				System.arraycopy(ys, 0, sha1buf, pos, ys.length);
				pos += ys.length;
			}
			
			byte[] zs = tlvICCardDataMap.get("9F32");
			if (zs == null)
				break;
			if (pos + zs.length > sha1buf.length)
				break;
			System.arraycopy(zs, 0, sha1buf, pos, zs.length);
			pos += zs.length;
			
			byte sha[] = DESede.SHA1(sha1buf, 0, pos);
			// 比较
			if (compareMem(sha, cert, cert.length - 21, 20) == false) {
				System.out.println("比较sha值失败");
				break;
			}

			{// 比较发卡行帐号是否一致
				byte[] mainaccno = tlvICCardDataMap.get("5A");
				if (!compareAcc(mainaccno, cert, 2, 4)) {
					System.out.println("比较发卡行帐号失败");
					break;
				}
			}
			
			{
				// Expiry is BCD MMYY at bytes 6-7, decoded the same way as in checkIcCert.
				int mon = Integer.parseInt(Util.BinToHex(cert, 6, 1));
				int year = Integer.parseInt(Util.BinToHex(cert, 7, 1));
				if (year * 100 + mon < Util.GetYear() * 100 + Util.GetMonth()) {
					System.out.println("证书过期");
					break;
				}
				// 发卡行签名公钥算法标识
				int aa = (int) (cert[11] & 0xff);
				if (aa != 1) // 只支持1-RSA方式
				{
					System.out.println("签名算法错误");
					break;
				}
			}
			res = true;
		} while (false);

		return res;
	}

    
    /**
     * Performs dynamic data authentication as a chain of RSA recoveries. The CA key recovers the
     * issuer certificate, the issuer key recovers the IC certificate, and the IC key recovers the
     * signed dynamic data. Each is checked by its own validator. Returns 0 on success and -1 on
     * any failure, after setting the matching TVR bits.
     */
    private int DDA() {
		int ret = -1;
		do {
			byte[] bEnfkhCert = tlvICCardDataMap.get("90");// 加密的发卡行公钥证书
			if (bEnfkhCert == null) {
				TVRSet(TVRBit.CARD_DATA_MISS);
				TVRSet(TVRBit.OFFLINE_DDA_AUTH_FAILED);
				TSISet(TSIBit.OFFLINE_AUTH_EXECUTED);
				System.out.println("缺少发卡行公钥证书");
				break;
			}

			byte[] tag8f = tlvICCardDataMap.get("8F");
			if (tag8f == null) {
				TVRSet(TVRBit.CARD_DATA_MISS);
				System.out.println("DDA 8F数据缺失");
				break;
			}
			
			byte[] tag4f = tlvICCardDataMap.get("4F");
			if (tag4f == null) {
				TVRSet(TVRBit.CARD_DATA_MISS);
				System.out.println("DDA 4F数据缺失");
				break;
			}
			
			// The CA key is picked by AID (4F) and CA index (8F); mod, zs and modLen come from
			// that entry.
			Cert caCert = PBOC_DownPara.getObj().getCert(tag4f, tag8f);

			if (caCert == null) {// 如果没有找到相应的根证书，错误退出
				TSISet(TSIBit.OFFLINE_AUTH_EXECUTED);
				System.out.println("没有找到根证书");
				break;
			}
			
			if( PBOC.SHOWLOG )
				System.out.println("fkh cert:"+Util.BinToHex(bEnfkhCert, 0, bEnfkhCert.length));
			
			int CACertLen = caCert.modLen;
			// The encrypted issuer certificate must be exactly as long as the CA modulus.
			if (bEnfkhCert.length != CACertLen) // 发卡行证书长度与相应认证中心公钥模长度不一致
			{
				TVRSet(TVRBit.OFFLINE_DDA_AUTH_FAILED);
				TSISet(TSIBit.OFFLINE_AUTH_EXECUTED);
				System.out.println("发卡行公钥证书长度和根证书不一致");
				break;
			}
			// 对发卡行公钥证书解密
			byte[] fkhCert = new BigInteger(Util.BinToHex(bEnfkhCert, 0,
					bEnfkhCert.length), 16).pow(caCert.zs).mod(caCert.mod).toByteArray();
			if( PBOC.SHOWLOG )
				System.out.println("发卡行证书解密:"+Util.BinToHex(fkhCert, 0, fkhCert.length));
			if (checkFKHCert(fkhCert) == false) {
				TVRSet(TVRBit.OFFLINE_DDA_AUTH_FAILED);
				TSISet(TSIBit.OFFLINE_AUTH_EXECUTED);
				System.out.println("发卡行公钥校验错误");
				break;
			}
			
			// Same value as fkhCertLen: the issuer modulus length from byte 13.
			int BankCertLen = Util.UnB(fkhCert[13]);
			byte[] fkhModBuf = new byte[BankCertLen];
			// A modulus longer than CA length minus 36 does not fit in the certificate. With a
			// 176-byte CA key and a 176-byte issuer modulus, 140 bytes come from offset 15 and the
			// remaining 36 come from tag 92.
			if (fkhCertLen > CACertLen - 36) {// 证书长度比较长，所以发卡行证书中的模是部分，需要在92中找到剩余的数据
				byte[] ys = tlvICCardDataMap.get("92");
				if (ys == null) {
					TVRSet(TVRBit.CARD_DATA_MISS);
					TVRSet(TVRBit.OFFLINE_DDA_AUTH_FAILED);
					TSISet(TSIBit.OFFLINE_AUTH_EXECUTED);
					System.out.println("缺少发卡行公钥与余项");
					// Returns -1 directly, with the same effect as the break paths.
					return -1;
				} 
				else {
					System.arraycopy(fkhCert, 15, fkhModBuf, 0, BankCertLen
							- ys.length);
					System.arraycopy(ys, 0, fkhModBuf, BankCertLen
							- ys.length, ys.length);
				}
			} else {
				System.arraycopy(fkhCert, 15, fkhModBuf, 0, BankCertLen);
			}
			if( PBOC.SHOWLOG )
				System.out.println("发卡行证书:"+Util.BinToHex(fkhModBuf, 0, fkhModBuf.length));
			BigInteger CardISSPubKey = new BigInteger(Util.BinToHex(fkhModBuf,
					0, fkhModBuf.length), 16);// 发卡行公钥
			
			// The IC certificate (9F46) must be exactly as long as the issuer modulus it is
			// recovered with.
			byte[] icModData = tlvICCardDataMap.get("9F46");
			if (icModData == null || icModData.length != BankCertLen) {
				System.out.println("IC卡公钥长度错误");
				TVRSet(TVRBit.CARD_DATA_MISS);
				TVRSet(TVRBit.OFFLINE_DDA_AUTH_FAILED);
				TSISet(TSIBit.OFFLINE_AUTH_EXECUTED);
				break;
			}

			byte[] fkhmod = tlvICCardDataMap.get("9F32");
			if (fkhmod == null) {
				System.out.println("发卡行公钥指数错误");
				TVRSet(TVRBit.CARD_DATA_MISS);
				TVRSet(TVRBit.OFFLINE_DDA_AUTH_FAILED);
				TSISet(TSIBit.OFFLINE_AUTH_EXECUTED);
				break;
			}

			// Fails only when 9F4A is present, is not one byte long, and does not start with 0x82;
			// a one-byte list passes.
			byte[] tag9F4A = tlvICCardDataMap.get("9F4A");
			if (tag9F4A != null && tag9F4A.length != 1
					&& tag9F4A[0] != 0x82) {
				System.out.println("9F4A内容不是82错误");
				TVRSet(TVRBit.CARD_DATA_MISS);
				TVRSet(TVRBit.OFFLINE_DDA_AUTH_FAILED);
				TSISet(TSIBit.OFFLINE_AUTH_EXECUTED);
				break;
			}
			if( PBOC.SHOWLOG )
				System.out.println("ic cert:"+Util.BinToHex(icModData, 0, icModData.length));
			BigInteger base = new BigInteger(Util.BinToHex(icModData,0, icModData.length), 16);
			// Recovers the IC certificate with the issuer modulus and the unsigned exponent from
			// 9F32.
			BigInteger powered = base.modPow(new BigInteger(1, fkhmod), CardISSPubKey);
			
			BigInteger reduced = powered.mod(CardISSPubKey);
			
			byte[] icCertDec = reduced.toByteArray();// 发卡行公钥对IC卡公钥解密
			if (checkIcCert(icCertDec) == false) {
				TVRSet(TVRBit.CARD_DATA_MISS);
				TVRSet(TVRBit.OFFLINE_DDA_AUTH_FAILED);
				TSISet(TSIBit.OFFLINE_AUTH_EXECUTED);
				System.out.println("IC卡公钥校验错误");

				break;
			}
			if (PBOC.SHOWLOG)
				System.out.println("解密后ic卡证书:"+Util.BinToHex(icCertDec, 0, icCertDec.length));

			byte[] icCertBuf = new byte[icCertLen];
			byte[] recovered;
			// Same split rule as the issuer key: an IC modulus longer than issuer length minus 42
			// has its leftmost part at offset 21 and the rest in 9F48. For example, a 176-byte
			// certificate gives 134 bytes in place.
			if (icCertLen > fkhCertLen - 42) {
				System.arraycopy(icCertDec, 21, icCertBuf, 0, icCertDec.length - 42);
				int pos = icCertDec.length - 42;
				recovered = tlvICCardDataMap.get("9F48");
				if (PBOC.SHOWLOG)
					System.out.println("9F48:"+Util.BinToHex(recovered, 0, recovered.length));
				if (recovered != null)
					System.arraycopy(recovered, 0, icCertBuf, pos,
							recovered.length);
			} else {
				System.arraycopy(icCertDec, 21, icCertBuf, 0, icCertLen);
			}

			BigInteger CardPubKey = new BigInteger(Util.BinToHex(icCertBuf, 0,
					icCertBuf.length), 16);
			if ( PBOC.SHOWLOG ){
				System.out.println("IC卡公钥校验OK,长度="+icCertBuf.length);
				System.out.println("IC卡公钥="+Util.BinToHex(icCertBuf, 0, icCertBuf.length));
			}
			// The signed dynamic data must be as long as the IC modulus it is recovered with.
			if (icCertBuf.length != InternalAuth.length) {
				TVRSet(TVRBit.CARD_DATA_MISS);
				TVRSet(TVRBit.OFFLINE_DDA_AUTH_FAILED);
				TSISet(TSIBit.OFFLINE_AUTH_EXECUTED);
				System.out.println("IC卡密钥长度不等于内部认证数据长度");
				break;
			}

			byte[] icmod = tlvICCardDataMap.get("9F47");
			if (icmod == null) {
				TVRSet(TVRBit.CARD_DATA_MISS);
				TVRSet(TVRBit.OFFLINE_DDA_AUTH_FAILED);
				TSISet(TSIBit.OFFLINE_AUTH_EXECUTED);
				System.out.println("IC卡公钥指数错误");
				break;
			}
			// Recovers the signed dynamic data with the IC modulus and exponent 9F47.
			recovered = new BigInteger(Util.BinToHex(InternalAuth, 0,
					InternalAuth.length), 16).modPow(new BigInteger(1, icmod), CardPubKey).toByteArray();
			if( PBOC.SHOWLOG )
				System.out.println("内部认证数据解密="+Util.BinToHex(recovered,0,recovered.length));
			if (checkInternalAuthResult(recovered) == false) {
				TVRSet(TVRBit.CARD_DATA_MISS);
				TVRSet(TVRBit.OFFLINE_DDA_AUTH_FAILED);
				TSISet(TSIBit.OFFLINE_AUTH_EXECUTED);
				System.out.println("内部认证校验错误");
				break;
			}
			ret = 0;
		} while (false);
		return ret;
	}  

    /**
     * Turns 3 BCD bytes into a YYMMDD integer, so 21 11 29 becomes 211129. A null date gives 0,
     * which makes a missing 5F25 never "not yet effective" and a missing 5F24 always expired.
     */
    private int byte3ToIntYYMMDD(byte b[])
    {
    	int i=0;
    	if ( b!=null ){
    		int y = Integer.parseInt(Util.BinToHex(b, 0, 1));
    		int m = Integer.parseInt(Util.BinToHex(b, 1, 1));
    		int d = Integer.parseInt(Util.BinToHex(b, 2, 1));
    		i=y*10000+m*100+d;
    	}
    	return i;
    }
    /**
     * Checks recovered signed dynamic data. It must start 6A 05 and end BC, and the SHA-1 over
     * bytes 1 to length-22 followed by the first 4 bytes of 9F37 must equal the 20 bytes before
     * BC. A 176-byte block hashes 154+4=158 bytes.
     */
    private boolean checkInternalAuthResult(byte[] res)
    {
    	boolean ret=false;
    	byte sha1buf[]=new byte[512];
    	int pos=0;
    	do
    	{
    		// Length must be at least 22, and the hash input, body plus 4 random bytes, must fit
    		// in 512 bytes.
    		if ( res.length<22 || res.length-22+4 > sha1buf.length )break;
    		if ( res[0]!=(byte)0x6a)break;
    		if ( res[1]!=(byte)0x05)break;
    		if ( res[res.length-1]!=(byte)0xBC)break;
    		int sslen = Util.UnB(res[3]);
    		System.arraycopy(res, 1, sha1buf, pos, res.length-1-21);
    		pos = res.length-22;
    		InternalAuthRandom = tlvICCardDataMap.get("9F37");
    		HXPos.dlog("PBOC","random="+Util.B2Hex(InternalAuthRandom));
    		if ( InternalAuthRandom==null || InternalAuthRandom.length<4 )break;
    		System.arraycopy(InternalAuthRandom, 0,sha1buf, pos, 4);
    		pos+=4;
    		byte[] zy = DESede.SHA1(sha1buf,0,pos);
    		ret = compareMem(zy, res, res.length-1-20,20);
    		
    	}while(false);
    	
    	return ret;
    }
    /**
     * Processing restrictions. It compares application versions, checks the usage control bits
     * against domestic or international use and terminal kind, and checks the effective and expiry
     * dates. It returns -1 only when 4F or 9F07 is missing; every other finding just sets TVR
     * bits.
     */
    int ProcLimitCheck()
    {
    	if( PBOC.SHOWLOG )
			System.out.println("===================处理限制开始========================");
    	byte[] aid = tlvICCardDataMap.get("4F");
    	if( aid==null ) 
    	{	
    		System.out.println("4F数据缺失");
    		return -1;
    	}
    	
    	 // The terminal version comes from the downloaded parameters for this AID; its absence
    	 // only skips the comparison.
    	 TermVer = PBOC_DownPara.getObj().getAIDTLV(aid,"9F08");//终端版本号
    	 if( TermVer==null )
         {
        	 System.out.println("终端缺少9F08终端版本参数");
         }
    	 
    	byte[] icver = tlvICCardDataMap.get("9F08");
    	if( icver==null ){
    		System.out.println("ic卡版本号数据缺失");
    	}
    	if( icver!=null && TermVer!=null)
    	if( !compareMem(icver,TermVer,0,2) ){
    		System.out.println("ic卡版本号数据和终端不一致缺失");
    		TVRSet(TVRBit.VER_NOT_MATCH);
    	}
    	
    	byte auc[] = tlvICCardDataMap.get("9F07");//应用用途控制参数
		if ( auc == null) {
			System.out.println("应用用途控制参数缺失");
			return -1;
		}
		{
		//判断国际
			byte[] nationCode = tlvICCardDataMap.get("5F28");//发卡行国家代码
	    	// When 5F28 differs from the terminal country, the international services bit 0x04
	    	// must be set; when equal, the domestic services bit 0x08. A missing 5F28 skips both
	    	// checks.
	    	if( nationCode!=null && auc!=null){
	    		if( !compareMem(nationCode,TermNatioinCode,0,2) ){
	    			if ( (auc[0]& 0x04 )==0 ){
	    				System.out.println("不允许国际交易");
	    				TVRSet(TVRBit.CARD_NOT_ALLOWED_SERVICE);
	    			}
	    		}
	    		else if( (auc[0]& 0x08)==0 ){
	    			System.out.println("不允许国内交易");
	    			TVRSet(TVRBit.CARD_NOT_ALLOWED_SERVICE);
	    		}
	    	}
			//判断
			if (isATM) {
				if ((auc[0] & 0x02) == 0) {
					System.out.println("卡片不支持请求服务");
					TVRSet(TVRBit.CARD_NOT_ALLOWED_SERVICE);
				}
			} else {
				if ((auc[0] & 0x01) == 0) {
					System.out.println("卡片不支持请求服务");
					TVRSet(TVRBit.CARD_NOT_ALLOWED_SERVICE);
				}
			}
		}
    	
    	// Dates are compared as YYMMDD integers against the current date from Util.GetIntYYMMDD.
    	int start = byte3ToIntYYMMDD(tlvICCardDataMap.get("5F25"));
    	int end=byte3ToIntYYMMDD(tlvICCardDataMap.get("5F24"));
    	int now = Util.GetIntYYMMDD();
    	if( start>now )
    	{
    		System.out.println("应用尚未生效");
    		TVRSet(TVRBit.APP_NOT_OPENED);
    	}
    	if( end<now )
    	{
    		System.out.println("应用已失效");
    		TVRSet(TVRBit.APP_OUTOFDATE);

    	}
    
    	return 0;
    }
    
    /**
     * Terminal risk management. It flags a new card when 9F13 is 00 00 and flags amounts above the
     * AID floor limit 9F1B. Missing 4F, 9F1B or 9F02 sets the card-data-missing bit and returns
     * -1. No TSI bit is set here.
     */
    int TermRiskManage() 
    {
    	if( PBOC.SHOWLOG )
			System.out.println("========================终端风险管理=======================");
    	byte t9f13[] = tlvICCardDataMap.get("9F13");
    	if (t9f13 != null) {
    	    if( t9f13.length==2 && t9f13[0]==0 && t9f13[1]==0){
    	    	TVRSet(TVRBit.NEW_CARD);
    	    }
    	}
    	{
        	//下面进行上限下限判断
    		byte []aid = tlvICCardDataMap.get("4F");
        	if( aid==null )
        	{
        		System.out.println("TermRiskManage 4F数据缺失");
        		TVRSet(TVRBit.CARD_DATA_MISS);
        		return -1;
        	}
        	byte t9f1b[] = PBOC_DownPara.getObj().getAIDTLV(aid, "9F1B");
    		if ( t9f1b==null)
    		{
    			System.out.println("TermRiskManage 9f1b数据缺失");
        		TVRSet(TVRBit.CARD_DATA_MISS);
    			return -1;
    		}
    		// Both values are parsed from their hex digits as decimal, so 9F02 00 00 00 00 01 00
    		// gives 100, and 9F1B 00 00 00 50 gives 50, which sets the bit. Digit strings above
    		// 2147483647 or containing A-F make parseInt throw.
    		int lower = Integer.parseInt(Util.BinToHex(t9f1b, 0, t9f1b.length));
    		byte[] t9f02 = tlvICCardDataMap.get("9F02");
    		if (t9f02 == null) {
    			System.out.println("TermRiskManage 9f02数据缺失");
    			TVRSet(TVRBit.CARD_DATA_MISS);
    			return -1;
    		}
    		int money = Integer.parseInt(Util.BinToHex(t9f02, 0, t9f02.length));
    		
    		if( money>lower )
    		{
    			TVRSet(TVRBit.TRADE_LARGER_THAN_LOW_QUTA);
    		}
    	
    	}
    	
    	return 0;
    }
    
    /**
     * Terminal action analysis that builds and sends the first GENERATE AC. If TVR shares any bit
     * with the card's denial IAC (9F0E) or the terminal's denial TAC (DF13), it asks for AAC;
     * otherwise it asks for ARQC, and never for TC. The CDOL1 (8C) values follow the 5-byte
     * header.
     */
    int TermBehaviorAnalysis() 
    {
    	if( PBOC.SHOWLOG )
			System.out.println("========================终端行为分析管理=======================");
    	byte cdol[] = tlvICCardDataMap.get("8C");//CDOL1对象列表1
    	if( cdol == null ){
    		System.out.println("TermBehaviorAnalysis 8C数据缺失");
    		return -1;
    	}
    	byte tag[] = new byte[3];
    	int totaldatalen=0;
    	int i;
    	byte[] cdolDataBuf = new byte[256];
    	int cdolDataBufLen=5;
    	byte[] aid = tlvICCardDataMap.get("4F");//AID
    	if( aid==null ){
    		System.out.println("TermBehaviorAnalysis 4F数据缺失");
    		return -1;    		
    	}
    	System.out.println("gen ac cdol="+Util.B2Hex(cdol));
		//接下来命令
		System.arraycopy(Util.HexToBin("80AE8000"), 0, cdolDataBuf, 0, 4);
		{
			byte[] iac_no = tlvICCardDataMap.get("9F0E");
			if( iac_no==null ){
				System.out.println("TermBehaviorAnalysis 9F0E数据缺失,取默认");
				// A missing mask becomes all zeros, so it can never cause a decline.
				iac_no = new byte[5];
			}
			byte[] tac_no = PBOC_DownPara.getObj().getAIDTLV(aid, "DF13");
			if( tac_no==null ){
				System.out.println("TermBehaviorAnalysis DF13数据缺失,取默认");
				tac_no = new byte[5];
			}
			int ires1=0,ires2=0,k;
			byte[] res1 = new byte[5];
			byte[] res2 = new byte[5];							
			HXPos.dlog("PBOC", String.format("IAC_NO:%s",Util.B2Hex(iac_no)));
			HXPos.dlog("PBOC", String.format("TAC_NO:%s",Util.B2Hex(tac_no)));
			HXPos.dlog("PBOC", String.format("IVR:%s",Util.B2Hex(TVR)));
			for( k=0;k<5;k++){
				res1[k] = (byte)(TVR[k]&iac_no[k]);
				ires1 |= res1[k];
				res2[k] = (byte)(TVR[k]&tac_no[k]);
				ires2 |= res2[k];
			}
			if( ires1==0 && ires2==0 ){
				//联机申请
				cdolDataBuf[2] = GEN_AC_ARQC;
				System.out.println("联机申请");
			}
			else{
				//拒绝
				System.out.println("脱机拒绝");
				RCode="Z1";
				cdolDataBuf[2] = GEN_AC_AAC;
			}
			
		}
		

		//全部是cdol数据
		tlvICCardDataMap.put("95", TVR);
		i=0;
		// A first tag byte with low 5 bits 11111 means a two-byte tag. So CDOL 9F 02 06 9F 03 06
		// yields two entries with 12 data bytes in total.
		while( i<cdol.length )
		{
			int taglen,datalen;
			if ( (cdol[i]&0x1f)==0x1f ){
				taglen=2;
			}
			else{
				taglen=1;
			}
			// Each tag must be followed by its length byte inside the list.
			if( i+taglen>=cdol.length ){
				System.out.println("cdol数据长度错误");
				return -1;
			}
			System.arraycopy(cdol, i, tag, 0, taglen);
			i+=taglen;
			datalen = Util.UnB(cdol[i++]);

			byte[] data = tlvICCardDataMap.get(Util.BinToHex(tag,0,taglen));
			// Every listed tag must exist with exactly the listed length, or nothing is sent.
			if( data==null || data.length!=datalen ){
				System.out.println("缺少cdol数据"+Util.BinToHex(tag,0,taglen)+"或长度错误");
				return -1;
			}
			System.out.println("gen ac data="+Util.B2Hex(data));
			// The 256-byte buffer leaves room for at most 251 data bytes after the 5-byte header.
			if( cdolDataBufLen+data.length > cdolDataBuf.length ){
				System.out.println("cdol数据过长");
				return -1;
			}
			System.arraycopy(data, 0, cdolDataBuf, cdolDataBufLen, data.length);
			cdolDataBufLen+=data.length;
			totaldatalen += datalen;
		}
		// Lc is the summed CDOL lengths, which here equals the copied byte count.
		cdolDataBuf[4] = (byte)totaldatalen;
		HXPos.getObj().SendGenerateAC(cdolDataBuf, cdolDataBufLen);
		System.out.println("Gen AC1:"+Util.BinToHex(cdolDataBuf, 0, cdolDataBufLen));

		return 0;
    }
    
    public int OnLineProc(){
    	
    	return 0;
    }
    
    /**
     * Logs the meaning of the 4-byte CVR; the first byte must be its length, 3. For cvr[1]=0xA0,
     * (0xA0>>6)&3=2 means no second GENERATE AC is requested, and (0xA0>>4)&3=2 means the first
     * returned ARQC.
     */
    private void explainCVR(byte[] cvr){
    	if( cvr[0]!=3 || cvr.length!=4 ){
    		System.out.println("cvr格式错误");
    		return;
    	}
    	int res = (cvr[1]>>6)&3;
    	if ( res==0 )
    		System.out.println("第 2 个 GENERATE AC 返回 AAC ");
    	else if( res==1 )
    		System.out.println("第 2 个 GENERATE AC 返回 TC ");
    	else if( res==2 )
    		System.out.println("不请求第 2 个 GENERATE AC");
    	else
    		System.out.println("RFU");
    	
    	res = (cvr[1]>>4)&3;
    	if ( res==0 )
    		System.out.println("第 1 个 GENERATE AC 返回 AAC");
    	else if( res==1 )
    		System.out.println("第 1 个 GENERATE AC 返回 TC ");
    	else if( res==2 )
    		System.out.println("第 1 个 GENERATE AC 返回 ARQC ");
    	else
    		System.out.println("错误,不能返回11");

    	if ( (cvr[1] &0x08)==0x08 )
    		System.out.println("发卡行认证执行但失败 ");
    	
    	if ( (cvr[1] &0x04)==0x04 )
    		System.out.println("脱机 PIN 执行 ");

    	if ( (cvr[1] &0x02)==0x02 )
    		System.out.println("脱机 PIN 认证失败 ");

    	if ( (cvr[1] &0x01)==0x01 )
    		System.out.println("不能联机 ");
    	
    	
    	if ( (cvr[2] &0x80)==0x80 )
    		System.out.println("上次联机交易没有完成  ");
    	
    	if ( (cvr[2] &0x40)==0x40 )
    		System.out.println("PIN 锁定 ");
    	
    	if ( (cvr[2] &0x20)==0x20 )
    		System.out.println("超过频率检查 ");
    	
    	if ( (cvr[2] &0x10)==0x10 )
    		System.out.println("新卡 ");
    	
    	if ( (cvr[2] &0x08)==0x08 )
    		System.out.println("上次联机交易发卡行认证失败 ");
    	
    	if ( (cvr[2] &0x04)==0x04 )
    		System.out.println("联机授权后，发卡行认证没有执行 ");
    	
    	if ( (cvr[2] &0x02)==0x02 )
    		System.out.println("由于 PIN 锁卡片锁定应用 ");
    	
    	if ( (cvr[2] &0x01)==0x01 )
    		System.out.println("上次交易 SDA 失败交易拒绝  ");
    	
    	if ( (cvr[3] &0x08)==0x08 )
    		System.out.println("上次交易发卡行脚本处理失败指针 ");
    	
    	if ( (cvr[3] &0x04)==0x04 )
    		System.out.println("上次交易 DDA 失败交易拒绝 ");
    	
    	if ( (cvr[3] &0x02)==0x02 )
    		System.out.println("DDA 执行 ");

    	if ( (cvr[3] &0x01)==0x01 )
    		System.out.println("RFU");
    	
    }
    /**
     * Static arrays shared process-wide and reused on each call. The same arrays are placed in the
     * map, so a later reply overwrites values stored earlier under 9F36 and 9F26 in place.
     */
    public static class GenAcRetData{
    	public static byte[] atc = new byte[2];
    	public static byte[] appEncData = new byte[8];
    	public static byte[] fkBankData;
    	public static byte[] cvr = new byte[4];
    	
    }
    /**
     * Stores byte 2 as 9F27 for every reply. Only an ARQC (0x80) is split further: ATC at bytes
     * 3-4, cryptogram at 5-12, issuer data from 13 to the end. A 45-byte reply gives 32 bytes of
     * 9F10, whose bytes 3-6 are taken as the CVR, so 9F10 needs at least 7 bytes.
     */
    public void AddGenACReturnData(byte[] data){
    	TSISet(TSIBit.CARD_RISK_CHECK_EXECUTED);
    	
    	byte[] temp = new byte[1];
    	temp[0] = data[2];
    	tlvICCardDataMap.put("9F27", temp);
    	if( data[2]==(byte)0x80 ){
    		int k=3;
    		System.arraycopy(data, k, GenAcRetData.atc, 0, 2);
    		System.out.println("应用交易计数器(ATC):"+Util.BinToHex(GenAcRetData.atc, 0, 2));
    		tlvICCardDataMap.put("9F36", GenAcRetData.atc);
    		k+=2;
    		System.arraycopy(data, k, GenAcRetData.appEncData, 0, 8);
    		System.out.println("应用密文(AC):"+Util.BinToHex(GenAcRetData.appEncData, 0, 8));
    		k+=8;
    		tlvICCardDataMap.put("9F26", GenAcRetData.appEncData);

    		int len=data.length-13;
    		GenAcRetData.fkBankData = new byte[len];
    		System.arraycopy(data, k, GenAcRetData.fkBankData, 0,len);
    		System.out.println("发卡行应用数据:"+Util.BinToHex(GenAcRetData.fkBankData, 0, len));
    		tlvICCardDataMap.put("9F10", GenAcRetData.fkBankData);
    		System.arraycopy(GenAcRetData.fkBankData, 3, GenAcRetData.cvr, 0, 4);
    		System.out.println("卡片验证结果:"+Util.BinToHex(GenAcRetData.cvr, 0, 4));
    		if ( PBOC.SHOWLOG )
    		explainCVR(GenAcRetData.cvr);

    	}
    }
    //组8583
    public byte[] makePBOC8583Field55(){
    	// Builds field 55 as concatenated TLVs. Each tag is looked up in the card map first and
    	// then in the AID terminal parameters. A missing required tag returns null, while optional
    	// tags are skipped. Values of 128-255 bytes get a 0x81 prefix before the length, so 9F02
    	// with 6 bytes becomes 9F 02 06 followed by the 6 bytes.
    	String needTag[] = {
    			"9F26",//--应用密文 AC
    			"9F27",//--密文信息数据
    			"9F10",//--发卡行应用数据
    			"9F37",//--不可预知数
    			"9F36",//--应用交易计数器(ATC)
    			"95",//--终端验证结果TVR
    			"9A",//--终端交易日期YYMMDD
    			"9C",//--交易类型
    			"9F02",//--金额
    			"5F2A",//--交易货币代码
    			"82",//--应用交互特征
    			"9F1A",//--终端国家代码
    			"9F03",//--其它金额
    			"9F33"
    			};
    	String optionTag[] = {
    				"9F34",//--持卡人验证方法结果
    				"9F35",//--终端类型
    				"9F1E",//--指定交易过程参数
    				"9F09",//--终端应用版本号
    				"9F41",//--交易序列计数器
    				"9F63"//--电子现金卡表外许可值(电子现金脱机卡片允许发生的最小交易次数)
    				};
    	byte[] tagDataBuf = new byte[1024];
    	int pos=0;
    	byte[] aid = tlvICCardDataMap.get("4F");//AID
    	if( aid==null ){
    		System.out.println("没有卡片的aid数据");
    		return null;
    	}
    	// Pass 0 walks the required tags and pass 1 the optional ones, keeping that order in the
    	// output.
    	for( int j=0;j<2;j++){
    		String[] tags;
    		if( j==0 )
    			tags = needTag;
    		else
    			tags = optionTag;
    		int cnt = tags.length;
    		for( int i=0;i<cnt;i++){
    			String ctag = tags[i];
    			byte[] data = tlvICCardDataMap.get(ctag);
    			if( data==null ){
    				//取终端参数
    				data = PBOC_DownPara.getObj().getAIDTLV(aid, ctag);
    				if( data==null && j==0 ){
    					System.out.println("没有找到"+ctag+"数据");
    					return null;
    				}
    			}
    			if( data!=null ){
    				if( pos+ctag.length()/2+2+data.length > tagDataBuf.length ){
    					System.out.println("55域数据过长");
    					return null;
    				}
    				System.arraycopy(Util.HexToBin(ctag), 0, tagDataBuf, pos, ctag.length()/2);
    				pos += ctag.length()/2;
    				if( data.length>127 ){
    					tagDataBuf[pos++] = (byte)0x81;
    				}
    				tagDataBuf[pos++] = (byte)data.length;
    				System.arraycopy(data, 0, tagDataBuf, pos, data.length);
    				pos+=data.length;
    			}
    		}
    	}
    	byte[] bs = new byte[pos];
    	System.arraycopy(tagDataBuf, 0, bs, 0, pos);
    	System.out.println("filed55="+Util.B2Hex(bs));
    	return bs;
    }
    /**
     * Holds a CA public key: modulus, exponent as an int for BigInteger.pow, and modulus length in
     * bytes for the certificate length check.
     */
    public static class Cert{
    	public BigInteger mod=null;
    	public int zs = 0;
    	public int modLen;
    }
    //组外部验证命令
    public byte[] makeExternalAuthCmd(Map<String,byte[]> tlvmap){
    	byte [] temp=tlvmap.get("91");//发卡行验证码ARPC
    	byte[] d91;
    	if( temp==null ){
    		d91 = null;
    	}
    	else
    	{
    		d91 = temp;
    		byte[] cmd = new byte[temp.length+5];
    		cmd[0] = 0;
    		cmd[1] = (byte)0x82;
    		cmd[2] = 0;
    		cmd[3] = 0;
    		cmd[4] = (byte)temp.length;
    		System.arraycopy(temp, 0, cmd, 5, temp.length);
    		d91 = cmd;
    	}
    	return d91;
    }
    /**
     * Adds fixed terminal tags. It runs right after init, so these entries are present when card
     * records are parsed and when the CDOL and field 55 lookups happen.
     */
    public void AddTermParam(){
    	//应用启动获取
    	tlvICCardDataMap.put("9F35",Util.HexToBin("22"));//终端类型,脱机非ATM
    	tlvICCardDataMap.put("9F33",Util.HexToBin("e0e1c8"));//终端性能 9F33
    	tlvICCardDataMap.put("9F4E",("12345678901234567890").getBytes());//商家名称9F4E
    	tlvICCardDataMap.put("9F03",new byte[6]);//其它金额9F03
    	tlvICCardDataMap.put("5F2A",TermNatioinCode);//交易货币代码 5F2A
    	tlvICCardDataMap.put("9F1A",TermNatioinCode);//终端国家代码 9F1A
    	tlvICCardDataMap.put("9F1E",("77324007").getBytes());//接口设备序列号9F1E
    	
    }
    
    /**
     * Date and time use the default time zone. Formatting to decimal digits and then HexToBin
     * yields BCD, so "093005" becomes 09 30 05 for 9F21.
     */
    public void AddTermRunTimePara(){

    	Date da = new Date(); 

    	SimpleDateFormat df1 = new SimpleDateFormat("yyMMdd"); 	
    	tlvICCardDataMap.put("9A",Util.HexToBin(df1.format(da)));//交易日期 9A
    	
    	SimpleDateFormat df2 = new SimpleDateFormat("HHmmss"); 	
    	tlvICCardDataMap.put("9F21",Util.HexToBin(df2.format(da)));//交易时间 9F21
    	
    	tlvICCardDataMap.put("9F34",Util.HexToBin("020300"));//持卡人验证方法结果9F34
    }
    /**
     * Walks the named DOL the same way as TermBehaviorAnalysis but returns only the concatenated
     * values. It returns null when the list is missing, malformed, too long, or refers to an
     * absent or wrongly sized tag. An empty list gives a zero-length array.
     */
    public byte[] makeCDOLData(String cdolTag){
    	byte res[]=null;
    	byte cdol[] = tlvICCardDataMap.get(cdolTag);//CDOL对象列表
    	byte[] tag = new byte[3];
    	byte[] cdolDataBuf = new byte[256];
    	int cdolDataBufLen=0;
    	//全部是cdol数据
		int i=0;
		if ( cdol!=null ){
			while( i<cdol.length )
			{
				int taglen,datalen;
				if ( (cdol[i]&0x1f)==0x1f ){
					taglen=2;
				}
				else{
					taglen=1;
				}
				if( i+taglen>=cdol.length ){
					System.out.println("cdol数据长度错误");
					return res;
				}
				System.arraycopy(cdol, i, tag, 0, taglen);
				i+=taglen;
				datalen = Util.UnB(cdol[i++]);
				
				byte[] data = tlvICCardDataMap.get(Util.BinToHex(tag,0,taglen));
				if( data==null || data.length!=datalen ){
					System.out.println("缺少cdol数据"+Util.BinToHex(tag,0,taglen)+"或长度错误");
					return res;
				}
				
				System.out.println("gen ac "+Util.BinToHex(tag,0,taglen)+" data="+Util.B2Hex(data));
				if( cdolDataBufLen+data.length > cdolDataBuf.length ){
					System.out.println("cdol数据过长");
					return res;
				}
				System.arraycopy(data, 0, cdolDataBuf, cdolDataBufLen, data.length);
				cdolDataBufLen+=data.length;
				
			}
			res = new byte[cdolDataBufLen];
			System.arraycopy(cdolDataBuf, 0, res, 0, cdolDataBufLen);
		}
		else
			System.out.println("缺少风险管理数据对象列表数据1");

		return res;
    }

    /**
     * Builds the second GENERATE AC from CDOL2 (8D): 80 AE, the given P1 (for example GEN_AC_TC),
     * 00, Lc, then the data. It returns null when the CDOL2 data cannot be built.
     */
    public byte[] makeGenAC2(byte p1)
    {
    	byte[] cmd;
    	
    	byte[] data = makeCDOLData("8D");
    	if( data==null ){
    		System.out.println("make gen ac2 error");
    		cmd = null;
    	}
    	else{
    		cmd = new byte[data.length + 5];
    		System.arraycopy(Util.HexToBin("80AE8000"), 0, cmd, 0, 4);
    		cmd[2] = p1;
    		cmd[4] = (byte) data.length;
    		System.arraycopy(data, 0, cmd, 5, data.length);
    	}
    	return cmd;
    }
    
    /**
     * Replays two recorded card packets, the first with byte 2 set to 1 to start a fresh set, and
     * then a buffer declaring a two-byte internal-auth payload, which runs the full
     * AddInternalAuthData pipeline.
     */
    public void test(){
    	AddICData(Util.HexToBin("00190101F900476F458408A000000333010101A539500A50424F432044454249548701019F38099F7A019F02065F2A025F2D027A689F1101019F120A50424F43204445424954BF0C059F4D020B0A004E704C5713622908328425428512D211122003601248130F9F1F3499622908328425428512D1561569999999991001005123456110101021111D00000000000D00000000000D0123456036012481300010700E9F610220209F6201005F20022020104D704B5A096229083284254285125F3401018E0C000000000000000002031F009F0D05D8609CA8009F0E0500100000009F0F05D8689CF8005F24032111295F280201569F0702FF005F250313112900B77081B49F4681B0F9712D6305804F2649F15C83A6F734CA9A4E5753878FCD89F32D79C23D6064D30C3C872CC9942E46F02F5C67858D4D9F894AB8FABBDF0A1E16FD1D42F86CCCEACE734D15BC23B2FBB9E615067F58BC98CD39F678D3C8CC8F923DA5FEF8032EE466052844510A97E21582EA8EC461A5732B2718EB8038A37F1484A5FD7B06157642BDB397DE2ED041B1C4360EDFDB9332C8040A44384EB845EE07E298EA228B5AA8FE4DB0AFC548D1B2800652D9DCCC54001D701B9F4701039F480AFF85DF5011A3814206939F49039F37049F4A018200B67081B39381B093EFC16746361921569FEF81D4804F91D2D28B85F8C128BAE145226F60BF6F"));
    	AddICData(Util.HexToBin("00190000160206000000000001828550C6B5FCCFB9C111A2C288EB21B556C388C166710266B02B69A40277512DB57F24FF39A0DC874AB1155AFE9B4FC7EAEED2B01ECC3EDDE2D88F748E2B5501D79F704B76767FB6934AF4C4DE8B25A41085E9D148779F96E21B4A59206A5F12D37492F205AABE0F4BDB88E967656F930223FA0476C211B8E9F3D9B312A602821A36B31BB7891359C800B67081B39081B0809AD13A7E0C86E8328625035EE4EDAA76659B4C6F2A8545F19D18A13851CD4158E3E490220955AF32D4F0EB14D3B49951EBCEF083460AD0DBDA11739E2CF910E1616BA6C07BB0582B5B0C95D49CF0A292D234D8CD013448EC92234BB2C2D2B4BEB72D90D4590E5986D2E63527B884D241D7C64A4E2E24EDEF4909DD85AE865D4BC3AAF7806CA5A6FAF41DB8B667E66341D34F2BF65B506E7B170FBAC32C4AB75E2F5F06B808FE3C194DA616C5FE5352004270409F320103922480729CBEF1DE177C337DD4806BCE5AFA317AFC1F60B59813EF3981D805612CD91310AF1D8F01039F631003090000333530310000000000000000004E704C8C1B9F02069F03069F1A0295055F2A029A039C019F37049F21039F4E148D1A8A029F02069F03069F1A0295055F2A029A039C019F37049F21039F420201569F4401025F300202209F08020020000A70089F1401009F23010000249C01224F08A0000003330101019F"));
    	AddInternalAuthData(Util.HexToBin("0000020001"));
    }
}
