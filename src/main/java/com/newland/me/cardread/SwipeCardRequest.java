/*
 * Builds a card-read command with code 0x11 0x02 whose fields carry FieldSpec tags, length limits
 * and codecs. The constructor turns module types and track choices into bitmasks and resolves the
 * algorithm name through the static algorithmMapping table. It takes the key index, and the key
 * bytes when the working key is marked as an outside key. The nested SwipeCardResponse holds the
 * decoded reply fields and derives module types, swipe result, expiry date and service code from
 * them; its account field is decoded by AccountNumberCodec.
 */
package com.newland.me.cardread;

import com.newland.me.base.DefaultRequestHandler;
import com.newland.me.base.codec.ByteArrayCodec;
import com.newland.me.base.codec.ByteCodec;
import com.newland.me.base.codec.IntCodec;
import com.newland.me.base.codec.StringCodec;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.Account;
import com.newland.mtype.module.common.swiper.SwipResultType;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.codec.FieldCodec;
import com.newland.mtypex.proto.CommandResponse;
import com.newland.mtypex.proto.FieldSpec;
import com.newland.mtypex.proto.RequestCommand;
import com.newland.mtypex.proto.RequestHandler;
import com.newland.mtypex.proto.ResponseEntity;
import com.newland.mtypex.request.CommandRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequestCommand(code = {0x11,0x02},response=SwipeCardRequest.SwipeCardResponse.class)
public class SwipeCardRequest extends CommandRequest{
	// Bits of modelMask, one per reader module; the response reads the same bits back.
	private static final int MASK_SWIPER= 0x01;
	// ICC
	private static final int MASK_ICCARD= 0x02;
	// NCC
	private static final int MASK_NC_ICCARD= 0x04;
	
	// Bits of readModel, one per track; the IC second-track value 0x12 includes the second-track
	// bit 0x02.
	private static final int MASK_FIRSTTRACK = 0x01;
	// 二磁道
	private static final int MASK_SECONDTRACK = 0x02;
	// ic 二磁道
	private static final int MASK_IC_SECONDTRACK = 0x12;
	// 三磁道
	private static final int MASK_THIRDTRACK = 0x04;

	
	private static final int DATA_WITH_PADDING = 0x01;
	
	private static final int DATA_WITHOUT_PADDING = 0x00;
	
	@FieldSpec(
			name = "读卡模式", tag = 0x00, maxLen = 1,minLen=1,codec = ByteCodec.class
			)
	
	private byte modelMask=0x00;
	
	
	@FieldSpec(name = "主账号屏蔽掩码", tag = 0x03, maxLen = 1,minLen=1, codec = ByteCodec.class)
	private byte acctMask;
	

	// Carried in one byte, which is why the constructor rejects values above 0xff.
	@FieldSpec(name="超时时间",tag=0x01,maxLen=1,minLen=1,codec=IntCodec.class)
	private int timeout;
	
	@FieldSpec(name="模式",tag=0x02,maxLen=1,minLen=1,codec=ByteCodec.class)
	private byte readModel;
	
	
	@FieldSpec(name="加密算法标识",tag=0x04,maxLen=1,minLen=1,codec=IntCodec.class)
	private int encryptAlgorithm;
	
	@FieldSpec(name="密钥索引",tag=0x05,maxLen=1,minLen=1,codec=IntCodec.class)
	private int keyIndex;
	
	@FieldSpec(name="算法模式",tag=0x06,maxLen=1,minLen=1,codec=IntCodec.class)
	private int algorithmType;
	
	@FieldSpec(name="系统时间",tag=0x07,maxLen=6,minLen=6,codec=ByteArrayCodec.class)
	private byte[] systemTime;
	
	// Up to 24 bytes; empty when the working key is not an outside key.
	@FieldSpec(name="密钥",tag=0x08,maxLen=24,codec=ByteArrayCodec.class)
	private byte[] keyPayload;
	
	@FieldSpec(name="随机数(或金额)",tag=0x09,maxLen=8,codec=ByteArrayCodec.class)
	private byte[] random;
	
	@FieldSpec(name="平台流水号",tag=0x0A,maxLen=12,codec=ByteArrayCodec.class)
	private byte[] flowId;
	
	@FieldSpec(name="全屏信息",tag=0x0B,maxLen=44,codec=ByteArrayCodec.class)
	private byte[] screenInfo;
	
	@FieldSpec(name="附加信息",tag=0x0C,maxLen=256,codec=ByteArrayCodec.class)
	private byte[] extInfo;
	

	public SwipeCardRequest(ModuleType[] readModels, int timeout,SwiperReadModel[] readMode, byte acctMask,String algorithm, WorkingKey workingKey, byte[] systemTime, byte[] random, byte[] flowId){
		
		 // Each module type ORs its bit into modelMask, so repeats are harmless; swiper plus IC
		 // card gives 0x03, and any other type throws.
		 for(ModuleType t : readModels){
				if(t == ModuleType.COMMON_SWIPER){
					this.modelMask |= MASK_SWIPER;
				}else if(t == ModuleType.COMMON_ICCARD){
					this.modelMask |= MASK_ICCARD;
				}else if(t == ModuleType.COMMON_NCCARD){
					this.modelMask |= MASK_NC_ICCARD;
				}else{
					throw new IllegalArgumentException("not supported operation!");
				}
			}
		 
		 if(timeout > 0xff){
			 throw new IllegalArgumentException("not supported timeout!"+timeout);
		 }
		 this.timeout = timeout;
		 
		 this.readModel =  this.toReadMask(readMode);
		 
		this.acctMask = acctMask;
		// Unknown names throw. Every table entry uses the two-argument constructor, so
		// algorithmType is always 0 and encryptAlgorithm gets the entry's second value, e.g. 0xff
		// for BY_PLAIN_MODEL.
		AlgorithmSpec algorithmSpec = algorithmMapping.get(algorithm);
		if(algorithmSpec == null){
			throw new IllegalArgumentException("NOT SUPPORT THIS ALGORITHM!"+algorithm);
		}
		
		this.encryptAlgorithm = algorithmSpec.algorithmId;
		this.algorithmType = algorithmSpec.type;
		// Both branches send the index; key bytes are sent only for an outside working key.
		if(workingKey.isUsingOutWK()){
			this.keyIndex = workingKey.getIndex();
			this.keyPayload = workingKey.getWk();
		}else{
			this.keyIndex = workingKey.getIndex();
			this.keyPayload = new byte[0];
		}
		
		// These arrays are stored as given, without copying.
		this.systemTime = systemTime;
		this.random = random;
		this.flowId = flowId;
	}
	
	private byte toReadMask(SwiperReadModel[] readMode) {
		int mask = 0x00;
		// Tracks accumulate by OR, so first and third give 0x05; READ_IC_SECOND_TRACK returns 0x12
		// at once, discarding bits already set and ignoring later entries, and unknown values
		// throw.
		for(SwiperReadModel m : readMode){
			if(m == SwiperReadModel.READ_FIRST_TRACK){
				mask |= MASK_FIRSTTRACK;
			}else if(m == SwiperReadModel.READ_SECOND_TRACK){
				mask |= MASK_SECONDTRACK;
			}else if(m == SwiperReadModel.READ_IC_SECOND_TRACK){
				return (byte)(MASK_IC_SECONDTRACK & 0xff);
			}else if(m == SwiperReadModel.READ_THIRD_TRACK){
				mask |= MASK_THIRDTRACK;
			}else{
				throw new IllegalArgumentException("not support read model!");
			}
		}
		return (byte)(mask & 0xff);
	}

	@ResponseEntity
	public static final class SwipeCardResponse extends CommandResponse{
		
		private static final long serialVersionUID = 7980345612313197152L;
		
		/**
		 *    开启的读卡模式
		 */
		@FieldSpec(name = "开启的读卡模式", tag = 0x00, maxLen = 1,minLen=1,codec = ByteCodec.class)
		private byte modelMask;
		
		/**
		 * Decoded by AccountNumberCodec below.
		 */
		@FieldSpec(name = "主账号", tag = 0x01, maxLen = 10, codec = AccountNumberCodec.class)
		private String account;
		
		/**
		 *    1磁道
		 */
		@FieldSpec(name = "1磁道", tag = 0x02, maxLen = 256, codec = ByteArrayCodec.class)
		private byte[] firstTrackData;

		/**
		 * 2磁道
		 */
		@FieldSpec(name = "2磁道", tag = 0x03, maxLen = 256, codec = ByteArrayCodec.class)
		private byte[] secondTrackData;
		
		/**
		 * 3磁道
		 */
		@FieldSpec(name = "3磁道", tag = 0x04, maxLen = 256, codec = ByteArrayCodec.class)
		private byte[] thirdTrackData;
		
		@FieldSpec(name="二磁的有效期+服务代码",tag=0x05,maxLen=7,codec=StringCodec.class)
		private String validService;
		
		@FieldSpec(name="ksn",tag=0x06,maxLen=10,codec=ByteArrayCodec.class)
		private byte[] ksn;

		
		@FieldSpec(name="附加信息",tag=0x07,maxLen=256,codec=ByteArrayCodec.class)
		private byte[] extInfo;
		
		public SwipeCardResponse(){
		}
		
		public ModuleType[] getModuleTypes() {
			List<ModuleType> readMode = new ArrayList<ModuleType>();
			// The else-if chain yields at most one type, the lowest set bit: a mask of 0x06
			// returns only COMMON_ICCARD, and no bits set returns an empty array.
			if ((modelMask & MASK_SWIPER) != 0) {
				readMode.add(ModuleType.COMMON_SWIPER);
			} else if ((modelMask & MASK_ICCARD) != 0) {
				readMode.add(ModuleType.COMMON_ICCARD);
			} else if ((modelMask & MASK_NC_ICCARD) != 0) {
				readMode.add(ModuleType.COMMON_NCCARD);
			} 
			return readMode.toArray(new ModuleType[readMode.size()]);
		}

		public SwipResultType getSwipResult() {
			// Only a modelMask of exactly 0x11 counts as failure; every other value reports
			// success.
			if(modelMask == 0x11){
				return SwipResultType.SWIP_FAILED;
			}else{
				return SwipResultType.SUCCESS;
			}
		}

		public Account getAccount() {
			return new Account(account,"");
		}

		public byte[] getFirstTrackData() {
			return firstTrackData;
		}

		public byte[] getSecondTrackData() {
			return secondTrackData;
		}

		public byte[] getThirdTrackData() {
			return thirdTrackData;
		}

		public String getExpiryDate(){
			// validService must be exactly seven characters: the first four are the expiry date,
			// the last three the service code, so "ABCDEFG" splits into "ABCD" and "EFG".
			if(validService==null||validService.equals("")||validService.length()!=7){
				return "";
			}
			String expiryD=validService.substring(0,4);
			return expiryD;
			
		}

		public String getServiceCode(){
			// Same length rule as getExpiryDate; anything else yields an empty string.
			if(validService==null||validService.equals("")||validService.length()!=7){
				return "";
			}
			String serviceC=validService.substring(4);
			return serviceC;
			
		}

		public byte[] getKsn() {
			return ksn;
		}

		public byte[] getExtInfo() {
			return extInfo;
		}

	}
	
	@Override
	public RequestHandler createRequestHandler() {
		// Each call returns a new handler.
		return new DefaultRequestHandler();
	}
	
	// Filled by the static initializer when the class is initialised, before any constructor runs,
	// and only read afterwards.
	private final static Map<String,AlgorithmSpec> algorithmMapping = new HashMap<String,AlgorithmSpec>();
	
	static{
		algorithmMapping.put("BY_FULLTRACK_ENCRYPT_MODEL", new AlgorithmSpec(0xff,0));
		algorithmMapping.put("BY_FUIOU_MODEL", new AlgorithmSpec(0xff,0));
		algorithmMapping.put("BY_UNIONPAY_MODEL", new AlgorithmSpec(0xff, 1));
		algorithmMapping.put("BY_MINIPAY_MODEL", new AlgorithmSpec(0xff, 2));
		algorithmMapping.put("BY_ICARDPAY_MODEL", new AlgorithmSpec(0xff,3));
		algorithmMapping.put("BY_ALLINPAY_MODEL", new AlgorithmSpec(0xff,4));
		algorithmMapping.put("BY_QDONE_MODEL", new AlgorithmSpec(0xff,5));
		
		algorithmMapping.put("BY_99BILL_MODEL", new AlgorithmSpec(0x01,6));
		
		algorithmMapping.put("BY_CHINAUMS_BOX_MODEL", new AlgorithmSpec(0xff,7));
		algorithmMapping.put("BY_HEFU_MODEL", new AlgorithmSpec(0xff,8));
		algorithmMapping.put("BY_HANDPAY_MODEL", new AlgorithmSpec(0x02,9));
		
		algorithmMapping.put("BY_LAKALA_KAIDIANBAO_MODEL", new AlgorithmSpec(0x02,10));
		
		algorithmMapping.put("BY_GUOTONGFY_MODEL", new AlgorithmSpec(0xff,11));
		
		algorithmMapping.put("BY_DIANYIN_MODEL", new AlgorithmSpec(0xff,12));
		
		algorithmMapping.put("BY_HANXIN_MODEL", new AlgorithmSpec(0xff,13));
		algorithmMapping.put("BY_EPTOK_MODEL", new AlgorithmSpec(0x02,14));
		
		algorithmMapping.put("BY_YIFUBAO_MODEL", new AlgorithmSpec(0xff,14));

		algorithmMapping.put("BY_JIFUBAO_MODEL", new AlgorithmSpec(0xff,18));
		
		algorithmMapping.put("BY_M10_MODEL", new AlgorithmSpec(0xff,19));
		
		algorithmMapping.put("BY_PLAIN_MODEL", new AlgorithmSpec(0x02,0xff));
		
	}
	
	// Table entry: mask and algorithmId come from the two-argument constructor, and type stays 0
	// unless the three-argument form is used.
	private static class AlgorithmSpec{
		private int mask;
		private int algorithmId;
		private int type=0;
		
		public AlgorithmSpec(int mask,int algorithmId){
			this.mask = mask;
			this.algorithmId = algorithmId;
		}
		
		public AlgorithmSpec(int mask,int algorithmId,int type){
			this(mask,algorithmId);
			this.type = type;
		}
	}

	private static final class MaskValues{
		
		public static final int FULL_MASK = 0xFF;
		
		public static final int DUAL_VALUE = 0x02;
		
		public static final int SINGLE_VALUE = 0x01;
	}
	
	public static class AccountNumberCodec implements FieldCodec{

		@Override
		public Object decode(byte[] data, int from, int length) throws Exception {
			// BCD 解码，'E' 显示为 '*'，'F' 之后为填充
			String accountNumber = ISOUtils.bcd2str(data, from, length *2 ,false).replace('E', '*');
			// Each byte yields two digits, hence length*2; bytes 12 34 EE 56 7F decode to
			// 1234EE567F, become 1234**567F and are cut at the first 'F' to 1234**567, while an
			// 'F' in first position leaves the string whole.
			int fPos = accountNumber.indexOf('F');
			if(fPos>0){
				return accountNumber.substring(0, fPos);
			}
			return accountNumber;
		}

		@Override
		public byte[] encode(Object source) throws Exception {
			// The codec only decodes account numbers from replies.
			throw new UnsupportedOperationException("not supported this method!");
		}
		
	}
	
}
