/*
 * Drives the card-reader library from an Activity that acts as its host. onCreate sets up the
 * library's single instance and starts it, call() issues one library command per word, and the
 * PosEvent callbacks and listener hooks record what comes back in public lists and counters that a
 * caller can poll. The events counter rises on every reply, connection change and listener end, so
 * a caller can wait for it to grow after a call. Static helpers build key check values and encode
 * an annotated request object into bytes.
 */
package com.zallarel.hualaishi;

import android.app.Activity;
import android.os.Bundle;

import com.newland.me.cardread.SwipeCardRequest;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtypex.codec.FieldCodec;
import com.newland.mtypex.proto.FieldSpec;
import com.newland.mtypex.proto.RequestCommand;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bt.fsk.DESede;
import bt.fsk.HXPos;
import bt.fsk.OpPara;
import bt.fsk.PosPara;
import bt.fsk.PrintLines;
import bt.fsk.PrintTemplate;
import bt.fsk.TPos;
import bt.fsk.Util;
import bt.fsk.listener.BigDataListener;
import bt.fsk.listener.OnUpdatePBOCParaListener;
import bt.fsk.listener.PosEvent;

/**
 * The card-reader library's example: an Activity that does the host's part (HXPos.init, TPos.LoadPara,
 * the bank's address, Start) and then makes the library calls it is given by name (RunReader gives
 * those of -Dcalls), printing OnPosConnect, OnLogInfo, each reply as HXPos.Parse gives it and what the
 * listeners hear.
 */
public class ReaderExample extends Activity implements PosEvent {

	/**
	 * One entry per onRecvData, in arrival order; the entry is null when cmd was nonzero.
	 */
	public final List<HXPos.PosData> replies = new ArrayList<HXPos.PosData>();
	/**
	 * Codes handed to finish by either listener kind, in the order they ended.
	 */
	public final List<Integer> finished = new ArrayList<Integer>();
	public boolean connected;
	/** Callbacks so far: replies, connection changes and listeners' ends; and the uploads reported. */
	public int events, uploads;
	/** The clear MAC key of the working keys it loaded, to check the reader's MAC against. */
	private byte[] macKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any link extra other than "jack", including none, selects Bluetooth.
		int mode = "jack".equals(getIntent().getStringExtra("link")) ? HXPos.COMM_VOC : HXPos.COMM_BLUE;
		if (HXPos.getObj() == null) {
			HXPos.init(this, mode);
		} else {
			// the library is made once per process; a later host hands itself over
			HXPos.setCommMode(mode);
			HXPos.getObj().setWnd(this);
		}
		TPos.getObj().LoadPara(this);
		// The bank's address is this machine's loopback; the port is the "bank" extra, or
		// PosPara.BankPort when that extra is absent.
		HXPos.getObj().setPosP("127.0.0.1", getIntent().getIntExtra("bank", PosPara.BankPort));
		HXPos.getObj().Start(mode);
	}

	public void onRecvData(int cmd, byte[] data) {
		// Only cmd 0 is parsed; any other code is stored as null and printed as unreadable with
		// its raw bytes in hex.
		HXPos.PosData reply = cmd == 0 ? HXPos.Parse(data) : null;
		System.out.println("onRecvData " + cmd + ": " + (reply == null ? "unreadable " + (data == null ? "" : Util.B2Hex(data))
				: String.format("cmd %02X ", reply.cmdType) + reply.showRes().trim().replace('\n', ' ')));
		replies.add(reply);
		events++;
	}

	public void OnPosConnect(boolean isconn) {
		System.out.println("OnPosConnect " + isconn);
		connected = isconn;
		events++;
	}

	public void OnLogInfo(String info) {
		System.out.println("OnLogInfo " + info);
		// Log lines that begin with 上传 (upload) or 连接失败 (connection failed) both count, so failed
		// connections are counted with the uploads.
		if (info.startsWith("上传") || info.startsWith("连接失败"))
			uploads++;
	}

	/**
	 * Shared end point for the BigDataListener and OnUpdatePBOCParaListener callbacks, so both
	 * feed finished and events.
	 */
	private void finish(String what, int code) {
		System.out.println(what + " " + code);
		finished.add(code);
		events++;
	}

	/** The last reply, as HXPos.Parse gave it. */
	public HXPos.PosData last() {
		// Throws IndexOutOfBoundsException before the first reply, and returns null when the last
		// reply arrived with a nonzero cmd.
		return replies.get(replies.size() - 1);
	}

	/** Makes the library call named by w[0], with the example's arguments or those after it. */
	public void call(String[] w) throws Exception {
		// w must hold at least the word; the words that take arguments read w[1] and w[2] without
		// checks, so a missing one throws ArrayIndexOutOfBoundsException.
		String word = w[0];
		HXPos pos = HXPos.getObj();
		if (word.equals("close")) {
			pos.close();
		} else if (word.equals("StartAutoTest")) {
			pos.StartAutoTest();
		} else if (word.equals("StartAutoTest2")) {
			pos.StartAutoTest2();
		} else if (word.equals("setTermAndMerchNo")) {
			pos.setTermAndMerchNo(w[1], w[2]);
		} else if (word.equals("singIn")) {
			pos.singIn(null, null);
		} else if (word.equals("testAlive")) {
			TPos.getObj().testAlive();
		} else if (word.equals("DownLoadICParaFromPOSP")) {
			pos.DownLoadICParaFromPOSP(this);
		} else if (word.equals("SendSwipeCard")) {
			pos.SendSwipeCard((byte) 30, (byte) 3, null, true, true, false, null, HXPos.DES_TRACK_NONE);
		} else if (word.equals("SendInputPass")) {
			pos.SendInputPass((byte) 30, (byte) 1, null, HXPos.INPUTPASS_WITH_PAN_FROM_SWIPE_CARD, "100".getBytes(), null);
		} else if (word.equals("SendInputMoney")) {
			pos.SendInputMoney((byte) 30, (byte) 0);
		} else if (word.equals("SendUserInput")) {
			pos.SendUserInput((byte) 30, pos.USER_INPUT_CELLPHONE, (byte) 11, false, true, "请输入手机号");
		} else if (word.equals("SendZuHe")) {
			pos.SendZuHe(new OpPara[] {
					new OpPara(HXPos.CMD_SWIPECARD, OpPara.NewSwipeCardOpParam((byte) 30, (byte) 3, null, true, true, false, null, HXPos.DES_TRACK_NONE)),
					new OpPara(HXPos.CMD_INPUTPASS, OpPara.NewInputPassParam((byte) 30, (byte) 1, null, HXPos.INPUTPASS_WITH_PAN_FROM_SWIPE_CARD, null, null)) });
		} else if (word.equals("SendShowInfo")) {
			pos.SendShowInfo((byte) 10, HXPos.DLG_SHOWINFO_SHOWSEC, w[1]);
		} else if (word.equals("SendReadNo")) {
			pos.SendReadNo();
		} else if (word.equals("SendReadTermAndMerchNo")) {
			pos.SendReadTermAndMerchNo(HXPos.IC_SRC_PSAM, 0x19, 0x18);
		} else if (word.equals("SendSaveMerchAndTermNo")) {
			// A negative return means the library refused the call, with its reason in
			// HXPos.errMsg.
			if (pos.SendSaveMerchAndTermNo(w[1], w[2], HXPos.IC_SRC_PSAM) < 0)
				System.out.println("refused: " + HXPos.errMsg);
		} else if (word.equals("SendReadGeneralData")) {
			pos.SendReadGeneralData(Byte.parseByte(w[1]));
		} else if (word.equals("SendSaveGeneralData")) {
			pos.SendSaveGeneralData(Byte.parseByte(w[1]), w[2].getBytes());
		} else if (word.equals("SendCmd")) {
			// The argument is hex: "A1" parses to 161 and narrows to the byte -95.
			pos.SendCmd((byte) Integer.parseInt(w[1], 16));
		} else if (word.equals("SendSavePrintTemplate")) {
			PrintTemplate pt = new PrintTemplate();
			pt.AddNewLine(1, HXPos.PRT_FONT_SIZE_1, "商户名称:");
			pt.AddNewLine(2, HXPos.PRT_FONT_SIZE_0, "卡号:");
			pt.AddNewLine(3, HXPos.PRT_FONT_SIZE_0, "金额:");
			pos.SendSavePrintTemplate(pt);
		} else if (word.equals("SendPrint")) {
			PrintLines pl = new PrintLines();
			pl.AddNewLine(1, HXPos.PRT_FONT_SIZE_1, HXPos.PRT_LINE_TITLE1, "测试商户");
			pl.AddNewLine(2, HXPos.PRT_FONT_SIZE_0, HXPos.PRT_LINE_NORMAL, "6222********0001");
			pl.AddNewLine(3, HXPos.PRT_FONT_SIZE_0, HXPos.PRT_LINE_NORMAL, "RMB 1.00");
			pos.SendPrint(pl, 1);
		} else if (word.equals("SendSaveTMKInPos")) {
			pos.SendSaveTMKInPos(withCheck(PosPara.tmk), 0);
		} else if (word.equals("SendUpdateKey")) {
			// PIN, MAC and track keys under the master key, each with its check value, as a bank sends them
			byte[] keys = new byte[60];
			// keys holds three 20-byte slots, each a 16-byte key encrypted under PosPara.tmk
			// followed by a 4-byte check value. For slot 1 the check is taken over the 8-byte
			// macKey with single DES, not over the 16-byte clear key. macKey is kept for
			// SendCalMac.
			macKey = Util.HexToBin("1F2E3D4C5B6A7988");
			String[] clear = { "0123456789ABCDEFFEDCBA9876543210", "1F2E3D4C5B6A79881F2E3D4C5B6A7988", "89ABCDEF0123456776543210FEDCBA98" };
			for (int i = 0; i < 3; i++) {
				byte[] key = Util.HexToBin(clear[i]);
				// Slot i starts at i*20, so key 1 fills bytes 20..35 and its check fills 36..39.
				System.arraycopy(DESede.encrypt3(key, PosPara.tmk), 0, keys, i * 20, 16);
				System.arraycopy(check(i == 1 ? macKey : key), 0, keys, i * 20 + 16, 4);
			}
			pos.SendUpdateKey(PosPara.QDKeyType, keys, 2, 0, 1);
		} else if (word.equals("SendCalMac")) {
			byte[] data = "12345678".getBytes();
			pos.SendCalMac(HXPos.makeKeyIndex(2, 0, 2), data);
			// The expected MAC is printed only after SendUpdateKey has set macKey in this
			// activity, and it is computed over the same 8 data bytes.
			if (macKey != null)
				System.out.println("expected mac2:" + Util.B2Hex(DESede.CalPosMac(data, 0, 8, macKey)));
		} else if (word.equals("SendSavePosPara")) {
			PosPara.PosParams pm = new PosPara.PosParams();
			// Copies exactly 15, 8 and 6 bytes, the lengths of these strings, into the start of
			// each field.
			System.arraycopy("123456789012345".getBytes(), 0, pm.MerchNo, 0, 15);
			System.arraycopy("12345678".getBytes(), 0, pm.TermNo, 0, 8);
			System.arraycopy("000001".getBytes(), 0, pm.BatNo, 0, 6);
			pm.PrintPage = 2;
			pos.SendSavePosPara(pm);
		} else if (word.equals("UpdatePBOCClear")) {
			pos.UpdatePBOCClear();
		} else if (word.equals("UpdatePBOCAddPara")) {
			for (byte[] entry : entries(w, "pboc_cert8383342kdk"))
				pos.UpdatePBOCAddPara(entry);
		} else if (word.equals("UpdatePBOCAddBankPara")) {
			for (byte[] entry : entries(w, "pboc_aid8383342kdk"))
				pos.UpdatePBOCAddBankPara(entry);
		} else if (word.equals("UploadPBOCPara")) {
			pos.UploadPBOCPara(new BigDataListener() {
				public void OnProgress(int type, int progress) {
					System.out.println("OnProgress " + type + "/" + progress);
				}

				public void OnFinish(int type) {
					finish("OnFinish", type);
				}
			});
		} else if (word.equals("BigBufSend")) {
			// bulk data of the size named, e.g. a program image
			pos.BigBufSend(new byte[Integer.parseInt(w[1])], HXPos.BIGBUF_PROG);
		} else if (word.equals("UpdatePBOCPara")) {
			// "cert" selects the certificate field; any other word selects the AID field.
			pos.UpdatePBOCPara(w[1].equals("cert") ? HXPos.FIELD_PBOC_CERT : HXPos.FIELD_PBOC_AID, new OnUpdatePBOCParaListener() {
				public void onFinish(int error) {
					finish("onFinish", error);
				}
			});
		} else if (word.equals("SwipeCardRequest")) {
			SwipeCardRequest request = new SwipeCardRequest(new ModuleType[] { ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARD },
					60, new SwiperReadModel[] { SwiperReadModel.READ_SECOND_TRACK, SwiperReadModel.READ_THIRD_TRACK }, (byte) 0x06,
					"BY_UNIONPAY_MODEL", new WorkingKey(3, null), Util.HexToBin("150612103000"), Util.HexToBin("0102030405060708"),
					"000000000001".getBytes());
			// Only prints the encoding; nothing is sent to the reader.
			System.out.println("SwipeCardRequest " + Util.B2Hex(encode(request)));
		} else {
			// Unknown words throw, so a mistyped call stops the run instead of being skipped.
			throw new IllegalArgumentException("unknown call " + word);
		}
	}

	/** A key's check value: the first 4 bytes of its encryption of zeros. */
	static byte[] check(byte[] key) {
		byte[] zero = new byte[8];
		// A key of exactly 8 bytes is checked with single DES, and a key of any other length with
		// triple DES.
		return Arrays.copyOf(key.length == 8 ? DESede.encrypt(zero, key) : DESede.encrypt3(zero, key), 4);
	}

	/** The key followed by its check value. */
	static byte[] withCheck(byte[] key) {
		// For a 16-byte key the result is 20 bytes long, with the check value at 16..19.
		byte[] res = Arrays.copyOf(key, key.length + 4);
		System.arraycopy(check(key), 0, res, key.length, 4);
		return res;
	}

	/** The entries named in hex after the word, else those the phone stored from the bank (pref data0..). */
	private List<byte[]> entries(String[] w, String prefs) {
		List<byte[]> list = new ArrayList<byte[]>();
		for (int i = 1; i < w.length; i++)
			list.add(Util.HexToBin(w[i]));
		// Stored entries are read only when w holds just the word, so hex given after it replaces
		// them. They are read from data0 upward and stop at the first missing index, so after a
		// gap at data2 the later entries are skipped.
		for (int i = 0; w.length == 1 && getSharedPreferences(prefs, 0).contains("data" + i); i++)
			list.add(Util.HexToBin(getSharedPreferences(prefs, 0).getString("data" + i, "")));
		return list;
	}

	/** The request as its codecs encode it: the command code, then [tag][len][value] in the order declared. */
	public static byte[] encode(Object request) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each command code is written as a single byte, its low 8 bits.
		for (int code : request.getClass().getAnnotation(RequestCommand.class).code())
			out.write(code);
		for (Field field : request.getClass().getDeclaredFields()) {
			FieldSpec spec = field.getAnnotation(FieldSpec.class);
			field.setAccessible(true);
			// Fields without a FieldSpec and fields whose value is null write nothing, not even
			// their tag.
			if (spec == null || field.get(request) == null)
				continue;
			byte[] value = ((FieldCodec) spec.codec().newInstance()).encode(field.get(request));
			out.write(spec.tag());
			// The length is written as one byte, so a 6-byte value produces its tag, then 0x06,
			// then the 6 bytes.
			out.write(value.length);
			out.write(value);
		}
		return out.toByteArray();
	}
}
