/*
 * Holds terminal parameters in memory and converts them to and from a fixed binary record.
 * PosParams.GetBuf writes every field in declaration order into one byte array, and CopyBuf reads
 * them back in the same order, so the two methods must be changed together. The nested BC and Func
 * types pack their one-bit flags into 2 and 4 bytes, and each of the ten TPosOperator entries
 * takes 10 bytes. The static fields at the top are process-wide values shared by every user of the
 * class and are not part of the record.
 */
package bt.fsk;

public class PosPara {
	/**
	 * Sizes the operator array. The record gives 10 bytes to each operator, and the loops in
	 * GetBuf and CopyBuf count to a literal 10, so they must change along with this value.
	 */
	public static final int		TPOS_MAX_OPERATOR		= 10;
	public static String 		BankIP					= "203.0.113.10";
	public static int 			BankPort				= 12346;
	public static String 		TermNo					= "00000000";
	public static String 		MerchNo					= "000000000000000";
	/**
	 * The key bytes come from the string in the platform default charset; for these ASCII digits
	 * that gives 16 bytes.
	 */
	public static byte[] 		tmk						= "1111111111111111".getBytes();
	public static int 			QDKeyType				= 0xD4;
	static String				pici					= "000000";

/**
 * One operator entry, serialized as a 10-byte block: number at bytes 0-2, password at 3-7, role at
 * 8 and use at 9.
 */
public static class TPosOperator {
	public byte[]		opno				= new byte[3];	//3
	public byte[]		pass				= new byte[5];	//5
	public byte			role;								//角色
	public byte			use;								//使用情况		
	/**
	 * Builds a fresh 10-byte copy using the same offsets SetData reads, so the two methods stay
	 * mirror images.
	 */
	byte[]	GetBuf(){
		byte[] res = new byte[10];
		System.arraycopy(opno, 0, res, 0, opno.length);
		System.arraycopy(pass, 0, res, 3, pass.length);
		res[8]		= this.role;
		res[9]		= this.use;
		
		return res;
	}
	/**
	 * Reads exactly 10 bytes starting at offset. If data is shorter than offset+10, arraycopy
	 * throws ArrayIndexOutOfBoundsException.
	 */
	void SetData(byte[] data, int offset, int len){
		System.arraycopy(data, offset, opno, 0, opno.length);
		System.arraycopy(data, offset+opno.length, pass, 0, pass.length);
		this.role	= data[offset+8];
		this.use	= data[offset+9];
		
		
	}
}

/**
 * The full parameter set. Each byte array's length is its fixed slot width in the record, so
 * resizing any array shifts every later field.
 */
public static class PosParams {
	public byte[]		Tag					= new byte[4];
	public byte[]		MerchNo				= new byte[16];
	public byte[]		TermNo				= new byte[9];
	public byte[]		MechName			= new byte[41];	//打印名称
	public byte[]		curYYMM				= new byte[15];
	public byte[]		FlowNo				= new byte[7];	//交易流水号
	public byte[]		BatNo				= new byte[7];	//交易批号
	public byte[]		MaxTuiHuoJinE		= new byte[13];	//退货金额上限
	public byte[]		ManPass				= new byte[9];	//管理员密码
	public byte[]		SafePass			= new byte[7];	//安全密码
	public byte[]		ZhuGuanPass			= new byte[7];	//主管密码
	public byte[]		ShangHangDaiMa		= new byte[5];	//商行代码
	public byte[]		BenDiDiQuMa			= new byte[5];	//本地地区码
	/**
	 * Packed into 2 bytes directly after the 13 leading text fields, at record offset 145.
	 */
	public BC			bc					= new BC();		//2
	public byte			mode;
	public byte[]		TPDU				= new byte[12];
	public byte[]		JYTimeOut			= new byte[2];	//2
	public byte[]		JYRedialCnt			= new byte[2];	//2
	public byte[]		PosPIP1				= new byte[16];	//16
	public byte[]		PosPPort1			= new byte[6];	//6
	public byte[]		PosPIP2				= new byte[16];	//16
	public byte[]		PosPPort2			= new byte[6];	//6
	public byte[]		gprsDailNum			= new byte[21];	//20+1
	public byte[]		gprsAPN				= new byte[11];	//10+1
	public byte[]		gprsUser			= new byte[17];	//16+1
	public byte[]		gprsPass			= new byte[17];	//16+1
	/**
	 * Packed into 4 bytes at record offset 274.
	 */
	public Func			func				= new Func();	//4
	public byte			ChongFaCnt;							//重发次数
	public byte			PrintPage;							//打印联数
	public byte[]		MaxJiaoYiBiShu		= new byte[2];	//最大交易笔数
	public byte			KeyIndex;							//当前密钥索引
	public byte			ClearJiaoYiFlow;					//是否清空交易流水
	public byte			PosState;							//pos当前状态	
	public byte[]		SignInOper			= new byte[3];
	/**
	 * The constructor fills every slot, so GetBuf and CopyBuf can dereference each entry without a
	 * null check.
	 */
	public TPosOperator	oper[]				= new TPosOperator[TPOS_MAX_OPERATOR]; //10*10 =100
	public byte 		dfno;
	public byte			pinKeyIndex;
	public byte			macKeyIndex;
	public byte			trkKeyindex;
	public byte			icSrc;								//当前使用的IC卡组件
	
	public PosParams(){
		for(int i=0;i<TPOS_MAX_OPERATOR;i++)
			oper[i]			= new TPosOperator();
	}

	/**
	 * Serializes the fields in declaration order into a 394-byte array. The fields fill 393 bytes:
	 * the 13 text fields end at 145, bc takes 145-146, mode sits at 147, the operator block spans
	 * 288-387 and icSrc lands at 392, so byte 393 stays zero.
	 */
	public byte[] GetBuf() {
		int offset	= 0;
		byte []result	= new byte[394];
		
		System.arraycopy(Tag, 0, result, offset, Tag.length);
		offset				+= Tag.length;
		System.arraycopy(MerchNo, 0, result, offset, MerchNo.length);
		offset				+= MerchNo.length;
		System.arraycopy(TermNo, 0, result, offset, TermNo.length);
		offset				+= TermNo.length;
		System.arraycopy(MechName, 0, result, offset, MechName.length);
		offset				+= MechName.length;
		System.arraycopy(curYYMM, 0, result, offset, curYYMM.length);
		offset				+= curYYMM.length;
		System.arraycopy(FlowNo, 0, result, offset, FlowNo.length);
		offset				+= FlowNo.length;
		System.arraycopy(BatNo, 0, result, offset, BatNo.length);
		offset				+= BatNo.length;
		System.arraycopy(MaxTuiHuoJinE, 0, result, offset, MaxTuiHuoJinE.length);
		offset				+= MaxTuiHuoJinE.length;
		System.arraycopy(ManPass, 0, result, offset, ManPass.length);
		offset				+= ManPass.length;
		System.arraycopy(SafePass, 0, result, offset, SafePass.length);
		offset				+= SafePass.length;
		System.arraycopy(ZhuGuanPass, 0, result, offset, ZhuGuanPass.length);
		offset				+= ZhuGuanPass.length;
		System.arraycopy(ShangHangDaiMa, 0, result, offset, ShangHangDaiMa.length);
		offset				+= ShangHangDaiMa.length;
		System.arraycopy(BenDiDiQuMa, 0, result, offset, BenDiDiQuMa.length);
		offset				+= BenDiDiQuMa.length;
		
		// Copies only the 2 bytes that BC.GetBuf produces, so widening BC means changing this
		// count and the one in CopyBuf.
		System.arraycopy(bc.GetBuf(), 0, result, offset, 2);
		offset				+= 2;
		result[offset++]		= this.mode;
		System.arraycopy(TPDU, 0, result, offset, TPDU.length);
		offset				+= TPDU.length;
		System.arraycopy(JYTimeOut, 0, result, offset, JYTimeOut.length);
		offset				+= JYTimeOut.length;
		System.arraycopy(JYRedialCnt, 0, result, offset, JYRedialCnt.length);
		offset				+= JYRedialCnt.length;
		System.arraycopy(PosPIP1, 0, result, offset, PosPIP1.length);
		offset				+= PosPIP1.length;
		System.arraycopy(PosPPort1, 0, result, offset, PosPPort1.length);
		offset				+= PosPPort1.length;
		System.arraycopy(PosPIP2, 0, result, offset, PosPIP2.length);
		offset				+= PosPIP2.length;
		System.arraycopy(PosPPort2, 0, result, offset, PosPPort2.length);
		offset				+= PosPPort2.length;
		System.arraycopy(gprsDailNum, 0, result, offset, gprsDailNum.length);
		offset				+= gprsDailNum.length;
		System.arraycopy(gprsAPN, 0, result, offset, gprsAPN.length);
		offset				+= gprsAPN.length;
		System.arraycopy(gprsUser, 0, result, offset, gprsUser.length);
		offset				+= gprsUser.length;
		System.arraycopy(gprsPass, 0, result, offset, gprsPass.length);
		offset				+= gprsPass.length;
		// Copies a fixed 4 bytes, which must match the size of Func.GetBuf's result and the step
		// in CopyBuf.
		System.arraycopy(func.GetBuf(), 0, result, offset, 4);
		offset				+= 4;
		result[offset++]		= this.ChongFaCnt;
		result[offset++]		= this.PrintPage;
		System.arraycopy(MaxJiaoYiBiShu, 0, result, offset, MaxJiaoYiBiShu.length);
		offset				+= MaxJiaoYiBiShu.length;
		
		result[offset++]		= this.KeyIndex;
		result[offset++]		= this.ClearJiaoYiFlow;
		result[offset++]		= this.PosState;
		
		System.arraycopy(SignInOper, 0, result, offset, SignInOper.length);
		offset				+= SignInOper.length;
		
		// Writes ten 10-byte operator blocks in array order. The literal 10 must match
		// TPOS_MAX_OPERATOR, or trailing entries are dropped or the index runs past the array.
		for(int i=0;i<10;i++){
			System.arraycopy(this.oper[i].GetBuf(), 0, result, offset, 10);
			offset				+=10;	
		}
		
		result[offset++]		= this.dfno;
		result[offset++]		= this.pinKeyIndex;
		result[offset++]		= this.macKeyIndex;
		result[offset++]		= this.trkKeyindex;
		result[offset++]		= this.icSrc;
		
		return result;
	}
	
	/**
	 * Does the reverse of GetBuf: it reads the same 393 bytes in the same order, starting at
	 * offset, and overwrites every field in place. data must hold at least offset+393 bytes;
	 * otherwise a copy throws part-way, leaving the earlier fields already updated.
	 */
	public void CopyBuf(byte[] data, int offset, int len) {
		int oft				= offset;
		
		System.arraycopy(data, oft, Tag, 0, Tag.length);
		oft				+= Tag.length;
		System.arraycopy(data, oft, MerchNo, 0, MerchNo.length);
		oft				+= MerchNo.length;
		System.arraycopy(data, oft, TermNo, 0, TermNo.length);
		oft				+= TermNo.length;
		System.arraycopy(data, oft, MechName, 0, MechName.length);
		oft				+= MechName.length;
		System.arraycopy(data, oft, curYYMM, 0, curYYMM.length);
		oft				+= curYYMM.length;
		System.arraycopy(data, oft, FlowNo, 0, FlowNo.length);
		oft				+= FlowNo.length;
		System.arraycopy(data, oft, BatNo, 0, BatNo.length);
		oft				+= BatNo.length;
		System.arraycopy(data, oft, MaxTuiHuoJinE, 0, MaxTuiHuoJinE.length);
		oft				+= MaxTuiHuoJinE.length;
		System.arraycopy(data, oft, ManPass, 0, ManPass.length);
		oft				+= ManPass.length;
		System.arraycopy(data, oft, SafePass, 0, SafePass.length);
		oft				+= SafePass.length;
		System.arraycopy(data, oft, ZhuGuanPass, 0, ZhuGuanPass.length);
		oft				+= ZhuGuanPass.length;
		System.arraycopy(data, oft, ShangHangDaiMa, 0, ShangHangDaiMa.length);
		oft				+= ShangHangDaiMa.length;
		System.arraycopy(data, oft, BenDiDiQuMa, 0, BenDiDiQuMa.length);
		oft				+= BenDiDiQuMa.length;
		
		// BC unpacks its flags from these 2 bytes, and the unused high bits of the second byte are
		// dropped.
		bc.SetData(data, oft, 2);
		oft				+= 2;
		mode				= data[oft++];
		System.arraycopy(data, oft, TPDU, 0, TPDU.length);
		oft				+= TPDU.length;
		System.arraycopy(data, oft, JYTimeOut, 0, JYTimeOut.length);
		oft				+= JYTimeOut.length;
		System.arraycopy(data, oft, JYRedialCnt, 0, JYRedialCnt.length);
		oft				+= JYRedialCnt.length;
		System.arraycopy(data, oft, PosPIP1, 0, PosPIP1.length);
		oft				+= PosPIP1.length;
		System.arraycopy(data, oft, PosPPort1, 0, PosPPort1.length);
		oft				+= PosPPort1.length;
		System.arraycopy(data, oft, PosPIP2, 0, PosPIP2.length);
		oft				+= PosPIP2.length;
		System.arraycopy(data, oft, PosPPort2, 0, PosPPort2.length);
		oft				+= PosPPort2.length;
		System.arraycopy(data, oft, gprsDailNum, 0, gprsDailNum.length);
		oft				+= gprsDailNum.length;
		System.arraycopy(data, oft, gprsAPN, 0, gprsAPN.length);
		oft				+= gprsAPN.length;
		System.arraycopy(data, oft, gprsUser, 0, gprsUser.length);
		oft				+= gprsUser.length;
		System.arraycopy(data, oft, gprsPass, 0, gprsPass.length);
		oft				+= gprsPass.length;
		
		// Func reads bits from 4 bytes and ignores bits 3-7 of the last one.
		func.SetData(data, oft, 4);
		oft				+= 4;
		ChongFaCnt			= data[oft++];
		PrintPage			= data[oft++];
		System.arraycopy(data, oft, MaxJiaoYiBiShu, 0, MaxJiaoYiBiShu.length);
		oft				+= MaxJiaoYiBiShu.length;
		
		KeyIndex			= data[oft++];
		ClearJiaoYiFlow		= data[oft++];
		PosState			= data[oft++];
		
		System.arraycopy(data, oft, SignInOper, 0, SignInOper.length);
		oft				+= SignInOper.length;
		
		// Reuses the operator objects created in the constructor rather than allocating new ones.
		for(int i=0;i<10;i++){
			oper[i].SetData(data, oft, 10);
			oft				+= 10;
		}
		
		dfno				= data[oft++];
		pinKeyIndex			= data[oft++];
		macKeyIndex			= data[oft++];
		trkKeyindex			= data[oft++];
		icSrc				= data[oft++];
	}
}

/**
 * Feature switches stored one per bit: 27 flags over 4 bytes, lowest bit first in each byte, with
 * bits 3-7 of byte 3 unused.
 */
public static class Func {
	public byte				pboc;
	public byte				nfc;
	public byte				yue;
	public byte 			yuShouQuan;					//预授权
	public byte 			yuShouQuanCheXiao;			//预授权撤销
	public byte 			wanChengQingQiu;			//完成请求
	public byte 			wanChengCheXiao;			//完成撤销
	public byte 			xiaoFeiCheXiao;				//消费撤销
	public byte 			tuiHuo;						//退货
	public byte 			liXianJieSuan;				//离线结算
	public byte 			jieSuanTiaoZheng; 			//结算调整
	public byte 			wanChengTongZhi;			//完成通知
	public byte 			dianZhiXianJinTuoJiXiaoFei;	//电子现金脱机消费
	public byte 			fenQiXiaoFei;				//分期消费
	public byte 			fenQiCheXiao;				//分期撤销
	public byte 			jiFenXiaoFei;				//积分消费
	public byte 			jiFenXiaoFeiCheXiao;		//积分撤销
	public byte 			pbocJieDaiJiQuanChun;
	public byte					yuYueXiaoFei;
	public byte					yuYueXiaoFeiCheXiao;
	public byte					dingGouXiaoFei;
	public byte					dingGouXiaoFeiCheXiao;
	public byte					ciTiaoKaChongZhi;			//磁条卡充值
	public byte					jieSuanHouQianTui;			//结算后签退
	public byte 			jieshouChaoShiLiKeChongZheng;//接收超时立刻冲正
	public byte 			CZFlag;					//打印时已冲正
	public byte 			SignInPOSP;				//签到承兑方
	
	/**
	 * Turns each flag into 0 or 1 by shifting its bit down and masking. For example, a first data
	 * byte of 0x05 sets pboc=1, nfc=0 and yue=1.
	 */
	void	SetData(byte[] data, int offset, int len){
		pboc				= (byte)((data[offset+0] >> 0) & 0x01);			//					8-1	0
		nfc					= (byte)((data[offset+0] >> 1) & 0x01);			//					8-2	1
		yue					= (byte)((data[offset+0] >> 2) & 0x01);			//余额查询			8-3	2
		yuShouQuan			= (byte)((data[offset+0] >> 3) & 0x01);			//预授权			8-4	3
		yuShouQuanCheXiao	= (byte)((data[offset+0] >> 4) & 0x01);			//预授权撤销		8-5	4
		wanChengQingQiu		= (byte)((data[offset+0] >> 5) & 0x01);			//完成请求			8-6	5
		wanChengCheXiao		= (byte)((data[offset+0] >> 6) & 0x01);			//完成撤销			8-7	6
		xiaoFeiCheXiao		= (byte)((data[offset+0] >> 7) & 0x01);			//消费撤销			8-8	7
		
		tuiHuo				= (byte)((data[offset+1] >> 0) & 0x01);
		liXianJieSuan		= (byte)((data[offset+1] >> 1) & 0x01);			
		jieSuanTiaoZheng	= (byte)((data[offset+1] >> 2) & 0x01);			
		wanChengTongZhi		= (byte)((data[offset+1] >> 3) & 0x01);			
		dianZhiXianJinTuoJiXiaoFei		= (byte)((data[offset+1] >> 4) & 0x01);			
		fenQiXiaoFei		= (byte)((data[offset+1] >> 5) & 0x01);			
		fenQiCheXiao		= (byte)((data[offset+1] >> 6) & 0x01);			
		jiFenXiaoFei		= (byte)((data[offset+1] >> 7) & 0x01);
		
		jiFenXiaoFeiCheXiao	= (byte)((data[offset+2] >> 0) & 0x01);
		pbocJieDaiJiQuanChun	= (byte)((data[offset+2] >> 1) & 0x01);
		yuYueXiaoFei		= (byte)((data[offset+2] >> 2) & 0x01);
		yuYueXiaoFeiCheXiao	= (byte)((data[offset+2] >> 3) & 0x01);
		dingGouXiaoFei		= (byte)((data[offset+2] >> 4) & 0x01);
		dingGouXiaoFeiCheXiao	= (byte)((data[offset+2] >> 5) & 0x01);
		ciTiaoKaChongZhi	= (byte)((data[offset+2] >> 6) & 0x01);
		jieSuanHouQianTui	= (byte)((data[offset+2] >> 7) & 0x01);
		jieshouChaoShiLiKeChongZheng= (byte)((data[offset+3] >> 0) & 0x01);
		CZFlag				= (byte)((data[offset+3] >> 1) & 0x01);
		SignInPOSP			= (byte)((data[offset+3] >> 2) & 0x01);

	}
	/**
	 * Rebuilds the 4 bytes by OR-ing each flag into its bit. Flags must hold 0 or 1: a larger
	 * value, once shifted, also sets neighbouring bits, and a negative one fills the byte through
	 * sign extension.
	 */
	byte[] GetBuf() {
		byte[] result		= new byte[4];
		result[0]		|= (pboc << 0);
		result[0]		|= (nfc << 1);
		result[0]		|= (yue << 2);
		result[0]		|= (yuShouQuan << 3);
		result[0]		|= (yuShouQuanCheXiao << 4);		
		result[0]		|= (wanChengQingQiu << 5);			
		result[0]		|= (wanChengCheXiao << 6);			
		result[0]		|= (xiaoFeiCheXiao << 7);			
		result[1]		|= (tuiHuo << 0);
		result[1]		|= (liXianJieSuan << 1);			
		result[1]		|= (jieSuanTiaoZheng << 2);			
		result[1]		|= (wanChengTongZhi << 3);			
		result[1]		|= (dianZhiXianJinTuoJiXiaoFei << 4);			
		result[1]		|= (fenQiXiaoFei << 5);			
		result[1]		|= (fenQiCheXiao << 6);			
		result[1]		|= (jiFenXiaoFei << 7);
		
		result[2]		|= (jiFenXiaoFeiCheXiao << 0);
		result[2]		|= (pbocJieDaiJiQuanChun << 1);
		result[2]		|= (yuYueXiaoFei << 2);
		result[2]		|= (yuYueXiaoFeiCheXiao << 3);
		result[2]		|= (dingGouXiaoFei << 4);
		result[2]		|= (dingGouXiaoFeiCheXiao << 5);
		result[2]		|= (ciTiaoKaChongZhi << 6);
		result[2]		|= (jieSuanHouQianTui << 7);
		result[3]		|= (jieshouChaoShiLiKeChongZheng << 0);
		result[3]		|= (CZFlag << 1);
		result[3]		|= (SignInPOSP << 2);
		
		return result;
	}
}
/**
 * Receipt and card-entry options, 11 flags over 2 bytes in the same bit order as Func; bits 3-7 of
 * the second byte are unused.
 */
public static class BC {
	public byte				JieSuanDaYinMingXi;
	public byte				YingWen;						//英文小票
	public byte 			DefaulDeal;
	public byte 			XiaoFeiCeXiaoShuaKa; 			//消费撤销支持刷卡
	public byte 			XiaoFeiCeXiaoShuMi;				//消费撤销允许输入主帐号
	public byte 			YuShouQuanCeXiaoShuaKa;	 		//预授权撤销支持刷卡
	public byte 			YuShouQuanWanChengCeXiaoShuMi;	//预授权完成撤销允许输入主帐号
	public byte 			YuShouQuanCeXiaoShuMi;			//预授权撤销允许输入主帐号
	public byte 			YuShouQuanWanChengShuMi;		//预授权完成请求允许输入主帐号
	public byte 			gprsNeedUserPass;
	public byte				commYuBoHao;
	/**
	 * The bit positions here must match the shifts in GetBuf, or a round trip moves flags.
	 */
	void	SetData(byte[] data, int offset, int len){
		JieSuanDaYinMingXi				= (byte)((data[offset+0] >> 0) & 0x01);
		YingWen							= (byte)((data[offset+0] >> 1) & 0x01);
		DefaulDeal						= (byte)((data[offset+0] >> 2) & 0x01);			//8-3
		XiaoFeiCeXiaoShuaKa				= (byte)((data[offset+0] >> 3) & 0x01);			//消费撤销支持刷卡		8-4
		XiaoFeiCeXiaoShuMi				= (byte)((data[offset+0] >> 4) & 0x01);			//消费撤销允许输入主帐号 	8-5
		YuShouQuanCeXiaoShuaKa			= (byte)((data[offset+0] >> 5) & 0x01);			//预授权撤销支持刷卡 	8-6	
		YuShouQuanWanChengCeXiaoShuMi	= (byte)((data[offset+0] >> 6) & 0x01);			//预授权完成撤销允许输入主帐号		8-7
		YuShouQuanCeXiaoShuMi			= (byte)((data[offset+0] >> 7) & 0x01);			//预授权撤销允许输入主帐号		8-8
		
		YuShouQuanWanChengShuMi			= (byte)((data[offset+1] >> 0) & 0x01);
		gprsNeedUserPass				= (byte)((data[offset+1] >> 1) & 0x01);
		commYuBoHao						= (byte)((data[offset+1] >> 2) & 0x01);		
	}	
	byte[] GetBuf() {
		byte[] result		= new byte[2];
		// Bit 0 is OR-ed in without a shift, which again relies on the flag being exactly 0 or 1.
		result[0]		|= this.JieSuanDaYinMingXi;
		result[0]		|= (this.YingWen << 1);
		result[0]		|= (this.DefaulDeal << 2);
		result[0]		|= (this.XiaoFeiCeXiaoShuaKa << 3);
		result[0]		|= (this.XiaoFeiCeXiaoShuMi << 4);
		result[0]		|= (this.YuShouQuanCeXiaoShuaKa << 5);
		result[0]		|= (this.YuShouQuanWanChengCeXiaoShuMi << 6);
		result[0]		|= (this.YuShouQuanCeXiaoShuMi << 7);
		result[1]		|= this.YuShouQuanWanChengShuMi;
		result[1]		|= (this.gprsNeedUserPass << 1);
		result[1]		|= (this.commYuBoHao << 2);
		
		return result;
	}
}


}
