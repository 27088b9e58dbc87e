package com.zallarel.hualaishi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.newland.me.cardread.SwipeCardRequest;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtypex.codec.FieldCodec;
import com.newland.mtypex.proto.FieldSpec;
import com.newland.mtypex.proto.RequestCommand;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import bt.fsk.BlueConn;
import bt.fsk.DESede;
import bt.fsk.HXPos;
import bt.fsk.HeadPhoneService;
import bt.fsk.OpPara;
import bt.fsk.PosPara;
import bt.fsk.PrintLines;
import bt.fsk.PrintTemplate;
import bt.fsk.TPos;
import bt.fsk.Util;
import bt.fsk.listener.BigDataListener;
import bt.fsk.listener.OnUpdatePBOCParaListener;
import bt.fsk.listener.PosEvent;
import reader.ReaderBluetooth;
import reader.ReaderDevice;
import reader.ReaderJack;

/**
 * The card-reader library's example: an Activity that does the host's part (HXPos.init, TPos.LoadPara,
 * Start) and then runs library calls by name (RunReader passes those of -Dcalls), printing OnPosConnect,
 * OnLogInfo and each reply as HXPos.Parse gives it, and waiting for what each call answers. A few words
 * are a person's acts instead: plug and unplug the reader, swipe a card, type on its keypad.
 */
public class ReaderExample extends Activity implements PosEvent {

	public static ReaderDevice reader;
	public final List<HXPos.PosData> replies = new ArrayList<HXPos.PosData>();
	public final List<Integer> finished = new ArrayList<Integer>();
	public boolean connected;
	/** Callbacks so far: replies, connection changes and listeners' ends. */
	public int events;
	/** The clear MAC key of the working keys the example loaded, to check the reader's MAC against. */
	private byte[] macKey;

	/** Starts the reader stand-in on the link and the example Activity. */
	public static ReaderExample start(String link) throws Exception {
		HXPos pos = HXPos.getObj();
		if (pos != null) {
			// a fresh phone after an earlier run in this JVM: the library stays made, but that run's
			// receivers went with its application, its reader is unplugged, and its links let go
			HeadPhoneService.registed = false;
			pos.headPhonePluged = false;
			pos.closeRec();
			BlueConn.getObj().close();
			while (BlueConn.getObj().mainThreadRun == 1 || BlueConn.getObj().mainThreadRun == 3)
				Thread.sleep(50);
			Thread.sleep(100);
		}
		reader = new ReaderDevice();
		if (link.equals("jack"))
			ReaderJack.plugInto(reader);
		else
			ReaderBluetooth.pair(reader);
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ReaderExample.class.getName())
				.putExtra("link", link);
		ReaderExample host = Robolectric.buildActivity(ReaderExample.class, intent).setup().get();
		// Bluetooth connects by itself; the jack waits for the plug
		if (link.equals("bluetooth"))
			host.await(false, 0, 20000);
		return host;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int mode = "jack".equals(getIntent().getStringExtra("link")) ? HXPos.COMM_VOC : HXPos.COMM_BLUE;
		if (HXPos.getObj() == null) {
			HXPos.init(this, mode);
		} else {
			// the library is made once per process; a later host hands itself over
			HXPos.setCommMode(mode);
			HXPos.getObj().setWnd(this);
		}
		TPos.getObj().LoadPara(this);
		HXPos.getObj().Start(mode);
	}

	public void onRecvData(int cmd, byte[] data) {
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
	}

	/** Runs one word of -Dcalls and waits for what it answers. */
	public void call(String line) throws Exception {
		String[] w = line.split("\\s+");
		String word = w[0];
		HXPos pos = HXPos.getObj();
		System.out.println("== " + line);
		boolean toListener = word.equals("UploadPBOCPara") || word.equals("UpdatePBOCPara");
		int before = toListener ? finished.size() : events;
		long limit = 30000;
		if (word.equals("swipe")) {
			reader.swipe(w.length > 1 ? w[1] : "6222020000000001");
			return;
		} else if (word.equals("type")) {
			reader.type(w[1]);
			return;
		} else if (word.equals("plug") || word.equals("unplug")) {
			sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", word.equals("plug") ? 1 : 0)
					.putExtra("microphone", 1));
		} else if (word.equals("wait")) {
			await(false, Integer.MAX_VALUE, Long.parseLong(w[1]));
			return;
		} else if (word.equals("close")) {
			pos.close();
			if (pos.getCommMode() == HXPos.COMM_VOC || !connected)
				return;
		} else if (word.equals("StartAutoTest")) {
			pos.StartAutoTest();
			CharSequence shown = "";
			while (pos.mpDialog.isShowing()) {
				await(false, Integer.MAX_VALUE, 100);
				if (!shown.equals(shadowOf(pos.mpDialog).getMessage()))
					System.out.println("速度匹配: " + (shown = shadowOf(pos.mpDialog).getMessage()));
			}
			System.out.println("saved setting: " + getSharedPreferences("ytfskpara", 0).getAll());
			return;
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
			pos.SendShowInfo((byte) 10, HXPos.DLG_SHOWINFO_SHOWSEC, line.substring(word.length()).trim());
		} else if (word.equals("SendReadNo")) {
			pos.SendReadNo();
		} else if (word.equals("SendReadTermAndMerchNo")) {
			pos.SendReadTermAndMerchNo(HXPos.IC_SRC_PSAM, 0x19, 0x18);
		} else if (word.equals("SendSaveMerchAndTermNo")) {
			if (pos.SendSaveMerchAndTermNo(w[1], w[2], HXPos.IC_SRC_PSAM) < 0) {
				System.out.println("refused: " + HXPos.errMsg);
				return;
			}
		} else if (word.equals("SendReadGeneralData")) {
			pos.SendReadGeneralData(Byte.parseByte(w[1]));
		} else if (word.equals("SendSaveGeneralData")) {
			pos.SendSaveGeneralData(Byte.parseByte(w[1]), w[2].getBytes());
		} else if (word.equals("SendCmd")) {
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
			macKey = Util.HexToBin("1F2E3D4C5B6A7988");
			String[] clear = { "0123456789ABCDEFFEDCBA9876543210", "1F2E3D4C5B6A79881F2E3D4C5B6A7988", "89ABCDEF0123456776543210FEDCBA98" };
			for (int i = 0; i < 3; i++) {
				byte[] key = Util.HexToBin(clear[i]);
				System.arraycopy(DESede.encrypt3(key, PosPara.tmk), 0, keys, i * 20, 16);
				System.arraycopy(check(i == 1 ? macKey : key), 0, keys, i * 20 + 16, 4);
			}
			pos.SendUpdateKey(PosPara.QDKeyType, keys, 2, 0, 1);
		} else if (word.equals("SendCalMac")) {
			byte[] data = "12345678".getBytes();
			pos.SendCalMac(HXPos.makeKeyIndex(2, 0, 2), data);
			if (macKey != null)
				System.out.println("expected mac2:" + Util.B2Hex(DESede.CalPosMac(data, 0, 8, macKey)));
		} else if (word.equals("SendSavePosPara")) {
			PosPara.PosParams pm = new PosPara.PosParams();
			System.arraycopy("123456789012345".getBytes(), 0, pm.MerchNo, 0, 15);
			System.arraycopy("12345678".getBytes(), 0, pm.TermNo, 0, 8);
			System.arraycopy("000001".getBytes(), 0, pm.BatNo, 0, 6);
			pm.PrintPage = 2;
			pos.SendSavePosPara(pm);
		} else if (word.equals("UpdatePBOCClear")) {
			pos.UpdatePBOCClear();
			return;
		} else if (word.equals("UpdatePBOCAddPara") || word.equals("UpdatePBOCAddBankPara")) {
			for (byte[] entry : entries(w, word.endsWith("BankPara") ? "pboc_aid8383342kdk" : "pboc_cert8383342kdk"))
				if (word.endsWith("BankPara"))
					pos.UpdatePBOCAddBankPara(entry);
				else
					pos.UpdatePBOCAddPara(entry);
			return;
		} else if (word.equals("UploadPBOCPara")) {
			BigDataListener listener = new BigDataListener() {
				public void OnProgress(int type, int progress) {
					System.out.println("OnProgress " + type + "/" + progress);
				}

				public void OnFinish(int type) {
					finish("OnFinish", type);
				}
			};
			pos.UploadPBOCPara(listener);
			limit = 60000;
		} else if (word.equals("BigBufSend")) {
			// bulk data of the size named, e.g. a program image; its listener is UploadPBOCPara's, so watch the status
			pos.BigBufSend(new byte[Integer.parseInt(w[1])], HXPos.BIGBUF_PROG);
			while (pos.BigBufGetSendStatus() == HXPos.BIG_DATA_SENDING)
				await(false, Integer.MAX_VALUE, 100);
			System.out.println("BigBufGetSendStatus " + pos.BigBufGetSendStatus() + ", packets " + pos.BigBufGetTotaoPakCnt());
			return;
		} else if (word.equals("UpdatePBOCPara")) {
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
			System.out.println("SwipeCardRequest " + Util.B2Hex(encode(request)));
			return;
		} else {
			throw new IllegalArgumentException("unknown call " + word);
		}
		if (!await(toListener, before, limit))
			System.out.println("(no answer)");
	}

	private void finish(String what, int code) {
		System.out.println(what + " " + code);
		finished.add(code);
		events++;
	}

	/**
	 * Runs the main looper until a callback comes after the `before` first ones (a listener's when
	 * toListener), then a little longer for what follows it; false when the limit passed first.
	 */
	public boolean await(boolean toListener, int before, long limit) throws Exception {
		long end = System.currentTimeMillis() + limit;
		while (System.currentTimeMillis() < end && (toListener ? finished.size() : events) <= before) {
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		boolean answered = (toListener ? finished.size() : events) > before;
		for (int i = 0; answered && i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		return answered;
	}

	/** The last reply, as HXPos.Parse gave it. */
	public HXPos.PosData last() {
		return replies.get(replies.size() - 1);
	}

	/** A key's check value: the first 4 bytes of its encryption of zeros. */
	static byte[] check(byte[] key) {
		byte[] zero = new byte[8];
		return Arrays.copyOf(key.length == 8 ? DESede.encrypt(zero, key) : DESede.encrypt3(zero, key), 4);
	}

	/** The key followed by its check value. */
	static byte[] withCheck(byte[] key) {
		byte[] res = Arrays.copyOf(key, key.length + 4);
		System.arraycopy(check(key), 0, res, key.length, 4);
		return res;
	}

	/** The entries named in hex after the word, else those the phone stored from the bank (pref data0..). */
	private List<byte[]> entries(String[] w, String prefs) {
		List<byte[]> list = new ArrayList<byte[]>();
		for (int i = 1; i < w.length; i++)
			list.add(Util.HexToBin(w[i]));
		Map<String, ?> stored = getSharedPreferences(prefs, 0).getAll();
		for (int i = 0; w.length == 1 && stored.containsKey("data" + i); i++)
			list.add(Util.HexToBin((String) stored.get("data" + i)));
		return list;
	}

	/** The request as its codecs encode it: the command code, then [tag][len][value] in the order declared. */
	public static byte[] encode(Object request) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int code : request.getClass().getAnnotation(RequestCommand.class).code())
			out.write(code);
		for (Field field : request.getClass().getDeclaredFields()) {
			FieldSpec spec = field.getAnnotation(FieldSpec.class);
			field.setAccessible(true);
			if (spec == null || field.get(request) == null)
				continue;
			byte[] value = ((FieldCodec) spec.codec().newInstance()).encode(field.get(request));
			out.write(spec.tag());
			out.write(value.length);
			out.write(value);
		}
		return out.toByteArray();
	}
}
