// Stand-in for the card reader that bt.fsk drives (a device: not rebuilt, a plain stand-in). It keeps
// its own state (hardware and PSAM numbers, terminal and merchant numbers, master and working keys,
// stored data, print templates, the terminal parameter image, a bulk-data transfer, the card a person
// swipes and the keys a person types) and answers each command payload [0][cmd][params] with a reply
// [0][cmd][result][count]{[type][len][value]}, one command at a time as a device does. ReaderBluetooth
// and ReaderJack carry the payloads over Robolectric's Bluetooth and audio. What its screen shows and
// what it prints go to System.out as "reader: ...".
package reader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

import bt.fsk.DESede;
import bt.fsk.Util;

public class ReaderDevice {

	/** The line to the phone: sends one reply payload, answering the request numbered seq. */
	public interface Link {
		void send(byte[] payload, int seq);
	}

	static final int OK = 0, ACCEPT = 1, TIME_OUT = 5, PRINT_TEMPLATE_INDEX = 7, NOT_IN_ZUHE = 10,
			SAVE_DATA_ERROR = 16, READ_DATA_ERROR = 17, NOT_SUPPORTED = 18, WRONG_PARA = 19,
			KEY_INDEX = 26, KEY_CNT = 29, NO_CERT_DATA = 32;

	/** The factory master key, the one the bank issues working keys under. */
	static final byte[] FACTORY_TMK = "1111111111111111".getBytes();
	/** The IC card's own key, for its cryptograms. */
	static final byte[] CARD_KEY = Util.HexToBin("00112233445566778899AABBCCDDEEFF");

	public byte[] hardNo = Util.HexToBin("5247423132000001"), psamNo = Util.HexToBin("1000000000005678");
	public String termNo = "00000000", merchNo = "000000000000000";
	public final Map<Integer, byte[]> data = new HashMap<Integer, byte[]>();
	public final byte[][] tmks = new byte[16][];
	public final byte[][] keys = new byte[16][];
	public final Map<Integer, String> templates = new HashMap<Integer, String>();
	/** The lines printed on its paper. */
	public final List<String> printed = new ArrayList<String>();
	public byte[] posPara;
	/** Bulk data received and what was saved from it: CA keys (certs) and bank parameters (AIDs). */
	byte[] bigBuf, bigId, bigCrc;
	boolean[] bigGot;
	public int certs, bankParas;
	/** The card in the swiper (track 2 and 3 digits, 'D' the separator), the IC card's PAN, what the person typed. */
	volatile String track2, track3, ic, typed;
	/** Trades that ended on the reader, and what its screen showed last. */
	public volatile int ended;
	public volatile String screen;
	private boolean trading;
	private String pin;
	private int seqOut = 0x8000, atc;
	private volatile long lastActivity;

	private final LinkedBlockingQueue<Runnable> commands = new LinkedBlockingQueue<Runnable>();
	public Link link;
	private byte[] last;
	private int lastSeq;

	public ReaderDevice() {
		tmks[0] = FACTORY_TMK;
		data.put(37, "85".getBytes());
		data.put(42, "RGB12001".getBytes());
		Thread worker = new Thread("reader") {
			public void run() {
				while (true) {
					try {
						commands.take().run();
					} catch (InterruptedException e) {
						return;
					} catch (RuntimeException e) {
						say("fault: " + e);
					}
				}
			}
		};
		worker.setDaemon(true);
		worker.start();
	}

	void attach(Link link) {
		this.link = link;
	}

	/** A frame from the phone: handled in turn on the device's own thread. */
	void receive(final byte[] payload, final int seq) {
		lastActivity = System.currentTimeMillis();
		commands.add(new Runnable() {
			public void run() {
				answer(payload, seq);
			}
		});
	}

	/** A person swipes a card: PAN, expiry YYMM and service code make track 2. */
	public void swipe(String pan) {
		track2 = pan + "D4912101" + "0000000000";
		track3 = "99" + pan + "D1561560000000000000003000000214000049121D000000000000D000000000000D00000000";
		say("card swiped " + pan);
	}

	/** A person types on the keypad; the next prompt takes it. */
	public void type(String keys) {
		typed = keys;
	}

	/** A person inserts an IC card. */
	public void insert(String pan) {
		ic = pan;
		say("IC card inserted " + pan);
	}

	/**
	 * A person starts a trade on the reader (0x22 purchase, 0x01 balance) with the card in it and the
	 * PIN typed: a swiped card goes to the phone as a trade request (0x25), an IC card as its records
	 * (0x19) and dynamic data (0x1B), after which the phone asks for the card's cryptogram (0x1C).
	 */
	public void trade(final int type, final String fen) {
		commands.add(new Runnable() {
			public void run() {
				trading = true;
				pin = typed;
				typed = null;
				if (ic != null) {
					icCard(type, fen);
					return;
				}
				say("screen: 请刷卡");
				if (!waitFor(30, "card")) {
					end("交易超时");
					return;
				}
				String pan = track2.substring(0, track2.indexOf('D'));
				Reply r = new Reply(0x25);
				r.add(4, track(track2));
				r.add(5, track(track3));
				r.add(11, track2.substring(pan.length() + 1, pan.length() + 5).getBytes());
				r.add(2, pinBlock(pan));
				if (fen != null)
					r.add(3, fen.getBytes());
				r.add(24, new byte[] { 2 });
				r.add(23, new byte[] { (byte) type });
				send(r.bytes(), seqOut++);
			}
		});
	}

	/** The IC card's records, the last with the reader's own terminal data; the first goes into static data. */
	private void icCard(int type, String fen) {
		String pan = ic, amount = String.format("%012d", fen == null ? 0 : Long.parseLong(fen));
		String[] records = { "5A08" + pan + "5F24034912315F25032001015F340101" + "5711" + pan + "D49121010000000000"
				+ "9F0702FF005F280201569F0802002082027C00" + "8C159F02069F03069F1A0295055F2A029A039C019F3704",
				"4F08A0000003330101018F01019F3201039F470103",
				"9F0206" + amount + "9C01" + String.format("%02X", type) + "9F3704" + String.format("%08X", new Random().nextInt()) };
		ByteArrayOutputStream chunk = new ByteArrayOutputStream();
		for (int i = 0; i < records.length; i++) {
			byte[] rec = Util.HexToBin("70" + String.format("%02X", records[i].length() / 2) + records[i]);
			chunk.write((i == 0 ? 0x10 : 0) | rec.length >> 8);
			chunk.write(rec.length);
			chunk.write(rec, 0, rec.length);
		}
		byte[] c = chunk.toByteArray();
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		f.write(0);
		f.write(0x19);
		f.write(1);
		f.write(c.length >> 8);
		f.write(c.length);
		f.write(c, 0, c.length);
		f.write(new byte[2], 0, 2);
		send(f.toByteArray(), seqOut++);
		byte[] dynamic = new byte[8];
		new Random().nextBytes(dynamic);
		send(Reply.concat(new byte[] { 0, 0x1B, 8 }, dynamic), seqOut++);
	}

	/** The PIN block of the typed PIN under the PIN key, or one zero byte when none was typed. */
	private byte[] pinBlock(String pan) {
		if (pin == null || keys[1] == null)
			return new byte[1];
		return DESede.DesPin(pin, Util.HexToBin(pan.length() % 2 == 1 ? pan + "F" : pan), keys[1]);
	}

	/** The trade is over: the screen shows how, the card is taken out. */
	private void end(String shown) {
		say("screen: " + shown);
		screen = shown;
		track2 = ic = null;
		trading = false;
		ended++;
	}

	/**
	 * A person asks the reader itself for the balance of the swiped card: it builds the 8583 with its
	 * own numbers and MAC key and has the phone relay it to the bank (0x28), then reads the answer (0x29).
	 */
	public void relayBalance() {
		commands.add(new Runnable() {
			public void run() {
				trading = true;
				pin = typed;
				typed = null;
				say("screen: 请刷卡");
				if (!waitFor(30, "card")) {
					end("交易超时");
					return;
				}
				bank.Iso8583 m = new bank.Iso8583();
				m.head = Util.HexToBin("6000000004603100311203");
				m.type = "0200";
				m.putDigits(3, "310000").putDigits(11, String.format("%06d", seqOut++ % 1000000)).putDigits(22, "021")
						.putDigits(25, "00").putDigits(35, track2).put(41, termNo).put(42, merchNo).put(49, "156");
				if (pin != null)
					m.put(52, pinBlock(track2.substring(0, track2.indexOf('D'))));
				m.putDigits(53, "2610000000000000").putDigits(60, "01000001000").put(64, new byte[8]);
				byte[] b = m.bytes();
				m.put(64, keys[2] == null ? new byte[8] : DESede.CalPosMac(b, 13, b.length - 21, keys[2]));
				send(Reply.concat(new byte[] { 0, 0x28 }, m.bytes()), seqOut++);
			}
		});
	}

	static void say(String text) {
		System.out.println("reader: " + text);
	}

	/** True when no frame came or went for ms. */
	public boolean quiet(long ms) {
		return System.currentTimeMillis() - lastActivity >= ms;
	}

	void send(byte[] payload, int seq) {
		lastActivity = System.currentTimeMillis();
		last = payload;
		lastSeq = seq;
		link.send(payload, seq);
	}

	private void answer(byte[] p, int seq) {
		int cmd = p[1] & 0xff;
		if (cmd == 0x01) {
			link.send(new byte[] { 0, 0x20 }, seq);
			return;
		}
		if (cmd == 0x20 || cmd == 0x02 || cmd == 0x68)
			return;
		if (cmd == 0x6A) {
			if (last != null)
				link.send(last, lastSeq);
			return;
		}
		Reply r = new Reply(cmd);
		try {
			handle(cmd, p, 2, r);
		} catch (RuntimeException e) {
			// a parameter block shorter than the command needs
			r.result = WRONG_PARA;
		}
		if (r.send)
			send(r.bytes(), seq);
	}

	/** One reply: result and fields, in the order they are added. */
	static class Reply {
		int cmd;
		int result = OK;
		boolean send = true;
		final ByteArrayOutputStream fields = new ByteArrayOutputStream();
		int count;

		Reply(int cmd) {
			this.cmd = cmd;
		}

		void add(int type, byte[] value) {
			fields.write(type);
			if (type == 27)
				fields.write(value.length >> 8);
			fields.write(value.length);
			fields.write(value, 0, value.length);
			count++;
		}

		static byte[] concat(byte[] a, byte[] b) {
			byte[] res = Arrays.copyOf(a, a.length + b.length);
			System.arraycopy(b, 0, res, a.length, b.length);
			return res;
		}

		byte[] bytes() {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(0);
			out.write(cmd);
			out.write(result);
			out.write(count);
			byte[] f = fields.toByteArray();
			out.write(f, 0, f.length);
			return out.toByteArray();
		}
	}

	/** Handles one command (or one part of a combined one) whose parameters start at p[at]. */
	private int handle(int cmd, byte[] p, int at, Reply r) {
		switch (cmd) {
		case 0x03: { // swipe: [t][key][n][random n][pan?][expiry?][confirm?][n][money n][des]
			int t = p[at], key = p[at + 1], n = p[at + 2], o = at + 3 + n;
			byte[] random = Arrays.copyOfRange(p, at + 3, o);
			boolean pan = p[o] == 1, expiry = p[o + 1] == 1;
			int m = p[o + 3], des = p[o + 4 + m];
			say("screen: 请刷卡");
			if (!waitFor(t, "card")) {
				r.result = TIME_OUT;
				return o + 5 + m;
			}
			byte[] cd2 = track(track2), cd3 = track(track3);
			if (des != 0) {
				byte[] k = keys[key & 0x0f];
				if (k == null) {
					r.result = KEY_INDEX;
					return o + 5 + m;
				}
				encrypt(cd2, des, k);
				encrypt(cd3, des, k);
			}
			r.add(4, cd2);
			r.add(5, cd3);
			String acct = track2.substring(0, track2.indexOf('D'));
			lastPan = acct;
			if (pan)
				r.add(1, acct.getBytes());
			if (expiry)
				r.add(11, track2.substring(acct.length() + 1, acct.length() + 5).getBytes());
			if (n > 0)
				r.add(7, random);
			track2 = null;
			return o + 5 + m;
		}
		case 0x05: { // PIN: [t][key][n][random n][needPan][n][money n][pan 8]
			int t = p[at], key = p[at + 1], n = p[at + 2], o = at + 3 + n;
			int needPan = p[o], m = p[o + 1];
			byte[] pan = Arrays.copyOfRange(p, o + 2 + m, o + 10 + m);
			say("screen: 请输入密码 " + (m > 0 ? "金额:" + new String(p, o + 2, m) : ""));
			if (keys[key & 0x0f] == null) {
				r.result = KEY_INDEX;
			} else if (!waitFor(t, "keys")) {
				r.result = TIME_OUT;
			} else {
				if (needPan == 1 && lastPan != null)
					pan = Util.HexToBin(lastPan + (lastPan.length() % 2 == 1 ? "F" : ""));
				else if (needPan == 0)
					pan = new byte[8];
				r.add(2, DESede.DesPin(take(), pan, keys[key & 0x0f]));
			}
			return o + 10 + m;
		}
		case 0x06: // amount: [t][currency]
			say("screen: 请输入金额");
			if (waitFor(p[at], "keys"))
				r.add(3, take().getBytes());
			else
				r.result = TIME_OUT;
			return at + 2;
		case 0x07: { // user input, alone: [t][type][max][again][fixed][n][hint n]
			say("screen: " + gb(p, at + 6, p[at + 5]));
			if (waitFor(p[at], "keys")) {
				String in = take();
				r.add(10, in.substring(0, Math.min(in.length(), p[at + 2])).getBytes());
			} else {
				r.result = TIME_OUT;
			}
			return at + 6 + p[at + 5];
		}
		case 0x09: { // combined: [n]{[type][param]}
			int n = p[at], o = at + 1;
			for (int i = 0; i < n && r.result == OK; i++) {
				int type = p[o];
				if (type == 0x07)
					o = userInput(p, o + 1, r);
				else if (type == 0x03 || type == 0x05 || type == 0x06 || type == 0x13)
					o = handle(type, p, o + 1, r);
				else
					r.result = NOT_IN_ZUHE;
			}
			return o;
		}
		case 0x0B: // show: [t][how][n][text n]
			if (trading)
				end(gb(p, at + 3, p[at + 2]).trim());
			else
				say("screen: " + gb(p, at + 3, p[at + 2]));
			return 0;
		case 0x2C: // main screen: [background][n][text n]
			say("main screen: " + gb(p, at + 2, p[at + 1]));
			return 0;
		case 0x0E:
			r.add(8, hardNo);
			r.add(9, psamNo);
			return 0;
		case 0x65:
			hardNo = Arrays.copyOfRange(p, at + 1, at + 1 + p[at]);
			return 0;
		case 0x10:
			r.add(14, termNo.getBytes());
			r.add(15, merchNo.getBytes());
			return 0;
		case 0x11: { // [src][n][update-binary APDU, merchant at 6][n][APDU, terminal at 6]
			int m = at + 2, t = m + p[at + 1] + 1;
			merchNo = new String(p, m + 6, 15);
			termNo = new String(p, t + 6, 8);
			say("saved terminal " + termNo + ", merchant " + merchNo);
			return 0;
		}
		case 0x2F: { // [name] or [n][names]
			int n = p.length - at == 1 ? 1 : p[at];
			for (int i = 0; i < n; i++) {
				byte[] value = data.get((int) p[p.length - n + i]);
				if (value == null)
					r.result = READ_DATA_ERROR;
				else
					r.add(p[p.length - n + i], value);
			}
			return 0;
		}
		case 0x2E: { // [name][len 2][data]
			int name = p[at];
			if (name == 37)
				r.result = SAVE_DATA_ERROR;
			else
				data.put(name, Arrays.copyOfRange(p, at + 3, at + 3 + ((p[at + 1] & 0xff) << 8 | p[at + 2] & 0xff)));
			return 0;
		}
		case 0x30:
			data.keySet().retainAll(Arrays.asList(37, 42));
			return 0;
		case 0x64: {
			int free = 65536 - (posPara == null ? 0 : posPara.length) - (bigBuf == null ? 0 : bigBuf.length);
			r.add(28, new byte[] { (byte) free, (byte) (free >> 8), (byte) (free >> 16), (byte) (free >> 24) });
			return 0;
		}
		case 0x2B:
			r.add(27, posPara == null ? new byte[394] : posPara);
			return 0;
		case 0x2A:
			posPara = Arrays.copyOfRange(p, at + 2, at + 2 + ((p[at] & 0xff) << 8 | p[at + 1] & 0xff));
			say("saved terminal parameters, " + posPara.length + " bytes");
			return 0;
		case 0x0D: { // templates: [len 2][n]{[no<<2|font][len][text]}
			int o = at + 3;
			for (int i = 0; i < p[at + 2]; i++) {
				templates.put((p[o] & 0xff) >> 2, gb(p, o + 2, p[o + 1]));
				o += 2 + p[o + 1];
			}
			return 0;
		}
		case 0x0C: { // print: [pages][len 2][n]{[attr][no<<2|font][len+1][text][0]}
			String[] lines = new String[p[at + 3]];
			int o = at + 4;
			for (int i = 0; i < lines.length; i++) {
				String label = templates.get((p[o + 1] & 0xff) >> 2);
				if (label == null) {
					r.result = PRINT_TEMPLATE_INDEX;
					return 0;
				}
				lines[i] = label + gb(p, o + 3, p[o + 2] - 1);
				o += 3 + p[o + 2];
			}
			for (int i = 0; i < p[at]; i++)
				for (String line : lines) {
					printed.add(line);
					say("prints " + line);
				}
			return 0;
		}
		case 0x2D: { // master key: [index][len][key len][check 4]
			int len = p[at + 1];
			byte[] key = Arrays.copyOfRange(p, at + 2, at + 2 + len);
			if (!Arrays.equals(check(key), Arrays.copyOfRange(p, at + 2 + len, at + 6 + len)))
				r.result = WRONG_PARA;
			else
				tmks[p[at] & 0x0f] = key;
			return 0;
		}
		case 0x0F: { // working keys: [src<<6|adf<<4|index][type][PIN, MAC, track: 16 + check 4 each]
			int index = p[at] & 0x0f;
			if (p[at + 1] != (byte) 0xD4) {
				r.result = WRONG_PARA;
			} else if (p.length - at - 2 != 60) {
				r.result = KEY_CNT;
			} else {
				byte[][] clear = new byte[3][];
				for (int i = 0; i < 3; i++) {
					byte[] key = DESede.decrypt3(Arrays.copyOfRange(p, at + 2 + i * 20, at + 18 + i * 20), tmks[0]);
					clear[i] = i == 1 ? Arrays.copyOf(key, 8) : key;
					if (!Arrays.equals(check(clear[i]), Arrays.copyOfRange(p, at + 18 + i * 20, at + 22 + i * 20)))
						r.result = WRONG_PARA;
				}
				if (r.result == OK) {
					for (int i = 0; i < 3; i++)
						keys[index + i] = clear[i];
					say("working keys loaded at " + index + ".." + (index + 2));
				}
			}
			return 0;
		}
		case 0x17: {
			byte[] random = new byte[8];
			new Random().nextBytes(random);
			r.add(18, random);
			return 0;
		}
		case 0x16: // MAC of 8 bytes: [key][len][data]
		case 0x13: {
			byte[] k = keys[p[at] & 0x0f];
			if (k == null)
				r.result = KEY_INDEX;
			else
				r.add(cmd == 0x16 ? 17 : 13, DESede.CalPosMac(p, at + 2, p[at + 1], k));
			return at + 2 + p[at + 1];
		}
		case 0x31:
			bigData(p, at, r);
			return 0;
		case 0x28: // the phone's 8583 for the bank: [len 2][8583]; the reader acks with its MAC
			r.cmd = 0x27;
			r.add(26, Arrays.copyOfRange(p, p.length - 8, p.length));
			return 0;
		case 0x29: { // the bank's answer to a trade: [8583]
			bank.Iso8583 a = bank.Iso8583.parse(Arrays.copyOfRange(p, at, p.length));
			String code = a.text(39);
			end(a.fields.containsKey(54) ? String.format("余额 %.2f 元", Long.parseLong(a.text(54).substring(8)) / 100.0)
					: code.equals("00") ? "交易成功" : "交易失败 " + code);
			r.send = false;
			return 0;
		}
		case 0x1F: // the end of an IC trade: [len][55][39 2]
			end("交易结束 " + (p.length >= at + 3 + p[at] ? new String(p, at + 1 + p[at], 2) : ""));
			r.send = false;
			return 0;
		case 0x1C: { // the card's first cryptogram: [len][80 AE P1 00 Lc CDOL1 data]
			byte[] cdol = Arrays.copyOfRange(p, at + 6, at + 1 + p[at]);
			byte[] ac = DESede.encrypt3(DESede.MacBufPad8(cdol, 0, cdol.length), CARD_KEY);
			atc++;
			r.add(19, Reply.concat(new byte[] { (byte) 0x80, 18, p[at + 3], (byte) (atc >> 8), (byte) atc },
					Reply.concat(ac, Util.HexToBin("07010103A00000"))));
			String pan = ic == null ? "" : ic;
			r.add(2, pinBlock(pan));
			r.add(4, track(pan + "D49121010000000000"));
			return 0;
		}
		default:
			r.result = NOT_SUPPORTED;
			return 0;
		}
	}

	/** User input inside a combined command: [t][min][max][confirm][no cancel][n][hint n]. */
	private int userInput(byte[] p, int at, Reply r) {
		say("screen: " + gb(p, at + 6, p[at + 5]));
		if (waitFor(p[at], "keys")) {
			String in = take();
			if (in.length() < p[at + 1] || in.length() > p[at + 2])
				r.result = WRONG_PARA;
			else
				r.add(10, in.getBytes());
		} else {
			r.result = TIME_OUT;
		}
		return at + 6 + p[at + 5];
	}

	/**
	 * Bulk data: "1"+len(6)+id(8)+block(3)+type starts (result 1 = accepted); 0x32 [no 2][size 2][data]
	 * is one block; 0x33 asks for the blocks received (34), the id (35) and the XOR of the data (36);
	 * "4" saves the data as CA keys, "5" as bank parameters.
	 */
	private void bigData(byte[] p, int at, Reply r) {
		int sub = p[at];
		if (sub == '1') {
			String head = new String(p, at + 1, 18);
			bigBuf = new byte[Integer.parseInt(head.substring(0, 6))];
			bigId = head.substring(6, 14).getBytes();
			int block = Integer.parseInt(head.substring(14, 17));
			bigGot = new boolean[(bigBuf.length + block - 1) / block];
			bigCrc = new byte[8];
			r.result = ACCEPT;
		} else if (sub == 0x32) {
			int no = (p[at + 1] & 0xff) << 8 | p[at + 2] & 0xff, size = (p[at + 3] & 0xff) << 8 | p[at + 4] & 0xff;
			System.arraycopy(p, at + 5, bigBuf, no * 304, size);
			if (!bigGot[no])
				for (int i = 0; i < size; i++)
					bigCrc[i % 8] ^= p[at + 5 + i];
			bigGot[no] = true;
			r.send = false;
		} else if (sub == 0x33) {
			byte[] map = new byte[(bigGot.length + 7) / 8];
			for (int i = 0; i < bigGot.length; i++)
				if (bigGot[i])
					map[i / 8] |= 0x80 >> (i % 8);
			r.add(34, map);
			r.add(35, bigId);
			r.add(36, bigCrc);
		} else if ((sub == '4' || sub == '5') && (bigGot == null || Arrays.toString(bigGot).contains("false"))) {
			r.result = NO_CERT_DATA;
		} else if (sub == '4' || sub == '5') {
			// entries [len 2][entry]; a bank parameter entry starts with 2
			int n = 0;
			for (int o = 0; o < bigBuf.length; o += 2 + ((bigBuf[o] & 0xff) << 8 | bigBuf[o + 1] & 0xff))
				if ((bigBuf[o + 2] == 2) == (sub == '5'))
					n++;
			if (sub == '4')
				certs = n;
			else
				bankParas = n;
			say("saved " + n + (sub == '4' ? " CA keys" : " bank parameters"));
		} else {
			r.result = WRONG_PARA;
		}
	}

	/** Track digits as the library reads them: [digit count][BCD, 'D' the separator, padded with 0]. */
	static byte[] track(String digits) {
		String even = digits.length() % 2 == 1 ? digits + "0" : digits;
		byte[] bcd = Util.HexToBin(even);
		byte[] res = new byte[bcd.length + 1];
		res[0] = (byte) digits.length();
		System.arraycopy(bcd, 0, res, 1, bcd.length);
		return res;
	}

	/** Track encryption with the track key: the last 8 bytes, or every whole 8 bytes. */
	static void encrypt(byte[] cd, int des, byte[] key) {
		int from = des == 1 ? Math.max(1, cd.length - 8) : 1;
		for (int o = from; o + 8 <= cd.length; o += 8)
			System.arraycopy(DESede.encrypt3(Arrays.copyOfRange(cd, o, o + 8), key), 0, cd, o, 8);
	}

	/** The check value of a key: the first 4 bytes of its encryption of 8 zero bytes. */
	static byte[] check(byte[] key) {
		byte[] zero = new byte[8];
		return Arrays.copyOf(key.length == 8 ? DESede.encrypt(zero, key) : DESede.encrypt3(zero, key), 4);
	}

	private String lastPan;

	/** Waits up to t seconds for a card ("card") or typed keys ("keys"). */
	private boolean waitFor(int t, String what) {
		long end = System.currentTimeMillis() + (t & 0xff) * 1000L;
		while (System.currentTimeMillis() < end) {
			if (what.equals("card") ? track2 != null : typed != null)
				return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	private String take() {
		String keys = typed;
		typed = null;
		return keys;
	}

	static String gb(byte[] p, int at, int n) {
		try {
			return new String(p, at, n, "GB2312");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
