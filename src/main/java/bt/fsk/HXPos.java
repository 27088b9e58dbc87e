/*
 * Drives a card-reading POS device from the phone, either as audio FSK through the headset jack or
 * over Bluetooth through BlueConn, with one shared instance that init creates and getObj returns.
 * Most Send methods lay out a command frame in a 512-byte buffer: a zero byte, a command code,
 * then parameters. They hand it to SendPakWithOutConfirm, which adds a 'P','F' voice header for
 * F2fEncode or wraps the bytes with makeBlueToothPak. In voice mode Start opens the recorder and
 * player and runs a decode thread over F2fDecode, and every playback thread pauses that decoding
 * while it sends. Parse splits replies into PosData fields, and BigBufSend sends long payloads in
 * 304-byte blocks with a missing-block bitmap and an 8-byte XOR check, while worker threads reach
 * the UI only through the static Handler mHnd, which forwards to the PosEvent that setWnd takes
 * from the activity.
 */
package bt.fsk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder.AudioSource;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import bt.fsk.listener.BigDataListener;
import bt.fsk.listener.OnUpdatePBOCParaListener;
import bt.fsk.listener.PosEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HXPos {
	public static final byte	DES_TRACK_NONE				= 0x0;
	public static final byte	DES_TRACK_LAST8_BYTES		= 0x1;
	public static final byte	DES_TRACK_ALL				= 0x2;
	
	public static final byte	TRADE_YUE					= 0x1;					//普通余额查询
	public static final byte	TRADE_XIAOFEI				= 0x22;					//普通消费
	
	/**
	 * Extra shorts allocated in front of the recording data in mRecvFskBuf. The decode loop in
	 * Start reads at a literal offset of 20, which matches this default, so the two have to change
	 * together.
	 */
	public static int			PRE_BUF_SIZE				= 20;					//接收缓冲区前部预留的数据长度
	/**
	 * Size of the scratch buffer that every command builder allocates. A header plus payload
	 * longer than 512 bytes makes System.arraycopy throw ArrayIndexOutOfBoundsException before
	 * anything is sent.
	 */
	private final int			MAX_CMD_BUF_LEN				= 512;					//最大命令缓冲区长度
	public static boolean		debug						= false;
	/**
	 * Static, so every caller sees one transport: COMM_VOC (0) or COMM_BLUE (1). init, Start and
	 * setCommMode write it. getCommMode, DataReceived, getReceivedData and getRecvSeqNo read it to
	 * choose between the audio decoder and BlueConn.
	 */
	private static int			commMode					= 0;					//通信方式,默认语音

	public static final int		MODE_VOC					= 0;					//声音通信模式
	public static final int		MODE_BLUE					= 1;					//蓝牙方式
	public static final int		MODE_BLUE_CLEARCONNECITON_THEN_CONNECT			= 2;					//清除老的蓝牙配对，重新连接
	public static final int		MODE_BLUE_RUN_IN_SERVICE			= 3;					//后台服务中运行的蓝牙交互

	public static boolean		testFlag					= false;
	public static final int		COMM_VOC					= 0;					//声音通信
	public static final int		COMM_BLUE					= 1;					//蓝牙通信

	/**
	 * Each voice playback thread clears this while it plays and sets it again when it finishes;
	 * StartAutoTest2 also clears it. While it is false the decode loop in Start never asks the
	 * device to resend.
	 */
	public static boolean		askForResend				= true;

	/**
	 * Counts the CMD_RESEND requests sent for consecutive decode failures. It is reset on a good
	 * decode and after the third request, when MSG_RECV_FSK_ERROR is posted instead.
	 */
	public static int			askForReSendCnt				= 0;

	/**
	 * False while a voice playback thread is sending, so the decode loop skips decoding for that
	 * time; samples read meanwhile are dropped.
	 */
	static boolean				startDecode					= true;

	/**
	 * Target of the Handler callbacks. setWnd casts the activity Context to PosEvent, so the
	 * activity has to implement it or a ClassCastException is thrown. StartAutoTest sets it to
	 * null for the length of the test and puts the old value back at the end.
	 */
	public static PosEvent		mFskEvent;

	/**
	 * Collects test log lines through AddLog; StartAutoTest2 also asks it to upload the saved
	 * files.
	 */
	public  static RecordPCM rpcm = new RecordPCM();
	public static final int F2F_AUTOTEST_OK			=1;
	public static final int F2F_AUTOTEST_FAIL			=3;
	public static final int F2F_AUTOTEST_MSG			=4;
	public static final int F2F_ERROR					=5;

	public static final int FSK_LOG					=2;
	public static final int FSK_SEND_OK				=7;

	public static final int MSG_RECV_STATUS_OK			=0;
	public static final int MSG_BIG_DATA_FINSIH		=9;
	public static final int MSG_BIG_DATA_PROGRESS		=10;
	public static final int MSG_UPDATE_PBOC_CERT		=11;
	public static final int MSG_RECV_FSK_ERROR			=12;

	/**
	 * Type digit sent in the BigBufSend request; BIGBUF_BANKPARA is also the first byte
	 * UpdatePBOCAddBankPara puts in front of each bank entry.
	 */
	public static final int		BIGBUF_PROG					= 0;					//升级程序
	public static final int		BIGBUF_CERT					= 1;					//升级证书
	public static final int		BIGBUF_BANKPARA				= 2;					//升级银行参数

	public static final int		BIG_DATA_SENDOK				= 0;
	public static final int		BIG_DATA_SENDING			= 1;
	public static final int		BIG_DATA_SENDFAIL			= 2;

	public static final int		IC_SRC_LKT					= 0;
	public static final int		IC_SRC_IC					= 1;
	public static final int		IC_SRC_PSAM					= 2;

	public static final byte	INPUTPASS_WITHOUT_PAN					= 0;
	public static final byte	INPUTPASS_WITH_PAN_FROM_SWIPE_CARD		= 1;
	public static final byte	INPUTPASS_WITH_PAN_FROM_VCMD_PARAM		= 2;

	public static final byte	DLG_SHOWINFO_NOTCLOSE			= 0;
	public static final byte	DLG_SHOWINFO_KEYCLOSE			= 1;
	public static final byte	DLG_SHOWINFO_SHOWSEC			= 2;
	public static final byte	DLG_SHOWINFO_CANCEL_CLOSE		= 3;
	public static final byte	DLG_SHOWINFO_SECOND_CLOSE		= 4;

	public static final int		EVT_ERR_CONNECT_POSP				= 1000;
	public static final int		EVT_ERR_RECV_POSP_DATA_TIMEOUT		= 1001;
	public static final int		EVT_ERR_DOWNLOAD_PBOC_PARA			= 1002;
	public static final int		NOTIFY_DOWNLOAD_PBOC_PARA_SUCC		= 2000;

	public static final int		SUCC						= 0;
	/**
	 * Success codes delivered in arg1 of MSG_UPDATE_PBOC_CERT and MSG_BIG_DATA_FINSIH; BigBufSend
	 * writes 201 as a literal rather than through this name.
	 */
	public static final int		SUCC_SAVE_CERT_PARA			= 200;
	public static final int		SUCC_SAVE_BIG_DATA			= 201;
	public static final int		SUCC_SAVE_BANK_PARA			= 202;

	//语音数据MAC密钥(占位值)
	public static final byte[]	gVocDataMacKey				= {0, 0, 0, 0, 0, 0, 0, 0};
	
	
	public static final int		FIELD_CARD_MINGWEN					= 1;			//卡号明文
	public static final int		FIELD_PASS_ENCRYPT					= 2;			//PIN密文
	public static final int		FIELD_MONEY							= 3;			//金额
	public static final int		FIELD_CD2							= 4;
	public static final int		FIELD_CD3							= 5;
	public static final int		FIELD_CD1							= 6;

	public static final int		FIELD_RANDOM						= 7;			//随机数
	public static final int		FIELD_HARDNO						= 8;			//硬件编号
	public static final int		FIELD_PSAMNO						= 9;			//PSAM卡号
	public static final int		FIELD_USER_INPUT					= 10;			//用户输入内容

	public static final int		FIELD_CARD_VALID_DATE				= 11;			//有效期
	public static final int		FIELD_FKEY							= 12;			//快捷键
	public static final int		FIELD_MAC							= 13;			//MAC

	public static final int		FIELD_TERMNO						= 14;			//终端号码
	public static final int		FIELD_MERCHNO						= 15;			//商户号码
	public static final int		FILED_IC_RETURN_DATA				= 16;			//IC卡命令返回的数据

	public static final int		FIELD_MAC2							= 17;			//计算后的MAC信息
	public static final int		FIELD_UPDATE_TMK_RANDOM				= 18;			//更新TMK返回的随机数信息
	public static final int		FIELD_GENERATEAC_RET				= 19;			//generate AC返回数据
	public static final int		FIELD_8583_55						= 20;			//55域

	public static final int		FIELD_GEN_AC2_RET					= 21;			//AC2返回数据
	public static final int		FIELD_PAN							= 22;			//卡号PAN

	public static final int		FIELD_TRADE_TYPE					= 23;			//交易类型

	
	public static final int		FIELD_TRADE_CARD_TYPE				= 24;			//返回IC卡还是磁条
	public static final byte	FIELD_8583_PAK						= 25;			//返回的8583包数据
	public static final byte	FIELD_8583_MAC						= 26;
	public static final byte	FIELD_POS_PARA						= 27;
	public static final byte	FIELD_MEMORY						= 28;

	public static final byte	FIELD_TERMNO2						= 29;			//终端号码2
	public static final byte	FIELD_MERCHNO2						= 30;			//商户号码2
	public static final byte	FIELD_PBOC_CERT						= 31;			//PBOC证书
	public static final byte	FIELD_PBOC_AID						= 32;			//pboc aid参数配置
	public static final byte	FIELD_BIGDATA						= 33;			//大数据
	public static final byte	FIELD_MISS_PAK						= 34;			//丢失包位图,每位表示一个包
	public static final byte	FIELD_BIGDATA_ID					= 35;			//大数据的ID
	public static final byte	FIELD_BIGDATA_CRC					= 36;			//大数据的CRC
	public static final byte	FIELD_BAT_LEFT						= 37;			//电池剩余电量
	public static final byte	FIELD_USER_PDNO						= 38;			//用户产品编号
	public static final byte	FIELD_WORK_KEY						= 41;			//工作密钥
	public static final byte	FIELD_TMK							= 40;			//TMK
	public static final byte	FIELD_T5F34							= 45;			//T5F34

	public static final byte	FIELD_9F1E_DEVICE_NO				= 42;			//9f1e设备序列
	public static final byte	FIELD_9F4E_MERCH_NO					= 43;			//9f4e商户编号	
	public static final byte	FIELD_AID							= 44;

	/**
	 * First byte of every big-data block frame that sendPak builds.
	 */
	public static final byte	CMD_BATCH_SAVE						= 0x32;			//批量上传参数
	public static final byte	CMD_TEST_BLUETOOTH_ALIVE			= 0x1;			//测试蓝牙是否工作
	public static final byte	CMD_SWIPECARD						= 0x3;			//刷卡
	public static final byte	CMD_BLUETOOTH_CONNECTD				= 0x2;			//通知POS蓝牙已经连接

	public static final byte	CMD_CAL_MAC							= 19;			//计算MAC
	public static final byte	CMD_CAL_MAC2						= 22;			//计算MAC(2)
	public static final byte	CMD_SHOW_MONEY						= 18;			//显示金额
	public static final byte	CMD_UPDATE_TMK_GETRANDOM			= 23;			//取得随机数用于更新TMK
	public static final byte	CMD_UPDATE_TMK						= 24;			//更新TMK
	public static final byte	CMD_PBOC_ICDATA						= 25;			//PBOC计算后的IC卡数据

	public static final byte	CMD_PBOC_STATIC_VALID_DATA			= 26;
	public static final byte	CMD_INTERNAL_AUTH_RET_DATA			= 0x1B;			//内部认证返回数据
	public static final byte	CMD_GENERATE_AC						= 0x1C;			//generate AC命令，属于PBOC。
	public static final byte	CMD_PBOC_END_DEAL					= 0x1F;			//PBOC交易结束

	public static final byte	CMD_POS_REQUREST_TRANS				= 0x22;			//POS申请开始交易
	public static final byte	CMD_ALLOW_TRANS						= 0x23;			//允许交易
	public static final byte	CMD_REJECT_TRANS					= 0x24;			//拒绝交易
	public static final byte	CMD_POS_TRADE_REQ_DATA				= 0x25;			//POS请求交易
	public static final byte	CMD_POS_TRADE_RESULT_DATA			= 0x26;			//返回交易结果

	public static final byte	CMD_TEST_BLUETOOTH_ALIVE_ACK		= 0x20;			//回应是否连接

	public static final byte	CMD_POS_8583_PAK_ACK				= 0x27;			//POS ack 8583pak

	public static final byte	CMD_POS_8583_PAK					= 0x28;			//8583pak	
	public static final byte	CMD_POS_8583_RES					= 0x29;			//8583结果	

	public static final byte	CMD_INPUTPASS						= 5;
	public static final byte	CMD_INPUTMONEY						= 6;

	public static final byte	CMD_GET_POS_PARA					= 0x2B;			//获取POS参数
	public static final byte	CMD_SAVE_POS_PARA					= 0x2A;			//保存POS的参数

	public static final byte	CMD_USER_INPUT						= 7;
	public static final byte	CMD_ZUHE							= 9;
	public static final byte	CMD_FKEY							= 8;			//用户按的快捷键
	public static final byte	CMD_SHOWMONEY						= 10;
	public static final byte	CMD_SHOWINFO						= 11;
	public static final byte	CMD_PRINT							= 12;
	public static final byte	CMD_SAVE_PRINT_TEMPLATE				= 13;

	public static final byte	CMD_READ_NO							= 14;			//读硬件编号
	public static final byte	CMD_UPDATE_HARDNO					= 0x65;

	public static final byte	CMD_UPDATE_KEY						= 15;			//更新密钥
	public static final byte	CMD_READ_MECH_TERM_NO				= 0x10;			//读商户终端号码
	public static final byte	CMD_SAVE_MECH_TERM_NO				= 0x11;			//保存商户终端号码

	public static final byte	CMD_SAVE_TMK_IN_CPU					= 0x2D;			//保存TMK到CPU卡
	public static final byte	CMD_UPDATE_MAIN_INTERFACE			= 44;			//更新主界面
	public static final byte	CMD_READ_GENERAL_DATA				= 47;			//读取一般数据
	public static final byte	CMD_SAVE_GENERAL_DATA				= 46;			//保存一般数据
	public static final byte	CMD_CLEAR_FLASH_DATA				= 0x30;			//清除数据
	/**
	 * Command byte of every frame sendVCmd builds, and the cmdType that big-data and PBOC replies
	 * must carry to be accepted.
	 */
	public static final byte	CMD_SAVE_BIG_DATA					= 0x31;			//保存大数据

	public static final byte	CMD_SELECT_AID						= 51;
	public static final byte	CMD_IC_RESET						= 20;			//IC卡复位
	public static final byte	CMD_IC_CMD							= 21;			//IC卡命令

	public static final byte	CMD_GET_MEMORY						= 100;			//获取剩余内存
	public static final byte	CMD_ENABLE_TAMPER_DETECT			= 0x67;			//使能防拆检测

	public static final byte	CMD_FKEY_RECV_CONFIRM				= 104;			//快捷键接收确认
	public static final byte	CMD_BEEP							= 0x69;			//蜂鸣器

	/**
	 * Sent by the decode loop after a failed decode.
	 */
	public static final byte	CMD_RESEND							= 0x6A;
	public static final byte	CMD_TEST_PAK						= 107;			//测试pak
	public static final byte	CMD_TEST_DOG						= 0x6B;
	private static HashMap<String,fskPara> Mobiles=new HashMap<String ,fskPara>();
	
	public static final int PRT_FONT_SIZE_0		=0;
	public static final int PRT_FONT_SIZE_1		=1;
	public static final int PRT_FONT_SIZE_2		=2;
	public static final int PRT_FONT_SIZE_3		=3;
	public static final int PRT_FONT_SIZE_4		=4;
	
	public static final int PRT_LINE_NORMAL		=1;				//正常打印
	public static final int PRT_LINE_TITLE1		=2;				//标题行
	public static final int PRT_LINE_TITLE2		=3;				//标题行
	public static final int PRT_LINE_ENDNOTE1	=4;				//尾注
	public static final int PRT_LINE_ENDNOTE2	=5;				//尾注
	public static final int PRT_LINE_BITMAP		=6;				//BMP图  
	public static final int PRT_LINE_HEAD		=7;				//头信息
	    
	
	/**
	 * Static, so the headset-plug receiver is registered once per process; hookMicPlugDetext
	 * creates it and unHookMicPlugDetect drops it.
	 */
	static HeadPhoneService mHeadPhoneService=null;
	private int mRecBufSize;
	
	/**
	 * The only instance, set by the first init call. getObj returns null before that, and setWnd
	 * writes through this field rather than through this.
	 */
	private static HXPos _self=null;
	
	public static PBOC pboc=PBOC.getObj();
	
	private boolean mMainThreadRunning;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that first initializes HXPos, so
	 * that thread needs a Looper, normally the main thread. Every worker thread in this class
	 * posts its results and log lines here, so listeners run on that thread.
	 */
	public static final Handler mHnd=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Callbacks run on the thread of this Handler. mFskEvent is null while StartAutoTest
			// runs, so each case checks it.
			case MSG_RECV_STATUS_OK:
				if(mFskEvent!=null){
					byte[] rawData=(byte[])msg.obj;
					// Status 0 with the raw frame; the listener gets the bytes unparsed and can
					// run Parse on them itself.
					mFskEvent.onRecvData(0,rawData);
				}
				break;
			
			case MSG_RECV_FSK_ERROR:
				if(mFskEvent!=null){
					// Status 1 with no data, posted by the decode loop once three resend requests
					// in a row have failed.
					mFskEvent.onRecvData(1,null);
				}
				break;
				
			case MSG_UPDATE_PBOC_CERT:
				if(mUpdatePBOCCertListener!=null){
					// arg1 holds SUCC_SAVE_CERT_PARA, SUCC_SAVE_BANK_PARA, ERR_NO_CERT_DATA, the
					// result byte of the device reply, or 5 after two timeouts.
					mUpdatePBOCCertListener.onFinish(msg.arg1);
				}
				break;
				
			case MSG_BIG_DATA_FINSIH:
				if(mbigDataEvent!=null){
					// arg1 is 201 on success, 4 when the device refuses the request, 5 on timeout
					// or exhausted queries, or ERR_BIG_DATA_CRC (33) when the check bytes differ.
					mbigDataEvent.OnFinish(msg.arg1);
				}
				break;
				
			case MSG_BIG_DATA_PROGRESS:
				if(mbigDataEvent!=null){
					// arg1 is the zero-based index of the block just sent and arg2 the total, so
					// the last of four blocks arrives as (3, 4), never (4, 4).
					mbigDataEvent.OnProgress(msg.arg1, msg.arg2);
				}
				break;
			case FSK_LOG:
				String log=(String)msg.obj;
				if(mFskEvent!=null){
					mFskEvent.OnLogInfo(log);
				}
				break;
			// Posted by Start when the headset is already marked as plugged at the moment the
			// voice loop starts.
			case PHONE_PLUGED:
				if(mFskEvent!=null){
					mFskEvent.OnPosConnect(true);
				}
				break;
				
			case F2F_AUTOTEST_MSG:
				String info=(String)msg.obj;
				// The text "close" is the sentinel StartAutoTest sends last to dismiss the dialog;
				// any other text replaces its message. Both paths use _self.mpDialog, which only
				// StartAutoTest creates, so logAutoTest must not run before it.
				if(info.equals("close")){
					_self.mpDialog.dismiss();
				}else{
					_self.mpDialog.setMessage(info);
				}
				
				break;
				
			}
		}
	};
	
	
	
	
	public ISO8583 req;
	public ISO8583 ret;
	public String TradeCardNo;
	public String TradeMoney;
	
	/**
	 * Encoder whose sdata and bufpos hold the samples of the last encoded frame. Every playback
	 * thread reads these fields directly, not a copy.
	 */
	public F2fEncode mFskEncode=new F2fEncode();
	/**
	 * Decoder whose recvData flag is 0 after a frame arrives. ResetRecvStatus sets it to 1, and
	 * GetRecvStatus and DataReceived read it.
	 */
	public F2fDecode mFskDecode=new F2fDecode();
	/**
	 * While this is false the decode loop still reads the microphone but throws the samples away.
	 */
	public boolean headPhonePluged=false;
	public final int OK=0;
	public final int FAIL=1;
	
	public static final int UNTESTED=2;
	public static final int TESTED=0;
	/**
	 * Mirrors the "showHintDialog" preference that saveParaToIni and showTestDlg write.
	 */
	public boolean showHintDlg=true;
	public Context mCurActivity;
	public  ProgressDialog mpDialog;
	public boolean testSpeedFlag=true;
	public boolean swithCloseBlue=true;

	public final byte USER_INPUT_CELLPHONE=1;
	public final byte USER_INPUT_BANKCARD=0;
	
	/**********************************************************************/
	//错误码定义
	public static final int ERR_CONFIRM=1;				//数据未接收到pos返回的确认,通信失败
	public static final int ERR_NO_PAPER=2;				//无纸
	public static final int ERR_PSAM=3;					//PSAM卡错误
	public static final int ERR_WRONG_CMD_PARAM=4;		//命令参数错误
	public static final int ERR_TIME_OUT=5;				//超时
	public static final int ERR_USER_CANCEL=6;			//用户取消
	public static final int ERR_PRINT_TEMPLATE_INDEX_OVERFLOW=7;  //打印模板索引超出范围
	public static final int ERR_PRINT_TEMP_LINE_NOTMATCH=8;	//参数与模板行数不匹配	
	public static final int ERR_RPINT_LEN_OVER_FLOW=9;	//打印长度超限
	public static final int ERR_CMD_NOT_SURPPORT_IN_ZUHE=10;	//遇到不支持组合的命令	
	public static final int ERR_ZUHE_RETDATA_OVERFLOW=11;	//组合返回数据时溢出
	public static final int ERR_BUSY=12;	//POS繁忙
	public static final int ERR_LOW_MEMORY=13;	//内存不足
	public static final int ERR_WRONG_IC_STATE=14;	//IC卡状态错误
	public static final int ERR_LOGIC=15;	//逻辑错误
	public static final int ERR_SAVE_GEN_DATA_ERROR=16;	//保存数据错误
	public static final int ERR_READ_GEN_DATA_ERROR=17;	//读取数据错误
	public static final int ERR_NOT_SURPPORT_CMD=18;		//不支持的命令
	public static final int ERR_WRONG_CMD_PARA=19;			//命令参数不对
	public static final int ERR_IC_TIMEOUTC=20;				//IC卡操作超时	
	public static final int ERR_IC_RETURN_DATA=21;			//IC卡返回数据错误
	public static final int ERR_SWIPE_CARD=22;				//刷卡错误
	public static final int ERR_IC_CARD_OUT=23;				//IC卡未插
	public static final int ERR_IC_NOT_SUPPORT_FKH_AUTH=24;		//IC卡不支持该认证
	public static final int ERR_WRONG_FLASH_DATA_TYPE=25;		//存储数据类型不对
	public static final int ERR_KEY_INDEX_OVER_FLOW=26;			//密钥索引超限
	public static final int ERR_WRONG_RANDOM_LEN=27;			//随机数长度错误
	public static final int ERR_TMK_INDEX=28;				//TMK索引错误
	public static final int ERR_KEY_CNT=29;					//密钥个数错误
	public static final int ERR_FLASH_LOW_ON_SPACE=30;
	public static final int ERR_BIG_DATA_SEQ_OVERFLOW=31;
	public static final int ERR_NO_CERT_DATA=32;
	public static final int ERR_BIG_DATA_CRC=33;
	/***********************************************************************/
	public static final int		CARD_TYPE_IC				= 0x1;				//IC卡
	public static final int		CARD_TYPE_MAG				= 0x2;				//磁条卡
	
	/**
	 * The UpdatePBOCPara worker thread reads this to choose request "4" or "5" and the success
	 * code it reports.
	 */
	private byte updatePBOCParaType;
	
	private 	String				mAndroidVer;
	private 	String				mPhoneCmp;
	private 	String				mPhoneMod;
	/**
	 * Holds per-instance recHZ, playHZ and MicVol. The bit counts, QDM lengths and volume factor
	 * used with it are static fields of fskPara, shared by every instance.
	 */
	private fskPara				mFskPara;
	/**
	 * Set from AudioTrack.getMinBufferSize on each openPlayDev attempt. Every playback loop uses
	 * it as the largest chunk passed to one write call.
	 */
	private static int			mOutBufSize;
	/**
	 * Static listeners read by mHnd. UpdatePBOCPara sets the first and UploadPBOCPara the second.
	 * BigBufSend reports to whatever the second holds, and the handler skips the call while it is
	 * null.
	 */
	private static OnUpdatePBOCParaListener mUpdatePBOCCertListener;
	private static BigDataListener  mbigDataEvent;
	/**
	 * UpdatePBOCAddPara and UpdatePBOCAddBankPara add entries and UpdatePBOCClear empties the
	 * list. Its size scales the UpdatePBOCPara timeout, and UploadPBOCPara packs its entries into
	 * one buffer.
	 */
	private ArrayList<byte[]> PBOCCertOrAIDList=new ArrayList<byte[]>();
	private byte[] bigBuf;
	/**
	 * Eight XOR columns over the bytes of each block on its first send, compared with the
	 * bigDataCRC of the final missing-block reply.
	 */
	private byte[] bigDataCRC=new byte[8];
	/**
	 * Block count, index of the last block sent, and one of BIG_DATA_SENDOK, SENDING or SENDFAIL;
	 * the BigBufGet methods read these while the send thread runs.
	 */
	private int bigBufPakCnt;
	private int bigBufPakSeq;
	private int bigBufSendSucc;
	/**
	 * Static stop flag that BigBufStop sets and BigBufSend clears at its start; waitRecv and the
	 * block loops both check it.
	 */
	private static boolean stopSendBigBuf=false;
	/**
	 * Payload bytes per block. With sendPak's 5-byte header and sendVCmd's 2-byte prefix, a block
	 * frame is 311 bytes, inside MAX_CMD_BUF_LEN. Being a multiple of 8 also keeps every block
	 * aligned with the 8-byte XOR columns.
	 */
	final int blockSize=304;
	int bigBufType;
	public final int ERR_BLUETOOTH_NOT_CONNECTED=1;
	public final int ERR_DEVICE_NOT_PLUGIN=2;
	/**
	 * Delay in ms handed to the playback threads. It is written just before each thread starts and
	 * read after the thread starts, so two sends started together share the last value.
	 */
	int ds;

	/**
	 * Reads the platform release, manufacturer and model, then tunes the static fskPara fields for
	 * a few models matched on the upper-cased manufacturer and model strings. mFskPara is always
	 * null in a new object, so the tuning block always runs. Because the tuned fields are static,
	 * they stay for the life of the process and apply to any later instance.
	 */
	public HXPos(){
		mAndroidVer=Build.VERSION.RELEASE;
		dlog("voc","android ver="+mAndroidVer);
		mPhoneCmp=Build.MANUFACTURER.toUpperCase();
		mPhoneMod=Build.MODEL.toUpperCase();
		dlog("voc",mPhoneCmp+"_"+mPhoneMod);
		if(mFskPara==null){
			mFskPara=new fskPara();
			//按机型调整通信参数
			if(mPhoneCmp.equals("XIAOMI")){
				if(mPhoneMod.equals("MI 3")){
					fskPara.PhoneSendBit0Cnt=16;
					fskPara.DevSendBit0Cnt=16;
				}else if(mPhoneMod.equals("MI 3W")){
					fskPara.DevSendBit0Cnt=16;
				}else if(mPhoneMod.equals("HM 1SC")){
					fskPara.DevSendBit0Cnt=24;
					fskPara.LBCnt=4;
				}
				System.out.println("xia mi3 change phone bit to value 16");
			}else if(mPhoneCmp.equals("LENOVO") && mPhoneMod.equals("LENOVO S890")){
				fskPara.posQDMLen=800;
				System.out.println("LENOVO S890 change pos qdm len to 800");
			}else if(mPhoneCmp.equals("HTC")){
				fskPara.QdmLen=1600;
			}else if(mPhoneCmp.equals("HUAWEI")){
				if(mPhoneMod.equals("HUAWEI C8826D")){
					fskPara.DevSendBit0Cnt=8;
					fskPara.posQDMLen=800;
				}else if(mPhoneMod.equals("HUAWEI G510-0010")){
					fskPara.DevSendBit0Cnt=12;
					fskPara.PhoneSendBit0Cnt=6;
				}else if(mPhoneMod.equals("HUAWEI P7-L00")){
					fskPara.PhoneSendBit0Cnt=16;
				}
			}else if(mPhoneCmp.equals("COOLPAD")){
				if(mPhoneMod.equals("COOLPAD 9976A")){
					fskPara.DevSendBit0Cnt=16;
					fskPara.PhoneSendBit0Cnt=12;
					fskPara.volumn=0.8;
				}
			}else if(mPhoneCmp.equals("ZTE") && mPhoneMod.equals("ZTE N799D")){
				fskPara.DevSendBit0Cnt=12;
				fskPara.PhoneSendBit0Cnt=6;
				fskPara.volumn=0.6666666666666;
			}
		}
	}
	
	public void deleParaConfig(){
		// "ytfskpara" is the same preference file that saveParaToIni and showTestDlg write. clear
		// removes every key, including "showHintDialog", so showHintDlg goes back to its default
		// of true to match.
		SharedPreferences settings=mCurActivity.getSharedPreferences("ytfskpara", 0);
		final SharedPreferences.Editor editor=settings.edit();
		editor.clear().commit();
		showHintDlg=true;
	}
	public void saveParaToIni(){
		// Stores the rates chosen by OpenRecDev and openPlayDev, the static bit counts and QDM
		// length, the mic volume and the decoder's zero-crossing flag. StartAutoTest calls it
		// after a setting passes.
		SharedPreferences settings=mCurActivity.getSharedPreferences("ytfskpara", 0);
		final SharedPreferences.Editor editor=settings.edit();
		editor.putInt("rhz", mFskPara.recHZ);
		editor.putInt("phz", mFskPara.playHZ);
		editor.putInt("phoneBit", fskPara.PhoneSendBit0Cnt);
		editor.putInt("deviceBit", fskPara.DevSendBit0Cnt);
		editor.putInt("qdm", fskPara.QdmLen);
		editor.putInt("micVol", mFskPara.MicVol);
		editor.putBoolean("zeroX", mFskDecode.MoveZero);
		editor.putBoolean("showHintDialog", showHintDlg);
		editor.commit();
	}
	public boolean readParaFromIni(){
		return true;
	}
	public int readParaFromInternet(){
		// Returns OK (0) when the first line is "SUCC", 2 for any other first line, and
		// NO_INTERNET (1) for any exception, including network failures and parse errors.
		HttpClient clt=new DefaultHttpClient();
		HttpGet req=new HttpGet();

		try {
			String uri=String.format("%sLogIn?user=%s&pass=%s");
			req.setURI(new URI(uri));
			HttpResponse resp=clt.execute(req);
			BufferedReader in=new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));
			System.getProperty("line.seperator");
			String res=in.readLine();
			if(res!=null && res.equals("SUCC")){
				if(mFskPara==null)
					mFskPara=new fskPara();
				// Each setting takes two lines: the first is only tested for null and the second
				// is parsed. A missing second line hands parseInt a null, and the catch turns its
				// NumberFormatException into NO_INTERNET.
				if(in.readLine()!=null){
					mFskPara.recHZ=Integer.parseInt(in.readLine());//接收采样率
				}
				if(in.readLine()!=null){
					mFskPara.playHZ=Integer.parseInt(in.readLine());
				}
				
				if(in.readLine()!=null){
					fskPara.DevSendBit0Cnt=Integer.parseInt(in.readLine());
				}
				
				if(in.readLine()!=null){
					fskPara.PhoneSendBit0Cnt=Integer.parseInt(in.readLine());
				}
				
				if(in.readLine()!=null){
					fskPara.QdmLen=Integer.parseInt(in.readLine());
				}
				
				if(in.readLine()!=null){
					mFskPara.MicVol=Integer.parseInt(in.readLine());
				}
				in.close();
				return OK;
			}else{
				in.close();
				return 2;
			}
		}catch(Exception e){
			e.printStackTrace();
			return NO_INTERNET;
		}
	}
	public int saveParaToInternet(){
		// Returns OK (0) for a first line of "SUCC", FAIL (1) for any other first line, and
		// NO_INTERNET (1) on any exception.
		HttpClient clt=new DefaultHttpClient();
		HttpGet req=new HttpGet();

		try {
			String uri=String.format("%sLogIn?user=%s&pass=%s");
			req.setURI(new URI(uri));
			HttpResponse resp=clt.execute(req);
			BufferedReader in=new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));
			System.getProperty("line.seperator");
			String res=in.readLine();
			if(res!=null && res.equals("SUCC")){
				in.close();
				return OK;
			}else{
				in.close();
				return FAIL;
			}
		}catch(Exception e){
			e.printStackTrace();
			return NO_INTERNET;
		}
	}
	public boolean isPhoneInProgramTestList(){
		if(Mobiles.get(mPhoneCmp+"_"+mPhoneMod)!=null){
			return true;
		}
		return false;
	}
	
	private void logAutoTest(String text){
		// Goes through mHnd to the F2F_AUTOTEST_MSG case, which writes into the dialog that
		// StartAutoTest shows.
		Message msg=new Message();
		msg.what=F2F_AUTOTEST_MSG;
		msg.obj=text;
		dlog("voc",text);
		mHnd.sendMessage(msg);
	}
	
	/**
	 * Puts the millisecond clock in front of the text. The UI copy is cut to 40 characters, while
	 * rpcm keeps the whole line.
	 */
	static void TestLog(String tag,String log){
		long now=System.currentTimeMillis();
		
		String t=String.valueOf((now))+log;
		Message msg=new Message();
		msg.what=FSK_LOG;
		msg.obj=t.substring(0, t.length()<=40?t.length():40);
		mHnd.sendMessage(msg);
		rpcm.AddLog(t);
	}
	/**
	 * The tag argument is ignored: logcat always gets the plain text under "hxpos". When debug is
	 * on, the UI copy is the millisecond clock plus the text, with the first 6 characters dropped
	 * and cut to 40. A clock of 1234567890123 with "hello" gives "7890123hello".
	 */
	public static void dlog(String tag,String log){
		Log.i("hxpos", log);
		
		long time=System.currentTimeMillis();
		String t=String.valueOf(time)+log;
		t=t.substring(6);
		if(HXPos.debug){
			Message msg=new Message();
			msg.what=FSK_LOG;
			msg.obj=t.substring(0, t.length()<=40?t.length():40);
			mHnd.sendMessage(msg);
		}
	}
	
	/**
	 * Unlike dlog, always posts to the UI, with no timestamp and cut to 80 characters.
	 */
	public static void Log3(String tag,String log){
		Log.i(tag, log);
		Message msg=new Message();
		msg.what=FSK_LOG;
		msg.obj=log.substring(0, log.length()<=80?log.length():80);
		mHnd.sendMessage(msg);
	}
	/**
	 * Posts the whole text to the UI with no timestamp and no length limit; StartAutoTest2 reports
	 * its progress through it.
	 */
	static void info(String log){
		Message msg=new Message();
		msg.what=FSK_LOG;
		msg.obj=log;
		mHnd.sendMessage(msg);
	}

	public static int GetMinPlayBufSize(){
		return mOutBufSize;
	}

	
	private int	mLastVol;
	/**
	 * Saves the current music-stream volume in mLastVol for restoreVolum, then sets the maximum
	 * times fskPara.volumn, truncated. With a maximum of 15 and a factor of 0.8 the volume becomes
	 * 12.
	 */
	public void MaxVolumn(Context ctx){
		AudioManager mAudioManager=(AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
		mLastVol=mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		dlog("voc","phone's vol is "+mLastVol);
		int maxVolume=mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		dlog("voc","phone's max vol is "+maxVolume);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(maxVolume*fskPara.volumn), 0);
	}	
	
	public static final int NO_INTERNET=1;
	public static final int PHONE_PLUGED=8;
	
	/**
	 * Writes through _self, so init must have assigned it first. The branch reads the static
	 * commMode, which init sets only after this call. On the first init it therefore follows the
	 * mode already stored, which is voice by default.
	 */
	public void setWnd(Context ctx){
		_self.mCurActivity=ctx;
		mFskEvent=(PosEvent)ctx;
		TPos.getObj().mCtx=ctx;
		
		// Voice mode registers the headset-plug receiver and turns on the decoder's MoveZero; any
		// other mode only passes the activity to BlueConn.
		if(getCommMode()==COMM_VOC){
			hookMicPlugDetext(ctx);
			HXPos._self.mFskDecode.MoveZero=true;
		}else{
			BlueConn.getObj().setWnd(ctx);
		}
	}
	
	public static HXPos getObj(){
		return _self;
	}
	
	/**
	 * Only the first call builds the instance; later calls return it unchanged and ignore ctx and
	 * mode, so switching transport afterwards goes through Start.
	 */
	public static HXPos init(Context ctx,int mode){
		if(_self==null){
			_self=new HXPos();
			_self.setWnd(ctx);
			_self.MaxVolumn(ctx);
			HXPos.commMode=mode;
			if(HXPos.commMode==COMM_BLUE){
				BlueConn.getObj().setWnd(ctx);
			}
			PBOC_DownPara.getObj().ReadDefaultPara();
			TPos.getObj().mCtx=ctx;
			// StartAutoTest2 writes its recordings and logs into the first of these directories.
			RecordPCM.createDir("//mnt//sdcard//hxerrpcm");
			RecordPCM.createDir("//mnt//sdcard//hxdebug");
			
			
		}
		
		return _self;
	}
	/**
	 * 1 means nothing has arrived yet. Callers reset before sending, then poll GetRecvStatus or
	 * DataReceived for 0, which marks a frame received after the reset.
	 */
	public void ResetRecvStatus(){
		mFskDecode.recvData=1;
	}
	
	public int GetRecvStatus(){
		return mFskDecode.recvData;
	}
	
	public fskPara GetPara(){
		return mFskPara;
	}
	/**
	 * The decode loop fills this from offset 20; OpenRecDev sets its length.
	 */
	private short mRecvFskBuf[];

	static int recvSeqNo2=0;
	/**
	 * Keeps the ContPlay thread looping; close and closeRec clear it.
	 */
	public static boolean ContPlay55Flag;

	/**
	 * The receiver is registered on the application context, so it survives the activity. The
	 * static registed flag stops a second registration, while the listener and the back-reference
	 * to this instance are refreshed on every call.
	 */
	private void hookMicPlugDetext(Context ctx){
		if(mHeadPhoneService==null){
			mHeadPhoneService=new HeadPhoneService();
		}
		HeadPhoneService.e=(PosEvent)ctx;
		mHeadPhoneService.fsk=this;
		if(!HeadPhoneService.registed){
			IntentFilter intentFilter=new IntentFilter();
			intentFilter.addAction("android.intent.action.HEADSET_PLUG");
			ctx.getApplicationContext().registerReceiver(mHeadPhoneService, intentFilter);
			HeadPhoneService.registed=true;
			HeadPhoneService.e=(PosEvent)ctx;
			mHeadPhoneService.fsk=this;
		}
	}
	
	public void unHookMicPlugDetect(){
		if(mHeadPhoneService!=null){
			if(HeadPhoneService.registed){
				// Unregisters from the application context, the same one used at registration, so
				// it works whichever activity is current.
				mCurActivity.getApplicationContext().unregisterReceiver(mHeadPhoneService);
			}
			mHeadPhoneService=null;
			HeadPhoneService.registed=false;
		}
	}
	
	/**
	 * Both stay null until OpenRecDev and openPlayDev run, and go back to null in CloseDev.
	 */
	private AudioRecord mDevRec = null;
	private AudioTrack mDevTrk = null;
	/**
	 * Tries 44100 Hz, then 32000 Hz, and keeps the first track that initializes, storing its rate
	 * in playHZ. mOutBufSize keeps the size from the last attempt.
	 */
	private boolean openPlayDev(){
		int samplerate[]={44100,32000};
		for(int rate:samplerate){			
			mOutBufSize=AudioTrack.getMinBufferSize(rate,AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
			dlog("voc","FSK SEND BUF="+mOutBufSize);
			mDevTrk = new AudioTrack(AudioManager.STREAM_MUSIC,rate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, mOutBufSize, AudioTrack.MODE_STREAM);
			if(mDevTrk.getState()==AudioTrack.STATE_INITIALIZED){
				mFskPara.playHZ=rate;
				dlog("voc","init play dev succ at "+rate+" hz");
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Tries four rates from 44100 Hz down, doubling the platform minimum buffer each time. For a
	 * minimum of 4096 the read size becomes 8192, and mRecvFskBuf gets 8212 slots once
	 * PRE_BUF_SIZE is added. The first recorder that initializes wins, and its rate goes into
	 * recHZ.
	 */
	private boolean OpenRecDev(){
		int samprate[]={44100,32000,16000,8000};
		for(int srate:samprate){		
			mRecBufSize=AudioRecord.getMinBufferSize(srate,AudioFormat.CHANNEL_CONFIGURATION_MONO , AudioFormat.ENCODING_PCM_16BIT);
			mRecBufSize=mRecBufSize*2;
			Log.d("FSK","Recorder buf size=" + mRecBufSize);
					dlog("voc","start init rec object");	
					mDevRec = new AudioRecord(AudioSource.MIC, srate,AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, mRecBufSize);
					mRecvFskBuf = new short[mRecBufSize + PRE_BUF_SIZE];
					
					if(mDevRec.getState()==AudioRecord.STATE_INITIALIZED){
						mFskPara.recHZ=srate;
						dlog("voc","init rec succ at "+srate+" hz");
						return true;
					}
		}
		return false;
	}

	/**
	 * Only the decode thread calls this, once its loop ends. Nulling the fields makes the next
	 * send path reopen playback through its null check.
	 */
	private void CloseDev(){
		if(mDevRec!=null){
			mDevRec.stop();
			mDevRec.release();
			mDevRec = null;
		}
		if(mDevTrk!=null){
			mDevTrk.stop();
			mDevTrk.release();
			mDevTrk=null;
		}
	}
	
	
	/**
	 * Plays one pattern built by MakeBit or MakeBit10 in an endless loop until close or closeRec
	 * clears ContPlay55Flag. Type values other than 0, 1 and 10 replay whatever the encoder last
	 * built.
	 */
	public void ContPlay(int type){
		if(mDevTrk==null){
			openPlayDev();
		}
		// RECORDSTATE_STOPPED and AudioTrack.PLAYSTATE_STOPPED both have the value 1, so this
		// stops a playing or paused track before play starts it again.
		if(mDevTrk.getPlayState()!=AudioRecord.RECORDSTATE_STOPPED){
			mDevTrk.stop();
		}
		byte[] fdata=new byte[10];
		for(int i=0; i<10; i++){
			fdata[i]=(byte)0x55;
		}
		if(type==0)
			mFskEncode.MakeBit(100,0);
		else if(type==1)
			mFskEncode.MakeBit(100,1);
		else if(type==10)
			mFskEncode.MakeBit10(100);
		mDevTrk.play();
		ContPlay55Flag=true;
		new Thread(){
			public void run(){
				while(ContPlay55Flag){
					// Writes the sample buffer in chunks of at most mOutBufSize. With bufpos 10000
					// and a chunk of 3000, the writes are 3000, 3000, 3000 and 1000.
					for(int pos=0; pos<mFskEncode.bufpos; ){
						int len=0;
						if(mOutBufSize+pos>=mFskEncode.bufpos){
							len=mFskEncode.bufpos-pos;
						}else{
							len=mOutBufSize;
						}
						mDevTrk.write(mFskEncode.sdata, pos, len);
						pos+=len;
					}
				}
			}
		}.start();
	}
	
	public boolean IsBluePosBonded(){
		return BlueConn.getObj().findBondedPos();
	}
	
	/**
	 * COMM_BLUE stops the voice loop and returns the result of the Bluetooth connect.
	 * MODE_BLUE_RUN_IN_SERVICE starts BlueConnService and returns without changing commMode.
	 * COMM_VOC and any other value, such as 2, fall through to the voice loop below, and values
	 * other than 0 also leave commMode as it was.
	 */
	public boolean Start(int mode){
		if(mode==COMM_VOC){
			setCommMode(COMM_VOC);
			BlueConn.getObj().close();
		}else if(mode==COMM_BLUE){
			setCommMode(COMM_BLUE);
			closeRec();
			BlueConn.getObj().setWnd(mCurActivity);
			return BlueConn.getObj().StartConnect3();
		}else if(mode==MODE_BLUE_RUN_IN_SERVICE){
			Intent startIntent=new Intent(mCurActivity,BlueConnService.class);
			mCurActivity.startService(startIntent);
			return true;
		}
		
		BlueConn.getObj().close();
		
		// A second voice Start while the loop runs returns true at once, which is what lets every
		// voice send path call Start(COMM_VOC) before sending.
		if(mMainThreadRunning==true){
			return true;
		}
		if(headPhonePluged){
			mHnd.sendEmptyMessage(PHONE_PLUGED);
		}
		// Set before the devices open, so the loop condition is already true when the thread
		// starts.
		mMainThreadRunning=true;
		if(!OpenRecDev()){
			return false;
		}
		if(!openPlayDev()){
			return false;
		}
		mDevRec.startRecording();
		Thread t = new Thread(){
			public void run(){
				System.out.println("开始解码");
				while(mMainThreadRunning){
					int preSize=20;
					// Reads after the 20-short front area. reclen is the number of shorts read or
					// a negative error code, which the reclen>0 test skips.
					int reclen = mDevRec.read(mRecvFskBuf, preSize, mRecBufSize);
					if(!headPhonePluged){
						continue;
					}
					if(reclen>0){
						// While a playback thread holds startDecode false, the loop sleeps 1 ms
						// after each read instead of decoding.
						if(startDecode){
							mFskDecode.findDataWave(mRecvFskBuf, preSize, reclen);
							//0:解码成功 -1:解码失败
							if(F2fDecode.parseFlag==0){
								askForReSendCnt=0; //如果解码成功，则清重发次数
							}else if(F2fDecode.parseFlag==-1){
								// Resends are requested only when askForResend is on and no auto
								// test runs. After an 800 ms pause this thread sends CMD_RESEND,
								// up to three times in a row. The fourth failure posts
								// MSG_RECV_FSK_ERROR and starts the count over.
								if(askForResend==true && testFlag==false){  
									if(askForReSendCnt<3){
										dlog("voc","recv error,ask for resend");
										try {
											Thread.sleep(800);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										// SendCmd plays through SendF2FRawDataWithOutConfirm,
										// whose thread clears startDecode, so decoding pauses
										// while the resend request plays.
										SendCmd((byte)CMD_RESEND);
										askForReSendCnt+=1;
									}else{
										mHnd.sendEmptyMessage(MSG_RECV_FSK_ERROR);
										askForReSendCnt=0;
									}
								}
								// Marks the failure as handled, so the next read does not count it
								// again unless findDataWave reports a new -1.
								F2fDecode.parseFlag=1;
							}
						}else{
							try {
								Thread.sleep(1);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}		
				// The loop ends once close or closeRec clears mMainThreadRunning. The devices are
				// released here, on this thread, after the blocking read has returned.
				CloseDev();
				dlog("voc","停止解码");
				mMainThreadRunning=false;
			}
		};
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
		return true;
	}
	
	/**
	 * In Bluetooth mode only the link closes. In voice mode the decode loop and any test tone
	 * stop, the plug receiver is unregistered and the saved volume is restored; closeRec does only
	 * the first two.
	 */
	public void close(){
		if(commMode==COMM_BLUE ){
			BlueConn.getObj().close();
		}else{
			if(mMainThreadRunning==true){
				mMainThreadRunning=false;
			}
			ContPlay55Flag=false;
			unHookMicPlugDetect();
			restoreVolum();
		}
	}
	
	public void closeRec(){
		if(mMainThreadRunning==true){
			mMainThreadRunning=false;
		}
		ContPlay55Flag=false;
	}
	/**
	 * Sets the music stream back to the volume that MaxVolumn saved.
	 */
	public void restoreVolum(){
		AudioManager mAudioManager=(AudioManager)mCurActivity.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mLastVol*10/10, 0);
	}
	/**
	 * Runs on its own thread: two rounds of a 1-byte and a 300-byte packet. If fewer than four
	 * replies come back, both bit counts go to 16 and the rounds repeat once. finish, which saves
	 * and uploads the logs, runs only after a set of rounds with four replies.
	 */
	public void StartAutoTest2(){
		
		
		new Thread(){
			int tcnt=0;
			int rCnt=0;
			
			public void Send_Recv(int datalen,boolean randomData){
				try {
					Thread.sleep(200);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				info("测试"+(tcnt+1)+"包("+datalen+")");
				tcnt++;
				HXPos.getObj().SendTestData(datalen, randomData);
				// The wait is five times the playback time of the encoded packet, so a packet that
				// plays for 600 ms gets 3000 ms, polled every 100 ms.
				int wait=HXPos.getObj().getSendVocMSecDur();
				wait=wait*5;
				HXPos.getObj().ResetRecvStatus();
				long start=System.currentTimeMillis();
				while(true){
					long now=System.currentTimeMillis();
					if(HXPos.getObj().GetRecvStatus()==0){
						info("收到"+tcnt+"包回应");
						rCnt++;
						rpcm.AddLog(tcnt+" OK SEND LEN "+datalen);
						break;
					}else{
						if(now-start>wait){
							info("超时未收到"+tcnt+"包回应");
							rpcm.AddLog(tcnt+"FAIL SEND LEN "+datalen);
							break;
						}else{
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
				// A 1 s pause follows each packet, whether or not a reply came.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			void finish(){
				String recfilename="",logfilename="";
				// The verdict uses the decoder's own received count, which run resets to 0,
				// against a threshold of 1.5. File names start with ok or fail followed by a name
				// from RecordPCM.genLogFileName.
				if(F2fDecode.recvedCnt>=1.5f){
					info("收到"+F2fDecode.recvedCnt+"包,支持音频通信");
					recfilename="//mnt//sdcard//hxerrpcm//ok"+RecordPCM.genLogFileName()+".pcm";
					logfilename="//mnt//sdcard//hxerrpcm//ok"+RecordPCM.genLogFileName()+".log";
				}else{
					info("收到"+F2fDecode.recvedCnt+"包,不支持音频通信");
					recfilename="//mnt//sdcard//hxerrpcm//fail"+RecordPCM.genLogFileName()+".pcm";
					logfilename="//mnt//sdcard//hxerrpcm//fail"+RecordPCM.genLogFileName()+".log";
				}
				RecordPCM.saveLogFile(logfilename);
				RecordPCM.saveLoopSampToFile(recfilename);
				info("保存日志完成，上传...");
				rpcm.upLoad(logfilename);
				rpcm.upLoad(recfilename);
				testFlag=false;
			}
			
			public void run(){
				int loopcnt=2;
				tcnt=0;
				testFlag=true;
				// Resend requests are switched off here, but each playback thread sets
				// askForResend back to true when it ends. testFlag is what keeps the decode loop
				// from requesting resends during the test.
				askForResend=false;
				F2fDecode.recvedCnt=0;
				info("开始测试");
				
				// The settings under test go into the log first, so each saved log shows which bit
				// counts and lengths it covers.
				rpcm.AddLog("phone bit:"+fskPara.PhoneSendBit0Cnt+
						" dev bit:"+fskPara.DevSendBit0Cnt+
						" qdm len:"+fskPara.QdmLen+
						" weima Len:"+fskPara.wmLen+
						" pos qdm len:"+fskPara.posQDMLen+
						" pos wmLen:"+fskPara.posWMLen+
						"LUBO:"+fskPara.LBCnt
						);
				//发送短数据和长数据
				for(int i=0;i<loopcnt;i++){
					Send_Recv(1,true);
					Send_Recv(300,true);
				}
				if(rCnt<4){
					fskPara.PhoneSendBit0Cnt=16;
					fskPara.DevSendBit0Cnt=16;
					rCnt=0;
					for(int i=0;i<loopcnt;i++){
						Send_Recv(1,true);
						Send_Recv(300,true);
					}
					if(rCnt<4){
						fskPara.PhoneSendBit0Cnt=16;
						fskPara.DevSendBit0Cnt=16;
						rCnt=0;
					}else{
						finish();
					}
				}else{
					finish();
				} 
			}
		}.start();
	}
	
	/**
	 * Shows a non-cancelable spinner, then tries up to four setting pairs on a worker thread. The
	 * first two pairs, phone 8/device 16 and phone 10/device 12, get 5 tries of 256 bytes. The
	 * last two, phone 8/device 8 and phone 10/device 12, get 10 tries of 300 bytes. The first pair
	 * that passes is saved with saveParaToIni, and the dialog closes 2 s after the verdict.
	 */
	public void StartAutoTest(){
		mpDialog = new ProgressDialog(mCurActivity);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setTitle("速度匹配");
		mpDialog.setMessage("");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(false);
		mpDialog.show();
		new Thread(){
			HXPos fsk;
			fskPara para;
			int sendcnt=0;
			// Despite its name, timeoutSec is compared with elapsed milliseconds, so 1500 waits
			// 1.5 s, polled every 200 ms. sendcnt grows once per call, not once per try. A reply
			// returns true after a further 100 ms pause.
			public boolean RecvSendData(int datalen,int rcnt,int timeoutSec){
				sendcnt++; 
				for(int i=0;i<rcnt;i++){
					fsk.SendTestData(datalen, false);
					fsk.ResetRecvStatus();
					long start=System.currentTimeMillis();
					int wait=timeoutSec;
					while(true){
						long now=System.currentTimeMillis();
						if(fsk.GetRecvStatus()==0){
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							return true;
						}else{
							if(now-start>wait){
								break;
							}else{
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				return false;
			}
			PosEvent oldvalue=null;
			void test(String tag){
				// Each of the TestCnt rounds sends one 1-byte and one MaxRecvLen-byte packet of
				// 0x55, counting replies separately in ShortDataSuccCnt and LongDataSuccCnt.
				for(int i=0;i<para.TestCnt;i++){ 
					if(RecvSendData(1,1,1500)){
						para.ShortDataSuccCnt++;
					}
					logAutoTest(tag+",发送数量:"+sendcnt+"接收数量"+(para.ShortDataSuccCnt+para.LongDataSuccCnt));
					if(RecvSendData(para.MaxRecvLen,1,3500)){
						para.LongDataSuccCnt++;
					}
					logAutoTest(tag+",发送数量:"+sendcnt+"接收数量"+(para.ShortDataSuccCnt+para.LongDataSuccCnt));
				}
			}
			public void run(){
				float sucRatio=0.6f;   //发送成功率应该达到
				this.fsk=HXPos._self;
				if(fsk!=null){
					// The activity listener is detached so replies to test packets do not reach
					// it; every verdict branch below puts it back.
					if(mFskEvent!=null){
						oldvalue=mFskEvent;
						mFskEvent=null;
					}
					para=fsk.GetPara();
					
					//测试高速
					logAutoTest("高速测试,发送数量:"+sendcnt+"接收数量"+(para.ShortDataSuccCnt+para.LongDataSuccCnt));
					sendcnt=0;
					para.MaxRecvLen=256;
					para.TestCnt=5;
					fskPara.PhoneSendBit0Cnt=8;
					fskPara.DevSendBit0Cnt=16;
					para.ShortDataSuccCnt=0;
					para.LongDataSuccCnt=0;
					HXPos.this.mFskDecode.MoveZero=true;
					
					
					test("高速测试");
						// Both counts must reach TestCnt times 0.6: 3 of 5 in the first two rounds
						// and 6 of 10 in the last two.
						if(para.ShortDataSuccCnt<(para.TestCnt*sucRatio) 
							|| para.LongDataSuccCnt <(para.TestCnt*sucRatio)){
						fskPara.PhoneSendBit0Cnt=10;
						fskPara.DevSendBit0Cnt=12;
						para.ShortDataSuccCnt=0;
						para.LongDataSuccCnt=0;
						sendcnt=0;
						
						test("低速测试");
						if(para.ShortDataSuccCnt<(para.TestCnt*sucRatio) 
							|| para.LongDataSuccCnt <(para.TestCnt*sucRatio)){
							logAutoTest("高速调0测试,发送数量:"+sendcnt+"接收数量"+(para.ShortDataSuccCnt+para.LongDataSuccCnt));
							sendcnt=0;
							para.MaxRecvLen=300;
							para.TestCnt=10;
							fskPara.PhoneSendBit0Cnt=8;
							fskPara.DevSendBit0Cnt=8;
							para.ShortDataSuccCnt=0;
							para.LongDataSuccCnt=0;
							HXPos.this.mFskDecode.MoveZero=true;
							
							test("高速调0测试");
							if(para.ShortDataSuccCnt<(para.TestCnt*sucRatio) 
								|| para.LongDataSuccCnt <(para.TestCnt*sucRatio)){
								fskPara.PhoneSendBit0Cnt=10;
								fskPara.DevSendBit0Cnt=12;
								para.ShortDataSuccCnt=0;
								para.LongDataSuccCnt=0;
								sendcnt=0;
								test("低速调0测试");
								if(para.ShortDataSuccCnt<(para.TestCnt*sucRatio) 
									|| para.LongDataSuccCnt <(para.TestCnt*sucRatio)){
									logAutoTest("不支持");
									HXPos.mFskEvent=oldvalue;
								}else{
									logAutoTest("支持低速");
									saveParaToIni();
									HXPos.mFskEvent=oldvalue;
								}
								
							}else{
								logAutoTest("支持高速");
								saveParaToIni();
								HXPos.mFskEvent=oldvalue;
							}
						}else{
							logAutoTest("支持低速");
							saveParaToIni();
							HXPos.mFskEvent=oldvalue;
						}
					}else{
						logAutoTest("支持高速");
						saveParaToIni();
						HXPos.mFskEvent=oldvalue;
					}
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					logAutoTest("close");
				}
			}
		}.start();
	}
	/**
	 * Forces voice mode, then puts 'P','D' and the rate byte from makeOneByt before the payload.
	 * The frame plays up to twice until a 'C' reply arrives.
	 */
	public void SendPakWithConfirm(byte[] pak,int len){
		Start(COMM_VOC);
		if(mDevTrk==null){
			openPlayDev();
		}
		PHZ=mFskPara.makeOneByt();
		mFskEncode.setPara(mFskPara);
		byte[] np=new byte[len+3];
		np[0]='P';
		np[1]='D';
		np[2]=PHZ;
		System.arraycopy(pak, 0, np, 3, len);
		SendF2FRawDataWithConfirm(np, 50);
	}
	
	/**
	 * randomData true fills a counting pattern 0, 1, 2 and so on, cast to bytes so it wraps after
	 * 255; false fills every byte with 0x55.
	 */
	public int SendTestData(int paklen,boolean randomData){
		byte[] pak=new byte[paklen];
		if(randomData){
			for(int k=0;k<pak.length;k++){
				pak[k]=(byte)k;
			}
		}else{
			for(int k=0;k<pak.length;k++){
				pak[k]=(byte)0x55;
			}
		}
		if(getCommMode()==COMM_VOC){
			if(mDevTrk==null){
				openPlayDev();
			}
			PHZ=mFskPara.makeOneByt();
			mFskEncode.setPara(mFskPara);
			// Voice test frame: 'P','T', the rate byte, posQDMLen and posWMLen in units of 50 (800
			// becomes 16), then the payload.
			byte[] np=new byte[pak.length+3+2];
			np[0]='P';
			np[1]='T';
			np[2]=PHZ;
			np[3]=(byte)(fskPara.posQDMLen/50);
			np[4]=(byte)(fskPara.posWMLen/50);
			System.arraycopy(pak, 0, np, 5, pak.length);
			return SendF2FRawDataWithOutConfirm(np,50);
		}else{
			// Over Bluetooth the frame gets head "AT" and type "PT"; the method returns 0 once it
			// is written, or 1 when no link is up.
			if(BlueConn.getObj().Connected()){
				byte[] toSend=makeBlueToothPak("AT".getBytes(),pak, pak.length,"PT".getBytes());
				BlueConn.getObj().write(toSend);
				return 0;
			}
		}
		return 1;
	}
	
	public int getVer(){
		return 2013;
	}
	/**
	 * Unlike the no-confirm path this does not call Start, so mDevTrk must already be open, which
	 * SendPakWithConfirm ensures. Returns 0 once the thread starts, or -1 for null data or a
	 * failed encode.
	 */
	private int SendF2FRawDataWithConfirm(byte[] data, int delayms) {
		int res=-1;
		if(data!=null){
			res=mFskEncode.MakeFskBufSampleBuf(data);
			if(res<0){
				Log.d("FSK", "Error make fsk buf");
				res=-1;
			}else{
				ds=delayms;
				if(mDevTrk.getPlayState()!=AudioRecord.RECORDSTATE_STOPPED){
					mDevTrk.stop();					
				}
				mDevTrk.play();
				new Thread(){
					public void run(){
						try {
							Thread.sleep(ds);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						int cnt=0;
						//最多发送两次，每次等待200毫秒的确认
						while(cnt<2){
							for(int pos=0; pos<mFskEncode.bufpos; ){
								int len=0;
								if(mOutBufSize+pos>=mFskEncode.bufpos){
									len=mFskEncode.bufpos-pos;
								}else{
									len=mOutBufSize;
								}
								mDevTrk.write(mFskEncode.sdata, pos, len);
								pos+=len;
							}
							mDevTrk.flush();
							long start=System.currentTimeMillis();
							ResetRecvStatus();
							while(true){
								long now=System.currentTimeMillis();
								if(now-start>200){
									cnt++;
									break;
								}else if(GetRecvStatus()==0){
									// Only a received frame whose data type is 'C' ends the
									// retries early; for any other frame the 200 ms wait
									// continues.
									if(mFskDecode.GetDataType()=='C'){
										mDevTrk.stop();

										return;
									}
								}
								try {
									Thread.sleep(20);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						mDevTrk.stop();
					}
				}.start();
				res=0;
			}
		}
		return res;
	}
	
	public boolean ReadICParam(Context ctx){
		return PBOC_DownPara.getObj().ReadParaFromPhone(ctx);
	}
	
	public void DownLoadICParaFromPOSP(Context ctx){
		PBOC_DownPara.getObj().Start(ctx);
	}
	
	/**
	 * Copies len bytes from start and sends them as a plain command; a slice over 512 bytes throws
	 * inside SendRawCmd.
	 */
	public int SendRawCmd2(byte[] cmd,int start,int len){
		byte[] t=new byte[len];
		System.arraycopy(cmd, start, t, 0, len);
		return SendRawCmd(t);
	}
	//不需要确认
	public int SendRawCmd(byte[] cmd){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=cmd.length;
		System.arraycopy(cmd, 0, cmdbuf, 0, cmd.length);
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	/**
	 * Frame: 0, command 44, background flag, text length, then the GB2312 text.
	 */
	public int SendUpdateMainInterface(boolean showBG,String mstr){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_UPDATE_MAIN_INTERFACE ;
		cmdbuf[pos++]=(byte)(showBG?1:0);    //是否显示背景图	
		byte[] hz=null;
		try {
			hz=mstr.getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}
		
		// The check is on encoded bytes. GB2312 uses two bytes per Chinese character, so up to 63
		// bytes pass: 31 Chinese characters or 63 ASCII ones.
		if(hz.length>=64){
			dlog("voc", "最多显示32个汉字,64个英文");
			return -1;
		}
		cmdbuf[pos++]=(byte)hz.length;
		System.arraycopy(hz, 0, cmdbuf, pos, hz.length);
		pos+=hz.length;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	/**
	 * The packet bytes follow the command code directly, with no length prefix, unlike
	 * SendPak8583.
	 */
	public void Send8583Result(ISO8583 pak){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_POS_8583_RES ;
		byte[] buf=pak.GetBuf();
		System.arraycopy(buf, 0, cmdbuf, pos, buf.length);
		pos+=buf.length;
		SendPakWithOutConfirm(cmdbuf, pos);
	}
	/**
	 * 发送8583包
	 * @param pak
	 * @return
	 */
	public int SendPak8583(ISO8583 pak){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_POS_8583_PAK;
		byte[] buf=pak.GetBuf();
		// Two-byte big-endian length, so a 300-byte packet writes 0x01 and 0x2C. A packet longer
		// than 508 bytes overflows the 512-byte buffer.
		cmdbuf[pos++]=(byte)(buf.length/256);
		cmdbuf[pos++]=(byte)(buf.length%256);
		System.arraycopy(buf, 0, cmdbuf, pos, buf.length);
		pos+=buf.length;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	/**
	 * Packs icsrc into bits 7-6, adf into bits 5-4 and keyindex into bits 3-0 without masking, so
	 * wider values spill into the next field. IC_SRC_PSAM (2), adf 1 and key 3 give 0x93.
	 */
	public  static byte makeKeyIndex(int icsrc, int adf, int keyindex){
		int res=0;
		res=icsrc<<6 | adf<<4 | keyindex;
		return (byte)res;
	}

	/**
	 * The shortest frame: the zero byte and the command code with no parameters. The decode loop
	 * uses it to send CMD_RESEND.
	 */
	public void SendCmd(byte cmdType){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=cmdType;
		SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	
	public void SendBlueToothConnected(){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0; 
		
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_BLUETOOTH_CONNECTD;
		SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	public void SendTestBlueToothAliveAck(){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_TEST_BLUETOOTH_ALIVE_ACK;
		SendPakWithOutConfirm(cmdbuf, pos);
	}

	public void SendTestBlueToothAlive(){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_TEST_BLUETOOTH_ALIVE;
		SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	/**
	 * Frame: 0, 0x1F, field 55 length, field 55, then two bytes of field 39, or a single 0 when
	 * field39 is null. The one-byte length truncates a field 55 longer than 255 bytes, and field39
	 * must hold at least two bytes.
	 */
	public int SendPBOCEndDeal(byte[] field55,byte[] field39){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_PBOC_END_DEAL;
		if(field55==null){
			cmdbuf[pos++]=0;
		}else{
			cmdbuf[pos++]=(byte)field55.length;
			System.arraycopy(field55, 0, cmdbuf, pos, field55.length);
			pos+=field55.length;
		}
		
		if(field39!=null){
			System.arraycopy(field39, 0, cmdbuf, pos, 2);
			pos+=2;
		}else{
			cmdbuf[pos++]=0;
		}
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	/**
	 * 保存tmk在POS里
	 * @param tmk
	 * @param tmkIndex
	 * @return
	 */
	
	public int SendSaveTMKInPos(byte[] tmk,int tmkIndex){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_SAVE_TMK_IN_CPU;
		cmdbuf[pos++]=(byte)tmkIndex;
		cmdbuf[pos++]=(byte)(tmk.length-4);
		System.arraycopy(tmk, 0, cmdbuf, pos, tmk.length);
		pos+=tmk.length;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	/**
	 * The length byte counts the bytes HexToBin returns, not the characters of hardNo.
	 */
	public int SendUpdateHardNo(String hardNo){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_UPDATE_HARDNO;
		byte[] bHardNo=Util.HexToBin(hardNo);
		cmdbuf[pos++]=(byte)bHardNo.length;
		System.arraycopy(bHardNo, 0, cmdbuf, pos, bHardNo.length);
		pos+=bHardNo.length;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	/**
	 * Asks for several items at once: a count byte followed by one name byte each.
	 * SendReadGeneralData sends a single name with no count.
	 */
	public int SendReadData(byte[] dataNames){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_READ_GENERAL_DATA;
		cmdbuf[pos++]=(byte)dataNames.length;
		System.arraycopy(dataNames, 0, cmdbuf, pos, dataNames.length);
		pos+=dataNames.length;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	
	public int SendReadGeneralData(byte dataName){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_READ_GENERAL_DATA;
		cmdbuf[pos++]=dataName;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	public int SendSaveGeneralData(byte dataName,byte[] data){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_SAVE_GENERAL_DATA;
		cmdbuf[pos++]=dataName;
		// Only FIELD_USER_PDNO has its own limit, 20 bytes. Other data is bounded only by the
		// 512-byte buffer, which leaves 507 bytes after the five header bytes.
		if(dataName==FIELD_USER_PDNO && data.length>20){
			System.out.println("用户设备编号长度不能超过20个数字");
			return -1;
		}
		
		cmdbuf[pos++]=(byte)(data.length/256);
		cmdbuf[pos++]=(byte)(data.length%256);
		System.arraycopy(data, 0, cmdbuf, pos, data.length);
		pos+=data.length;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	/**
	 * The parameters from PosParams.GetBuf follow a two-byte big-endian length.
	 */
	public int SendSavePosPara(PosPara.PosParams pm){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_SAVE_POS_PARA;	
		byte[] bdata=pm.GetBuf();
		cmdbuf[pos++]=(byte)(bdata.length/256);
		cmdbuf[pos++]=(byte)(bdata.length%256);
		System.arraycopy(bdata, 0, cmdbuf, pos, bdata.length);
		pos+=bdata.length;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	/**
	 * 更新密钥
	 * @param icsrc
	 * @param adf
	 * @param cmd
	 * @return
	 */
	public int SendUpdateTMK(int icsrc,int adf,byte[] cmd){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_UPDATE_TMK;
		cmdbuf[pos++]=makeKeyIndex(icsrc, adf, 0);
		cmdbuf[pos++]=(byte)cmd.length;
		System.arraycopy(cmd, 0, cmdbuf, pos, cmd.length);
		pos+=cmd.length;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	/**
	 * 取得更新密钥的随机数
	 */
	public int SendUpdateTMK_GetRandom(int icsrc,int adf){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_UPDATE_TMK_GETRANDOM;
		cmdbuf[pos++]=makeKeyIndex(icsrc, adf, 0);
		
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	/**
	 * 计算MAC信息
	 * @param keyPara
	 * @param data
	 * @return
	 */
	public int SendCalMac(int keyPara,byte[] data){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_CAL_MAC2;
		cmdbuf[pos++]=(byte)keyPara; 
		cmdbuf[pos++]=(byte)data.length;
		System.arraycopy(data, 0, cmdbuf, pos, data.length);
		pos+=data.length;
		SendPakWithOutConfirm(cmdbuf, pos);
		return 0;
	}
	/**
	 * IC卡命令
	 * @param timeoutSec
	 * @param cmdpara
	 * @param cmd
	 * @return
	 */
	public int SendICCmd(int timeoutSec,int cmdpara,byte[] cmd){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_IC_CMD;
		cmdbuf[pos++]=(byte)timeoutSec; //超时
		cmdbuf[pos++]=(byte)cmdpara;
		cmdbuf[pos++]=(byte)cmd.length;
		System.arraycopy(cmd, 0, cmdbuf, pos, cmd.length);
		pos+=cmd.length;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	public int SendGenerateAC(byte[] cmd,int len){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_GENERATE_AC;
		cmdbuf[pos++]=(byte)len;
		// When cmd is null, pos still moves by len, so len zero bytes go out after the length
		// byte.
		if(cmd!=null)
			System.arraycopy(cmd, 0, cmdbuf, pos, len);
		pos+=len;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	/**
	 * The single parameter is always 1.
	 */
	public int SendICReset(){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_IC_RESET;
		cmdbuf[pos++]=1;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	public int SendReadTermAndMerchNo(int icsrc,int termsfi,int merchsfi){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_READ_MECH_TERM_NO;
		cmdbuf[pos++]=(byte)icsrc;
		cmdbuf[pos++]=(byte)termsfi;
		cmdbuf[pos++]=(byte)merchsfi;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	public int SendSaveMerchAndTermNo(String MerchNo,String termNo,int icsrc){
		// Lengths are checked in characters. The numbers then overwrite 15 and 8 bytes of the
		// fixed IC command templates below, and each template goes out behind its own length byte.
		if(termNo.length()!=8 || MerchNo.length()!=15){
			errMsg="终端号码必须是8位，商户号码必须是15位";
			dlog("voc", errMsg);
			return -1;
		}
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		
		//写商户号和终端号的IC卡命令模板，号码部分在偏移6处替换
		byte[] merchCmd=Util.HexToBin("00D69800100F313233343536373839303132333435");
		byte[] termCmd=Util.HexToBin("00D699000d0c313034303132333435343333");
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_SAVE_MECH_TERM_NO;
		cmdbuf[pos++]=(byte)icsrc;
		
		cmdbuf[pos++]=(byte)merchCmd.length;
		System.arraycopy(MerchNo.getBytes(), 0, merchCmd, 6,15);
		System.arraycopy(merchCmd, 0, cmdbuf, pos, merchCmd.length);
		pos+=merchCmd.length;
		
		cmdbuf[pos++]=(byte)termCmd.length;
		System.arraycopy(termNo.getBytes(), 0, termCmd, 6,8);
		System.arraycopy(termCmd, 0, cmdbuf, pos, termCmd.length);
		pos+=termCmd.length;
		pos+=8;
		
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	/**
	 * 更新密钥
	 * @param keyType
	 * @param Keys
	 * @param icsrc
	 * @param adf
	 * @param startKeyIndex
	 * @return
	 */
	public int SendUpdateKey(int keyType,byte[] Keys,int icsrc,int adf,int startKeyIndex){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_UPDATE_KEY;
		cmdbuf[pos++]=(byte)(icsrc<<6 | adf<<4 | startKeyIndex);
		cmdbuf[pos++]=(byte)keyType;
		
		System.arraycopy(Keys, 0, cmdbuf, pos, Keys.length);
		pos+=Keys.length;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	
	
	/**
	 * Frame: 0, 7, timeout, input type, length limit, re-entry flag, fixed-length flag, then the
	 * hint length and GB2312 hint, or a single 0 when there is no hint.
	 */
	public int SendUserInput(byte timeoutSecond,byte inputType,byte LenLimit,boolean NeedReInput,boolean gdLen,String inputHint){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_USER_INPUT;
		cmdbuf[pos++]=timeoutSecond; //超时
		cmdbuf[pos++]=inputType;
		cmdbuf[pos++]=LenLimit;
		cmdbuf[pos++]=(byte)(NeedReInput?1:0);
		cmdbuf[pos++]=(byte)(gdLen?1:0);
		
		if(inputHint!=null){
			byte[] hz=null;
			try {
				hz=inputHint.getBytes("gb2312");
			} catch (UnsupportedEncodingException e) {
				errMsg=e.getMessage();
				return -1;
			} 
			// The hint may be at most 16 encoded bytes, which is 8 Chinese characters; a longer
			// hint sets errMsg and returns -1.
			if(hz.length>16){
				errMsg="提示信息超过一行8个汉字";
				return -1;
			}
			cmdbuf[pos++]=(byte)hz.length;
			System.arraycopy(hz, 0, cmdbuf, pos, hz.length);
			pos+=hz.length;
		}else{
			cmdbuf[pos++]=0;
		}

		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	
	public int SendReadNo(){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_READ_NO;
		cmdbuf[pos++]=0;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	/**
	 * Frame: 0, 13, two-byte big-endian template length, then the template bytes. A null from
	 * toBytes returns -1 without sending.
	 */
	public int SendSavePrintTemplate(PrintTemplate pt){
		byte[] pb=pt.toBytes();
		if(pb==null){
			return -1;
		}
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0; 
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_SAVE_PRINT_TEMPLATE;
		cmdbuf[pos++]=(byte)(pb.length/256);
		cmdbuf[pos++]=(byte)(pb.length%256);
		System.arraycopy(pb, 0, cmdbuf, pos,pb.length);
		pos+=pb.length;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	public int SendPrint(PrintLines pl,int pages){
		byte[] pb=pl.toBytes();
		if(pb==null){
			return -1;
		}
		// Page counts above 2 are refused. The page count byte comes before the two-byte
		// big-endian length of the lines.
		if(pages>2){
			errMsg="打印页数不能超过2页";
			return -1;
		}
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		
		int pos=0; 
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_PRINT;
		cmdbuf[pos++]=(byte)pages;
		cmdbuf[pos++]=(byte)(pb.length/256);
		cmdbuf[pos++]=(byte)(pb.length%256);
		System.arraycopy(pb, 0, cmdbuf, pos,pb.length);
		pos+=pb.length;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
 
	/**
	 * Returns 2 when GB2312 is unavailable, and -1 with errMsg set for text of 64 bytes or more or
	 * for showParam 5 with a zero timeout. Otherwise it returns the send result.
	 */
	public int SendShowInfo(byte timeoutSec,byte showParam,String str){
		int res=-1;
		byte[] hz=null; 
		try {
			hz=str.getBytes("gb2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return 2;
		}
		if(hz.length>=64){
			errMsg="最多显示32个汉字,64个英文";
			dlog("voc", errMsg);
		}else if(showParam==5 && timeoutSec==0){
			errMsg="倒计时关闭时，时间不能为0";
			dlog("voc", errMsg);
		}else{
			byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];	
			int pos=0; 
			
			cmdbuf[pos++]=0;
			cmdbuf[pos++]=CMD_SHOWINFO;
			cmdbuf[pos++]=timeoutSec;
			cmdbuf[pos++]=showParam;
			cmdbuf[pos++]=(byte)hz.length;
			System.arraycopy(hz, 0, cmdbuf, pos, hz.length);
			pos+=hz.length;
			return SendPakWithOutConfirm(cmdbuf, pos);
		}
		return res;
		
	}
	
	/**
	 * Holds the message of the last validation failure in the Send methods. Nothing here clears
	 * it, so it can still hold an old message after a later success.
	 */
	public 	static String errMsg="";
	/***
	 * 组合指定的命令，最多5个
	 * 3,5,6,10,7,19支持
	 * @param ops
	 * @return
	 */
	public int SendZuHe(OpPara[] ops){
		int res=-1;
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		if(ops.length>5){
			return res;
		}
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_ZUHE;
		cmdbuf[pos++]=(byte)ops.length;
		for(int k=0;k<ops.length;k++){
			cmdbuf[pos++]=ops[k].mType;
			if(ops[k].mType==CMD_SWIPECARD || ops[k].mType==CMD_CAL_MAC
				|| ops[k].mType==CMD_SHOWMONEY || ops[k].mType==CMD_USER_INPUT || ops[k].mType==CMD_INPUTPASS 
				|| ops[k].mType==CMD_INPUTMONEY){;
			}else{
				return ERR_CMD_NOT_SURPPORT_IN_ZUHE;
			}
			if(ops[k].mParam==null){
				errMsg= String.format("指令%d参数错误", ops[k].mType);
				dlog("voc",errMsg);
				return res;
			}
			System.arraycopy(ops[k].mParam, 0, cmdbuf, pos, ops[k].mParam.length);
			pos+=ops[k].mParam.length;
		}
		
		return SendPakWithOutConfirm(cmdbuf, pos);
		
	}
	
	
	/**
	 * 刷卡
	 * @param timeoutSec
	 * @param keyPara
	 * @param random
	 * @param needCardMingWen  
	 * @param needValidDate
	 * @param needConfirmKey
	 * @param money
	 * @param desMode
	 */
	public int SendSwipeCard(byte timeoutSec,byte keyPara, byte[] random,boolean needCardMingWen,boolean needValidDate,boolean needConfirmKey,byte[] money,byte desMode){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_SWIPECARD;
		// The parameters from OpPara come first. A null means they failed validation, and nothing
		// is sent.
		byte[] param=OpPara.NewSwipeCardOpParam(timeoutSec, keyPara, random, needCardMingWen, needValidDate, needConfirmKey, money, desMode);
		if(param==null){
			dlog("voc", "参数错误");
			return -1;
		}
		System.arraycopy(param, 0, cmdbuf, pos, param.length);
		pos+=param.length;
		
		//附加当前时间戳
		Date da=new Date();
		SimpleDateFormat df1=new SimpleDateFormat ("yyMMddHHmmss");
	    String snow=df1.format(da); 
	    // The local time goes in as exactly 12 ASCII digits in yyMMddHHmmss order, and the 0 byte
	    // after it ends the frame.
	    System.arraycopy(snow.getBytes(), 0, cmdbuf,pos, 12);
	    pos+=12;
	    
		cmdbuf[pos++]=0;
				
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	public int SendInputMoney(byte timeoutSec,byte country){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_INPUTMONEY;
		byte[] param=OpPara.NewInputMeonyParam(timeoutSec, country);
		if(param==null){

			return -1;
		}
		System.arraycopy(param, 0, cmdbuf, pos, param.length);
		pos+=param.length;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	

	/**
	 * 输入密码
	 * 随机数长度为3或8字节，PAN长度为8字节，金额最多12个数字
	 * 
	 * @param timeoutSec
	 * @param keyPara
	 * @param random
	 * @param needPan
	 * @param money
	 * @param pan
	 * @return
	 */
	public int SendInputPass(byte timeoutSec,byte keyPara,byte[] random,byte needPan,byte[] money,byte[] pan){
		if(random!=null && (random.length!=3 && random.length!=8)){
			dlog("voc","随机数长度只能是0,3,8");
			return -1;
		}
		if(money!=null && money.length>12){
			dlog("voc","金额超过12个数字");
			return -1;
			
		}
		if(pan!=null && pan.length!=8){
			dlog("voc","Pan长度不是8字节");
			return -1;
		}
		
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_INPUTPASS;
		byte[] para=OpPara.NewInputPassParam(timeoutSec, keyPara, random, needPan, money, pan);
		if(para!=null){
			System.arraycopy(para, 0, cmdbuf, pos, para.length);
			pos+=para.length;
			return SendPakWithOutConfirm(cmdbuf, pos);
		}
		return -1;
	}
	
	public int SendClearFlashData(int clearData){
		byte[] cmdbuf=new byte[MAX_CMD_BUF_LEN];
		int pos=0;
		cmdbuf[pos++]=0;
		cmdbuf[pos++]=CMD_CLEAR_FLASH_DATA;
		cmdbuf[pos++]=(byte)clearData;
		return SendPakWithOutConfirm(cmdbuf, pos);
	}
	
	/**
	 * Polls DataReceived every 10 ms until a frame arrives. Returns false on timeout, or as soon
	 * as BigBufStop sets the stop flag. It works through the singleton, so the big-data worker
	 * threads can call it.
	 */
	private static boolean waitRecv(int waitMSec){
		long now;
		long start=System.currentTimeMillis();
		while(getObj().DataReceived()==0){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(stopSendBigBuf){
				return false;
			}
			now=System.currentTimeMillis();
			if(now-start>waitMSec){
				Log3("voc", "等待接收数据超时");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Posts the final big-data result to mHnd as MSG_BIG_DATA_FINSIH, with the code in arg1.
	 */
	private static void sendFinish(int errcode){
		Message msg=new Message();
		msg.what=MSG_BIG_DATA_FINSIH;
		msg.arg1=errcode;
		getObj();
		mHnd.sendMessage(msg);
	}
	/**
	 * Posts the certificate or bank-parameter result as MSG_UPDATE_PBOC_CERT, with the code in
	 * arg1.
	 */
	private static void pbocSendMsg(int errcode){
		Message msg=new Message();
		msg.what=MSG_UPDATE_PBOC_CERT;
		msg.arg1=errcode;
		getObj();
		mHnd.sendMessage(msg);
	}
	
	/**
	 * Byte 0 stays 0 and byte 1 is CMD_SAVE_BIG_DATA, which is the same header the other command
	 * builders write. In Bluetooth mode the return value is the frame sequence number that replies
	 * are matched against, and the receive flag is cleared first (voice clears it on every send), so
	 * that waitRecv only sees a frame that came after this one.
	 */
	private static int sendVCmd(byte[] cmd){
		BlueConn.getObj().dataReceived=false;
		byte[] cmdbuf=new byte[cmd.length+2];
		cmdbuf[1]=CMD_SAVE_BIG_DATA;
		System.arraycopy(cmd, 0, cmdbuf, 2, cmd.length);
		return getObj().SendRawCmd(cmdbuf);
	}
	
	public void UpdatePBOCClear(){
		PBOCCertOrAIDList.clear();
	}
	public void UpdatePBOCAddPara(byte[] f62cert){
		PBOCCertOrAIDList.add(f62cert);
	}
	
	/**
	 * Sends request "4" when the type is the certificate field and "5" otherwise. It waits 3000 ms
	 * plus 300 ms per list entry and tries twice. The result goes to evt through
	 * MSG_UPDATE_PBOC_CERT; when both attempts time out the code reported is 5.
	 */
	public void UpdatePBOCPara(byte type,OnUpdatePBOCParaListener evt){
		mUpdatePBOCCertListener=evt;
		if(PBOCCertOrAIDList==null){
			pbocSendMsg(HXPos.ERR_NO_CERT_DATA);
			return ;
		}
		// An empty list reports ERR_NO_CERT_DATA at once, without starting a thread.
		if(PBOCCertOrAIDList.size()==0){
			pbocSendMsg(HXPos.ERR_NO_CERT_DATA);
			return ;
		}else{
			updatePBOCParaType=type;
			new Thread(){
				public void run(){
					for(int i=0;i<2;i++){
						int sno;
						dlog("BIGDATA", "发送保存证书指令，等待"+((PBOCCertOrAIDList.size()*300)+3000)+"毫秒");
						if(updatePBOCParaType==FIELD_PBOC_CERT){
							sno=sendVCmd("4".getBytes());
						}else{
							sno=sendVCmd("5".getBytes());
						}
						
						// With 10 entries the wait is 3000 + 10 × 300 = 6000 ms per attempt.
						if(waitRecv(3000+(PBOCCertOrAIDList.size()*300))){
							byte[] rdata=getObj().getReceivedData();
							PosData res=Parse(rdata);
							// A reply counts only if it parses, carries CMD_SAVE_BIG_DATA and has
							// the sequence number sendVCmd returned; anything else uses up one of
							// the two attempts.
							if(res!=null && res.cmdType==CMD_SAVE_BIG_DATA && sno==getObj().getRecvSeqNo()){
								if(res.result==RESULT_OK){
									if(updatePBOCParaType==FIELD_PBOC_CERT){
										dlog("BIGDATA", "更新证书成功");
										pbocSendMsg(SUCC_SAVE_CERT_PARA);
									}else{
										dlog("BIGDATA", "更新银行参数成功");
										pbocSendMsg(SUCC_SAVE_BANK_PARA);
									}
								}else{
									if(updatePBOCParaType==FIELD_PBOC_CERT){
										dlog("BIGDATA", "更新证书错误"+res.result);
									}else{
										dlog("BIGDATA", "更新银行参数错误"+res.result);
									}
									pbocSendMsg(res.result);
								}
								// The first matching reply ends the thread, whether it reports
								// success or an error.
								return;
							}
						}
					}
					HXPos.dlog("BIGDATA", "更新证书超时失败");
					pbocSendMsg(5);
				}
			}.start();
		}
	}
	
	/**
	 * Packs each entry behind a two-byte big-endian length. Entries of 3 and 300 bytes make
	 * 2+3+2+300 = 307 bytes, which BigBufSend splits into a 304-byte block and a 3-byte block. The
	 * whole buffer goes out as BIGBUF_BANKPARA whatever the entries hold.
	 */
	public void UploadPBOCPara(BigDataListener evt){
		mbigDataEvent=evt;
		int pos=0;
		int bufsize=0;
		for(byte[] ele:PBOCCertOrAIDList){
			bufsize+=ele.length+2;
		}
		byte[] buf=new byte[bufsize];
		for(byte[] ele:PBOCCertOrAIDList){
			buf[pos++]=(byte)(ele.length/256);
			buf[pos++]=(byte)(ele.length%256);
			System.arraycopy(ele, 0, buf, pos, ele.length);
			pos+=ele.length;
		}
		BigBufSend(buf,BIGBUF_BANKPARA);
	}
	/**
	 * Puts the type byte BIGBUF_BANKPARA (2) in front of the bank data before adding it to the
	 * list.
	 */
	public void UpdatePBOCAddBankPara(byte[] bankData){
		byte[] temp=new byte[bankData.length+1];
		temp[0]=BIGBUF_BANKPARA;
		System.arraycopy(bankData, 0, temp, 1, bankData.length);
		PBOCCertOrAIDList.add(temp);
	}
	
	public int BigBufGetTotaoPakCnt(){
		return bigBufPakCnt;
	}
	
	public int BigBufGetProgress(){
		return bigBufPakSeq;
	}
	
	public int BigBufGetSendStatus(){
		return bigBufSendSucc;
	}
	/**
	 * Stopping during the block loop or a resend ends the thread with no finish message and leaves
	 * the status at BIG_DATA_SENDING. Stopping while a reply is awaited makes the remaining
	 * attempts fail fast, which ends with code 5.
	 */
	public void BigBufStop(){
		stopSendBigBuf=true;
	}
	
	/**
	 * The block count is the length divided by 304, rounded up: 1000 bytes make 3 full blocks plus
	 * 88 bytes, so 4. Returns 0 at once; the result arrives later through mbigDataEvent.
	 */
	public int BigBufSend(byte[] buf,int type){
		bigBuf=buf;
		bigBufType=type;

		if(bigBuf.length%blockSize==0){
			bigBufPakCnt=bigBuf.length/blockSize;
		}else{
			bigBufPakCnt=(bigBuf.length/blockSize)+1;
		}
		stopSendBigBuf=false;
	
		bigBufSendSucc=BIG_DATA_SENDING;
		bigBufPakSeq=0;
		
		
		new Thread(){
			boolean resending=false;
			public void run(){
				boolean confirmSend=false;
				int a=0;
				for(a=0;a<8;a++){ //重新计算CRC
					bigDataCRC[a]=0;
				}
				Random rand = new Random();  
				// nextInt(99999999) gives 0 to 99999998, formatted as 8 zero-padded ASCII digits.
				// That id goes into the request and must come back as bigDataId in the
				// missing-block reply.
				int temp=rand.nextInt(99999999);
				byte[] id=String.format("%08d", temp).getBytes();
				for(a=0;a<3;a++){
					int sno=0;
					
					Log3("BIGDATA", "请求大数据发送");
					// Request text: "1", a 6-digit length, the 8-digit id, a 3-digit block size
					// and a 1-digit type. 1000 bytes with id 42 and type 2 give
					// "1001000000000423042".
					sno=sendVCmd(String.format("1%06d%08d%03d%01d", bigBuf.length,temp,blockSize,bigBufType).getBytes());
					
					if(waitRecv(5000)){
						byte[] rdata=getObj().getReceivedData();
						PosData res=Parse(rdata);
						if(res!=null && res.cmdType==CMD_SAVE_BIG_DATA && sno==getObj().getRecvSeqNo()){
							// Here result 1 means accepted, not RESULT_OK (0). Any other result
							// from a matching reply is a refusal, reported as code 4. Non-matching
							// replies are retried, three requests in all, then code 5.
							if(res.result==1){
								confirmSend=true;
								break;
							}else{
								bigBufSendSucc=BIG_DATA_SENDFAIL;
								sendFinish(4);
								Log3("BIGDATA", "pos拒绝保存大数据");
								return ;
							}
						}
					}
				}
				if(confirmSend){
					try {
						// A 150 ms pause after the acceptance, before the first block.
						Thread.sleep(150);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					int blockCnt=0;
					if(bigBuf.length%blockSize==0){
						blockCnt=(bigBuf.length)/blockSize;
					}else{
						blockCnt=(bigBuf.length/blockSize)+1;
					}
					int i=0;
					// Every block goes out once, in order, each followed by a progress message and
					// the pause inside sendPak.
					for(i=0;i<blockCnt;i++){
						sendPak(i);
						sendProgress(i,blockCnt);
						bigBufPakSeq=i;
						if(stopSendBigBuf){
							return;
						}
					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					
									
					i=0;
					int retryCnt=3;
					// From here on sendPak leaves bigDataCRC alone, so resent blocks are not
					// folded in twice.
					resending=true;
					while(i<retryCnt){  //查询缺包，最多三次
						int sno=0;
						
						// The query is the single byte 0x33. A reply counts only with a matching
						// sequence number, result 0 and the id sent in the request.
						sno=sendVCmd(Util.HexToBin("33"));
						if(waitRecv(5000)){
							if(stopSendBigBuf){
								return;
							}
							byte[] rdata=getObj().getReceivedData();
							PosData res=Parse(rdata);
							if(res!=null && res.cmdType==CMD_SAVE_BIG_DATA && sno==getObj().getRecvSeqNo() && res.result==0 && Arrays.equals(res.bigDataId, id)){
								if(res.result==0 && res.MissPakNo!=null){
									int needCFCnt=0;
									
									for(int j=0;j<blockCnt;j++){
										// The bit for block j sits in byte j/8, counted from the
										// most significant bit, so block 10 is bit 5 of byte 1. A
										// 0 bit marks a missing block, which is sent again at
										// once.
										if(((res.MissPakNo[(j/8)]>>(7-(j%8)))&1)==0){ //缺包，要补发
											needCFCnt++;
											Log3("BIGDATA", "重发("+j+")报文");
											sendPak(j);
										}
										if(stopSendBigBuf){
											return;
										}
									}
									// The check bytes are compared only when no block was missing.
									// After any resend the loop queries again, using up one of its
									// three tries.
									if(needCFCnt==0){
										//验证结尾CRC
										if(Arrays.equals(bigDataCRC, res.bigDataCRC)){
											bigBufSendSucc=BIG_DATA_SENDOK;
											sendFinish(201);
											Log3("BIGDATA", "大数据发送成功");
											return;
										}else{
											Log3("BIGDATA", "CRC错误失败");
											sendFinish(HXPos.ERR_BIG_DATA_CRC);
											bigBufSendSucc=BIG_DATA_SENDFAIL;
											return;
										}
									}
								}
							}
						}
						
						i++;
					}
					
					// Three queries without a complete, matching reply end with code 5.
					bigBufSendSucc=BIG_DATA_SENDFAIL;
					sendFinish(5); //失败
					Log3("BIGDATA", "重发3次失败");
						
					
					
				}else{
					Log3("BIGDATA", "没有收到发送确认");
					sendFinish(5); //失败
					bigBufSendSucc=BIG_DATA_SENDFAIL;
				}
			}
			//按8字节分组异或累计CRC
			void checkCRC(byte[] crc,byte[] inputbuf,int start,int len){
				int bcnt=0;
				if(len%8==0){
					bcnt=len/8;
				}else{
					bcnt=(len/8)+1;
				}
				for(int j=0;j<bcnt;j++){
					for(int i=0;i<8;i++){
						if((j*8+start+i)>=start+len){
							crc[i]=(byte)crc[i];
						}else{
							crc[i]=(byte) (crc[i]^(inputbuf[j*8+start+i]));
						}
					}
				}
			}
			// The last block takes the remainder: for 1000 bytes, block 3 starts at 912 and
			// carries 88 bytes.
			void sendPak(int pakNo){
				int tosendSize=blockSize;
				if((pakNo+1)*blockSize>bigBuf.length){
					tosendSize=bigBuf.length-pakNo*blockSize;
				}
					
				byte[] tosendbuf=new byte[tosendSize+5];
				// Block frame: 0x32, then the block number and the size, each two bytes
				// big-endian, then the data.
				tosendbuf[0]=CMD_BATCH_SAVE;
				tosendbuf[1]=(byte)(pakNo/256);
				tosendbuf[2]=(byte)(pakNo%256);
				tosendbuf[3]=(byte)(tosendSize/256);
				tosendbuf[4]=(byte)(tosendSize%256);
				System.arraycopy(bigBuf, pakNo*blockSize,tosendbuf, 5,tosendSize);
				// Only the first send of each packet folds its bytes into bigDataCRC; resends of
				// missing packets do not.
				if(!resending){
					checkCRC(bigDataCRC,bigBuf,pakNo*blockSize,tosendSize);
				}
				sendVCmd(tosendbuf);
				try {
					// Waits 1 s plus the playback time of the encoder's last frame before the next
					// block, in Bluetooth mode too.
					long waitMSec=(getObj().getSendVocMSecDur());
					Thread.sleep(1000+waitMSec);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			void sendProgress(int cno,int tcnt){
				Message msg=new Message();
				msg.what=MSG_BIG_DATA_PROGRESS;
				msg.arg1=cno;
				msg.arg2=tcnt;
				getObj();
				mHnd.sendMessage(msg);
			}
		}.start();
		return 0;
	}
	
	
	/**
	 * Result byte of a successful reply in Parse output; the big-data request reply uses 1 for
	 * accepted instead.
	 */
	public static final int		RESULT_OK							= 0;
	
	/**
	 * One parsed reply. cmdType and result are always set; each array is set only when the reply
	 * carried that field and stays null otherwise.
	 */
	public static class PosData{
		public byte[] cardMingWen;
		public byte[] random;
		public byte[] pin;
		public byte[] cd2;
		public byte[] cd3;
		public byte[] money;
		public byte[] cardValidDate;
		public byte[] fkey;
		public byte[] mac;
		public byte[] userInput;
		public byte[] hardNo;
		public byte[] psamNo;
		public byte[] cd1;
		public byte[] MerchNo;
		public byte[] TermNo;
		
		public byte[] MerchNo2;
		public byte[] TermNo2;
		
		public byte[] icReturnData;		//IC卡命令返回数据，参考CMD_IC_CMD 
		public byte[] generateAcRetData;
		public byte[] mac2;
		
		public byte[] updateTMK_Random;
		public byte[] gen_ac2_retData;
		public byte[] tradeType;
		public byte[] cardType;
		
		public byte[] pan;
		public byte[] pak8583;
		public byte[] mac8583;
		public byte[] posPara;
		
		public byte[] memory;
		public byte[] MissPakNo;
		public byte[] field55;
		public byte[] bigDataId;
		public byte[] bigDataCRC;
		public byte[] batLeft;
		public byte[] userPDNo;
		//9F1E,9f4e
		public byte[] pboc_9f1e;
		public byte[] pboc_9f4e;
		public byte[] aids;
		public byte[] t5f34;
		
		
		public byte[] rawData;
		public byte cmdType;
		public byte result,dataType;
		/**
		 * Builds a display summary of the fields present, decoding text fields as GBK and showing
		 * binary ones as hex.
		 */
		public String showRes(){
			String res="";
			res="返回结果:"+result+"\n";
			if(cd2!=null){
				res+="磁道2:\n"+ Util.BinToHex(cd2, 0, cd2.length)+"\n";
			}				
			if(cd3!=null){
				res+="磁道3:\n"+ Util.BinToHex(cd3, 0, cd3.length)+"\n";
			}	
			if(cardMingWen!=null){
				try {
					res+="卡号明文:"+new String(cardMingWen,0,cardMingWen.length,"GBK")+"\n";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}	
			if(cardValidDate!=null){
				try {
					res+="卡有效期:"+new String(cardValidDate,0,cardValidDate.length,"GBK")+"\n";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}	
			if(random!=null){
				res+="随机数:"+Util.BinToHex(random, 0, random.length)+"\n";
			}
			if(pin!=null){
				res+="PIN:"+Util.BinToHex(pin, 0, pin.length)+"\n";
			}
			if(userInput!=null){
				try {
					res+="用户输入:"+new String(userInput,0,userInput.length,"GBK")+"\n";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if(hardNo!=null){
				res+="硬件编号:"+Util.BinToHex(hardNo, 0, hardNo.length)+"\n";
			}
			if(psamNo!=null){
				res+="PSAM卡编号:"+Util.BinToHex(psamNo, 0, psamNo.length)+"\n";
			}
			if(money!=null){
				try {
					res+="金额:"+new String(money,0,money.length,"GBK")+"\n";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if(fkey!=null){
				res="快捷键:"+Util.toHex(fkey[0]);
			}
			if(mac!=null){
				res+="MAC:"+Util.BinToHex(mac, 0, mac.length)+"\n";
			}
			if(MerchNo!=null){
				try {
					res+="商户号码:"+new String(MerchNo,0,MerchNo.length,"GBK")+"\n";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if(TermNo!=null){
				try {
					res+="终端号码:"+new String(TermNo,0,TermNo.length,"GBK")+"\n";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if(MerchNo2!=null){
				try {
					res+="商户号码2:"+new String(MerchNo2,0,MerchNo2.length,"GBK")+"\n";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}	if(TermNo2!=null){
				try {
					res+="终端号码2:"+new String(TermNo2,0,TermNo2.length,"GBK")+"\n";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if(icReturnData!=null){
				res+="ICDATA:"+Util.BinToHex(icReturnData, 0, icReturnData.length)+"\n";
			}
			if(mac2!=null){
				res+="mac2:"+Util.BinToHex(mac2, 0, mac2.length)+"\n";
			}
			if(updateTMK_Random!=null){
				res+="updateTMK_Random:"+Util.BinToHex(updateTMK_Random, 0, updateTMK_Random.length)+"\n";
			}
			if(generateAcRetData!=null){
				res+="generateAcRetData:"+Util.BinToHex(generateAcRetData, 0, generateAcRetData.length)+"\n";
			}
			if(field55!=null){
				res+="filed55:"+Util.BinToHex(field55, 0, field55.length)+"\n";
			}
			if(gen_ac2_retData!=null){
				res+="gen_ac2_retData:"+Util.BinToHex(gen_ac2_retData, 0, gen_ac2_retData.length)+"\n";
			}
			if(tradeType!=null){
				res+="交易类型:"+Util.B2Hex(tradeType)+"\n";
			}
			if(cardType!=null){
				res+="卡片类型:"+Util.B2Hex(cardType)+"\n";
			}
			if(pak8583!=null){
				res+="pak8583:"+Util.B2Hex(pak8583)+"\n";
			}
			if(mac8583!=null){
				res+="mac8583:"+Util.B2Hex(mac8583)+"\n";
			}
			if(posPara!=null){
				res+="posPara:"+Util.B2Hex(posPara)+"\n";
			}
			if(memory!=null){	
				// The memory size is little-endian, so bytes 00 10 00 00 read as 4096.
				int msize=(Util.UnB(memory[0])+(Util.UnB(memory[1])<<8)+(Util.UnB(memory[2])<<16)+(Util.UnB(memory[3])<<24));
				
				res+="内存:"+msize+" bytes"+"\n";
			}
			if(batLeft!=null){
				try {
					res+="剩余电量:"+new String(batLeft,0,batLeft.length,"GBK")+"\n";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if(userPDNo!=null){
				try {
					res+="用户产品编号:"+new String(userPDNo,0,userPDNo.length,"GBK")+"\n";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			return res;
		}
	}
	
	/**
	 * Frame layout: byte 0 is ignored, then the command code, the result, a field count, and
	 * fields of type byte, length and data. The length is two bytes big-endian for FIELD_POS_PARA
	 * and one byte for every other type. Null comes back for null data, fewer than 3 bytes, a
	 * truncated field or an unknown field type; exactly 3 bytes yield cmdType and result with no
	 * fields.
	 */
	public static PosData Parse(byte[] data){
		PosData ResultData=null; 
		int flen;
		if(data==null){
			return null;
		}
		ResultData=new PosData();
		ResultData.rawData=data;
		
		if(data.length<3){
			return null;
		}
		ResultData.cmdType=data[1];
		ResultData.result=data[2];
		
		if(data.length<4){
			return ResultData;
		}
		// The count is a signed byte, so a value of 0x80 or more is negative and no fields are
		// read.
		int fcnt=data[3];
		int pos=4;
		for(int i=0;i<fcnt;i++){
			if(pos+1>=data.length){
				return null;
			}
			int fieldType=data[pos++];
			//POS参数字段用两字节长度，其余字段一字节长度
			if(fieldType==FIELD_POS_PARA ){
				if(pos+2>=data.length){
					return null;
				}
				// Big-endian: 0x01 0x2C gives 300.
				flen=(Util.UnB(data[pos++])*256+Util.UnB(data[pos++]));
			}else{
				if(pos+1>=data.length){
					return null;
				}
				flen=Util.UnB(data[pos++]);
			}
			if(pos+flen>data.length){
				return null;
			}
			switch(fieldType){
				case FIELD_CD2:
					ResultData.cd2=new byte[flen];
					System.arraycopy(data, pos, ResultData.cd2, 0, flen);
					dlog("voc", "PosData.cd2 len:"+flen);
					break;
				case FIELD_CD3:
					ResultData.cd3=new byte[flen];
					System.arraycopy(data, pos, ResultData.cd3, 0, flen);
					dlog("voc", "PosData.cd3 len:"+flen);
					break;
				case FIELD_PSAMNO:
					// The PSAM number and the terminal and merchant numbers are copied at fixed
					// sizes (8, 8 and 15) whatever the length byte says, while pos still advances
					// by that length.
					if(pos+8>data.length){
						return null;
					}
					ResultData.psamNo=new byte[8];
					System.arraycopy(data, pos, ResultData.psamNo, 0, 8);
					dlog("voc", "PosData.psamNo:"+Util.B2Hex(ResultData.psamNo));
					break;
				case FIELD_HARDNO:
					ResultData.hardNo=new byte[flen];
					System.arraycopy(data, pos, ResultData.hardNo, 0, flen);
					dlog("voc", "PosData.hardNo:"+Util.B2Hex(ResultData.hardNo));
					break;
				case FIELD_FKEY:
					ResultData.fkey=new byte[1];
					// The key is one byte, and flen is forced to 1 so pos moves one byte whatever
					// the length byte held. Trade type and card type also take one byte but
					// advance by the declared length.
					flen=1;
					ResultData.fkey[0]=data[pos];
					dlog("voc", "PosData.fkey:"+Util.B2Hex(ResultData.fkey));
					break;
				case FIELD_RANDOM:
					ResultData.random=new byte[flen];
					System.arraycopy(data, pos, ResultData.random, 0, flen);
					dlog("voc", "PosData.random:"+Util.B2Hex(ResultData.random));
					break;
				case FIELD_CARD_MINGWEN:
					ResultData.cardMingWen=new byte[flen];
					System.arraycopy(data, pos, ResultData.cardMingWen, 0, flen);
					dlog("voc", "PosData.cardMingWen len:"+flen);
					break;
				case FIELD_PASS_ENCRYPT:
					// A zero-length PIN leaves pin null.
					if(flen>0){
						ResultData.pin=new byte[flen];
						System.arraycopy(data, pos, ResultData.pin, 0, flen);
						dlog("voc", "PosData.pin len:"+flen);
					}
					break;
				case FIELD_MONEY:
					ResultData.money=new byte[flen];
					System.arraycopy(data, pos, ResultData.money, 0, flen);
					dlog("voc", "PosData.money:"+Util.BytesToString(ResultData.money));
					break;
				case FIELD_MAC:
					ResultData.mac=new byte[flen];
					System.arraycopy(data, pos, ResultData.mac, 0, flen);
					dlog("voc", "PosData.mac:"+Util.B2Hex(ResultData.mac));
					break;
					
				case FIELD_CARD_VALID_DATE:
					ResultData.cardValidDate=new byte[flen];
					System.arraycopy(data, pos, ResultData.cardValidDate, 0, flen);
					dlog("voc", "PosData.cardValidDate:"+Util.BytesToString(ResultData.cardValidDate));
					break;
				case FIELD_USER_INPUT:
					ResultData.userInput=new byte[flen];
					System.arraycopy(data, pos, ResultData.userInput, 0, flen);
					dlog("voc", "PosData.userInput:"+Util.BytesToString(ResultData.userInput));
					break;
				case FIELD_TERMNO:
					if(pos+8>data.length){
						return null;
					}
					ResultData.TermNo=new byte[8];
					System.arraycopy(data, pos, ResultData.TermNo, 0, 8);
					dlog("voc", "PosData.TermNo:"+Util.BytesToString(ResultData.TermNo));
					break;
				case FIELD_MERCHNO:
					if(pos+15>data.length){
						return null;
					}
					ResultData.MerchNo=new byte[15];
					System.arraycopy(data, pos , ResultData.MerchNo, 0, 15);
					dlog("voc", "PosData.MerchNo:"+Util.BytesToString(ResultData.MerchNo));
					break;
				case FIELD_MERCHNO2:
					if(pos+15>data.length){
						return null;
					}
					ResultData.MerchNo2=new byte[15];
					System.arraycopy(data, pos , ResultData.MerchNo2, 0, 15);
					dlog("voc", "PosData.MerchNo2:"+Util.BytesToString(ResultData.MerchNo2));
					break;
				case FIELD_TERMNO2:
					if(pos+8>data.length){
						return null;
					}
					ResultData.TermNo2=new byte[8];
					System.arraycopy(data, pos , ResultData.TermNo2, 0, 8);
					dlog("voc", "PosData.TermNo2:"+Util.BytesToString(ResultData.TermNo2));
					break;	
				case FILED_IC_RETURN_DATA:
					ResultData.icReturnData=new byte[flen];
					System.arraycopy(data, pos, ResultData.icReturnData, 0, flen);
					dlog("voc", "PosData.icReturnData:"+Util.B2Hex(ResultData.icReturnData));
					break;
				case FIELD_GENERATEAC_RET:
					ResultData.generateAcRetData=new byte[flen];
					System.arraycopy(data, pos, ResultData.generateAcRetData, 0, flen);
					dlog("voc", "PosData.generateAcRetData:"+Util.B2Hex(ResultData.generateAcRetData));
					// This also feeds the PBOC singleton and fills field55 from it. A later
					// FIELD_8583_55 in the same reply overwrites that value.
					PBOC.getObj().AddGenACReturnData(ResultData.generateAcRetData);
					ResultData.field55=PBOC.getObj().makePBOC8583Field55();
					break;
				case FIELD_UPDATE_TMK_RANDOM:
					ResultData.updateTMK_Random=new byte[flen];
					System.arraycopy(data, pos, ResultData.updateTMK_Random, 0, flen);
					dlog("voc", "PosData.updateTMK_Random:"+Util.B2Hex(ResultData.updateTMK_Random));
					break;
				case FIELD_MAC2:
					ResultData.mac2=new byte[flen];
					System.arraycopy(data, pos, ResultData.mac2, 0, flen);
					dlog("voc", "PosData.mac2:"+Util.B2Hex(ResultData.mac2));
					break;
				case FIELD_8583_55:
					ResultData.field55=new byte[flen];
					System.arraycopy(data, pos, ResultData.field55, 0, flen);
					dlog("voc", "PosData.field55:"+Util.B2Hex(ResultData.field55));
					break;
				case FIELD_GEN_AC2_RET:
					ResultData.gen_ac2_retData=new byte[flen];
					System.arraycopy(data, pos, ResultData.gen_ac2_retData, 0, flen);
					dlog("voc", "PosData.gen_ac2_retData:"+Util.B2Hex(ResultData.gen_ac2_retData));
					break;
				case FIELD_TRADE_TYPE:
					ResultData.tradeType=new byte[1];
					ResultData.tradeType[0]=data[pos];
					dlog("voc", "PosData.tradeType:"+Util.B2Hex(ResultData.tradeType));
					break;
				case FIELD_TRADE_CARD_TYPE:
					ResultData.cardType=new byte[1];
					ResultData.cardType[0]=data[pos];
					dlog("voc", "PosData.cardType:"+Util.B2Hex(ResultData.cardType));
					break;
				case FIELD_PAN:
					ResultData.pan=new byte[flen];
					System.arraycopy(data, pos, ResultData.pan, 0, flen);
					dlog("voc", "PosData.pan len:"+flen);
					break;
				case FIELD_8583_PAK:
					ResultData.pak8583=new byte[flen];
					System.arraycopy(data, pos, ResultData.pak8583, 0, flen);
					dlog("voc", "PosData.pak8583 len:"+flen);
					break;
				case FIELD_8583_MAC:
					ResultData.mac8583=new byte[flen];
					System.arraycopy(data, pos, ResultData.mac8583, 0, flen);
					dlog("voc", "PosData.mac8583:"+Util.B2Hex(ResultData.mac8583));
					break;
				case FIELD_POS_PARA:
					ResultData.posPara=new byte[flen];
					System.arraycopy(data, pos, ResultData.posPara, 0, flen);
					dlog("voc", "PosData.posPara:"+Util.B2Hex(ResultData.posPara));
					break;
					
				case FIELD_MEMORY:
					// Fewer than 4 bytes of memory info makes the whole parse fail.
					if(flen<4){
						return null;
					}
					ResultData.memory=new byte[flen];
					System.arraycopy(data, pos, ResultData.memory, 0, flen);
					int msize=(Util.UnB(ResultData.memory[0])+(Util.UnB(ResultData.memory[1])<<8)+(Util.UnB(ResultData.memory[2])<<16)+(Util.UnB(ResultData.memory[3])<<24));
					dlog("voc", "PosData.memory:"+msize+" bytes");
					break;
					
				case FIELD_MISS_PAK:
					ResultData.MissPakNo=new byte[flen];
					System.arraycopy(data, pos, ResultData.MissPakNo, 0, flen);
					dlog("BIGDATA", "MISS PAK:"+Util.B2Hex(ResultData.MissPakNo));
					dlog("voc", "PosData.MissPakNo:"+Util.B2Hex(ResultData.MissPakNo));
					break;
				case FIELD_BIGDATA_CRC:
					ResultData.bigDataCRC=new byte[flen];
					System.arraycopy(data, pos, ResultData.bigDataCRC, 0, flen);
					dlog("voc", "PosData.bigDataCRC:"+Util.B2Hex(ResultData.bigDataCRC));
					break;
				case FIELD_BIGDATA_ID:
					ResultData.bigDataId=new byte[flen];
					System.arraycopy(data, pos, ResultData.bigDataId, 0, flen);
					dlog("voc", "PosData.bigDataId:"+Util.BytesToString(ResultData.bigDataId));
					break;
				case FIELD_BAT_LEFT:
					ResultData.batLeft=new byte[flen];
					System.arraycopy(data, pos, ResultData.batLeft, 0, flen);
					dlog("batLeft", "PosData.batLeft:"+Util.B2Hex(ResultData.batLeft));
					break;
				case FIELD_USER_PDNO:
					ResultData.userPDNo=new byte[flen];
					System.arraycopy(data, pos, ResultData.userPDNo, 0, flen);
					dlog("userPDNo", "PosData.userPDNo:"+Util.B2Hex(ResultData.userPDNo));
					break;			
						
				case FIELD_9F1E_DEVICE_NO:
					ResultData.pboc_9f1e=new byte[flen];
					System.arraycopy(data, pos, ResultData.pboc_9f1e, 0, flen);
					dlog("pboc_9f1e", "PosData.pboc_9f1e:"+Util.B2Hex(ResultData.pboc_9f1e));
					break;
						
				case FIELD_9F4E_MERCH_NO:
					ResultData.pboc_9f4e=new byte[flen];
					System.arraycopy(data, pos, ResultData.pboc_9f4e, 0, flen);
					dlog("pboc_9f4e", "PosData.pboc_9f4e:"+Util.B2Hex(ResultData.pboc_9f4e));
					break;								
				case FIELD_AID:
					ResultData.aids=new byte[flen];
					System.arraycopy(data, pos, ResultData.aids, 0, flen);
					dlog("aids", "PosData.aids:"+Util.BytesToString(ResultData.aids));
					break;		
				case FIELD_T5F34:
					ResultData.t5f34=new byte[flen];
					System.arraycopy(data, pos, ResultData.t5f34, 0, flen);
					dlog("t5f34", "PosData.t5f34:"+Util.B2Hex(ResultData.t5f34));
					break;					
				default:
					// An unknown field type fails the whole frame, so each new field type needs a
					// case here.
					dlog("voc","无法识别的字段类型");
					return null;
			}
			pos+=flen;
			if(pos>data.length){
				return null;
			}
		}
		
		return ResultData;
	}
	
	/**
	 * Offers to run StartAutoTest. The checkbox writes "showHintDialog" at once each time it
	 * changes.
	 */
	public void showTestDlg(){
		CheckBox checkbox=new CheckBox(mCurActivity);
		checkbox.setHint("不再提示");
		
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					showHintDlg=false;
					SharedPreferences settings=mCurActivity.getSharedPreferences("ytfskpara", 0);
					final SharedPreferences.Editor editor=settings.edit();
					editor.putBoolean("showHintDialog", false);
					editor.commit();
				}else{
					showHintDlg=true;
					SharedPreferences settings=mCurActivity.getSharedPreferences("ytfskpara", 0);
					final SharedPreferences.Editor editor=settings.edit();
					editor.putBoolean("showHintDialog", true);
					editor.commit();
				}
			}
		});
		new AlertDialog.Builder(mCurActivity).setTitle("提示").setMessage("您是第一次使用音频设备,建议适配通信。可以保证本设备和手机之间正常通信。如果选择默认，遇到通信失败情况，您可以从菜单中选择适配通信后再使用音频设备。").
		  setPositiveButton("适配通信", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				StartAutoTest();
		    }
		  }).
		  setNegativeButton("使用默认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			 dialog.dismiss();
		    }
		  }).setView(checkbox).show();
	}
	
	/**
	 * In voice mode this forces voice and sends 'P','I' and the rate byte, without the two length
	 * bytes SendPakWithOutConfirm adds. Over Bluetooth it uses head 0x1F 0x53 and type "PI".
	 * Nothing is returned, and a missing Bluetooth link is only logged.
	 */
	public void SendTypeIPakWithOutConfirm(byte[] pak,int len){
		if(getCommMode()==COMM_VOC){
			Start(COMM_VOC);
			if(mDevTrk==null){
				openPlayDev();
			}
			
			PHZ=mFskPara.makeOneByt();
			mFskEncode.setPara(mFskPara);
			byte[] np=new byte[len+3];
			np[0]='P';
			np[1]='I';
			np[2]=PHZ;
			System.arraycopy(pak, 0, np, 3, len);
			SendF2FRawDataWithOutConfirm(np, 50);
		}else{
			if(BlueConn.getObj().Connected()==false){
				dlog("voc", "blue not connected,send failed");
			}else{
				byte[] head=new byte[2];
				head[0]=0x1f;
				head[1]=0x53;
				byte[] toSend=makeBlueToothPak(head, pak, len,"PI".getBytes());
				BlueConn.getObj().write(toSend);
			}
		}
	}
	/**
	 * makeBlueToothPak post-increments sendPakSeq, so the last number used is one less.
	 */
	public int getSendSeqNo(){
		return sendPakSeq-1;
	}
	public int getRecvSeqNo(){
		if(commMode==COMM_VOC){
			return mFskDecode.getRecvSeqNo();
		}else{
			return BlueConn.getObj().getRecvSeqNo();
		} 
	}
	/**
	 * One counter for all Bluetooth frames; it starts at 0 and nothing in this class resets it.
	 */
	static int sendPakSeq=0;
	//蓝牙包格式：头(2) 长度(2) 类型(2) 数据(len) 序号(4) 校验(1) 尾(2)
	public byte[] makeBlueToothPak(byte[]head, byte[]validData,int len,byte[] type2){
		byte[] res=new byte[len+6+1+4+2];
		res[0]=head[0];
		res[1]=head[1];
		res[2]=(byte)((len+2+4)%256);
		res[3]=(byte)((len+2+4)/256);
		res[4]=type2[0];
		res[5]=type2[1];
		// The check byte is the XOR of the length bytes, the type, the data and the sequence; the
		// head and tail are left out.
		byte crc=(byte)(res[2]^res[3]^type2[0]^type2[1]);
		
		if(validData!=null){
			for(int i=0;i<len;i++){
				crc=(byte)(validData[i]^crc);
			}
			System.arraycopy(validData, 0, res, 6, len);
		}
		// The sequence goes in as four big-endian bytes through its 8-digit hex text, so 258
		// becomes "00000102", that is 00 00 01 02.
		System.arraycopy(Util.HexToBin(String.format("%08x", sendPakSeq++)), 0, res, len+6, 4);
		
		for(int i=len+6;i<len+10;i++){
			crc=(byte)(res[i]^crc);
		}
		res[len+10]=crc;
		res[len+11]=0x1f;
		res[len+12]='E';
		return res;
	}
	
	
	public int SendPakWithOutConfirm(byte[] pak,int len){
		if(getCommMode()==COMM_VOC){
			if(mDevTrk==null){
				openPlayDev();
			}
			PHZ=mFskPara.makeOneByt();
			mFskEncode.setPara(mFskPara);
			// Voice frame: 'P','F', the rate byte, posQDMLen/50 and posWMLen/50 in one byte each,
			// then the command.
			byte[] np=new byte[len+5];
			np[0]='P';
			np[1]='F';
			np[2]=PHZ;
			np[3]=(byte)(fskPara.posQDMLen/50);
			np[4]=(byte)(fskPara.posWMLen/50);
			System.arraycopy(pak, 0, np, 5, len);
			// The receive flag is reset before playing, so a following wait sees only a reply to
			// this frame.
			ResetRecvStatus();
			return SendF2FRawDataWithOutConfirm(np,50);
		}else{
			if(BlueConn.getObj().Connected()==false){
				dlog("voc", "blue not connected,send failed");
			}else{
				byte[] head=new byte[2];
				head[0]=0x1f;
				head[1]=0x53;
				byte[] toSend=makeBlueToothPak(head, pak, len,"PD".getBytes());
				BlueConn.getObj().write(toSend);
				// Bluetooth returns the sequence number just used, which the big-data code matches
				// against getRecvSeqNo; voice returns the encoder result.
				return sendPakSeq-1;
			}
		}
		return 1;
	}
	
	public int getSendVocMSecDur(){
		return mFskEncode.getSendBufMSecond();
	}
	
	/**
	 * Rate byte from makeOneByt. It is rewritten before every voice frame and goes into the third
	 * byte of each frame.
	 */
	public static byte PHZ=2;
	/**
	 * Calls Start(COMM_VOC) first, so any voice send switches commMode to voice, closes BlueConn
	 * and starts the decode loop if it is not running. Returns the encoder's result or -1;
	 * playback runs on its own thread.
	 */
	int SendF2FRawDataWithOutConfirm(byte[] data, int delayms){
		int res=-1;
		if(data==null){
			res=-1;
		}
		
		else{
			Start(COMM_VOC);
			res=mFskEncode.MakeFskBufSampleBuf(data);
			if(res<0){
				dlog("voc", "MakeFskBufSampleBuf error");
				res=-1;
			}else{
				ds=delayms;
				if(mDevTrk.getPlayState()!=AudioRecord.RECORDSTATE_STOPPED){
					mDevTrk.stop();
				}
				mDevTrk.play();
				Thread pt=new Thread(){
					public void run(){
						// Decoding and resend requests stay paused for the whole send; the thread
						// then waits ds ms before writing.
						askForResend=false;
						startDecode=false;
						dlog("VCOMM","开始放音");
						try {
							Thread.sleep(ds);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						long start=System.currentTimeMillis();
						for(int pos=0; pos<mFskEncode.bufpos; ){
							int len=0;
							if(mOutBufSize+pos>=mFskEncode.bufpos){
								len=mFskEncode.bufpos-pos;
							}else{
								len=mOutBufSize;
							}
							mDevTrk.write(mFskEncode.sdata, pos, len);
							pos+=len;
						}
						mDevTrk.flush();
						mDevTrk.stop();
						// Posts FSK_SEND_OK after the write unless byte 1 of the encoded data is
						// 'C'.
						if(mFskEncode.senddata!=null){
							if(mFskEncode.senddata[1]!='C'){
								Message msg=new Message();
								msg.what=FSK_SEND_OK;
								mHnd.sendMessage(msg);
							}
						}
						long end=System.currentTimeMillis();
						// The minimum time from the first write is counted at 44100 samples per
						// second plus 200 ms, so 88200 samples give 2200 ms.
						int vocMsec=(mFskEncode.bufpos*1000/44100)+200;
						while((end-start)<vocMsec){ //至少等待一次放音时间
							end=System.currentTimeMillis();
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						dlog("VCOMM","放音结束，用时"+(end-start)+"毫秒");

						mDevTrk.stop();
						// Decoding and resend requests resume only here, so anything recorded
						// before the wait ends is dropped.
						startDecode=true;
						askForResend=true;
					}
				};
				pt.setPriority(Thread.MAX_PRIORITY);
				pt.start();
			}
		}
		return res;
	}
	
	public void singIn(String op,String extra){
		TPos.getObj().SingIn();
		 
	}
	public void setTermAndMerchNo(String term,String merch){
		// Stored in static PosPara fields, so every user of PosPara sees them.
		PosPara.MerchNo=merch;
		PosPara.TermNo=term;
	}
	public void setPosP(String ip,int port){
		PosPara.BankIP=ip;
		PosPara.BankPort=port;
	}

	public void setTPDU(String tpdu){
		ISO8583.setHead(tpdu);
	}
	
	public String getCardNo(){
		return this.TradeCardNo;
	}
	public String getMoney(){
		return this.TradeMoney;
	}
	
	public ISO8583 getRequest8583(){
		return this.req;
	}
	public ISO8583 getReturn8583(){
		return this.ret;
	}
	
	/**
	 * In Bluetooth mode returns 1 or 0 from BlueConn's dataReceived flag; in voice mode returns 1
	 * when the decoder's recvData is 0, else 0.
	 */
	public int DataReceived(){
		if(commMode==COMM_BLUE){
			if(BlueConn.getObj().dataReceived){
				return 1;
			}else{
				return 0;
			}
		}else{
			if(mFskDecode.recvData==0){
				return 1;
			}
			return 0;
		}
	}
	public byte[] getReceivedData(){
		if(commMode==COMM_BLUE){
			return BlueConn.getObj().getRecvData();
		}else{
			return mFskDecode.RecvData();
		}
	}
	public int getCommMode() {
		return commMode;
	}
	public  static void setCommMode(int commMode) {
		HXPos.commMode = commMode;
	}
	
	public boolean isVocOrBlueRecvThreadStillRun(){
		if(commMode==COMM_VOC){
			return mMainThreadRunning;
		}else{
			// Bluetooth counts as running only when BlueConn's mainThreadRun is exactly 1.
			return BlueConn.getObj().mainThreadRun!=1?false:true;
		}
	}
}
