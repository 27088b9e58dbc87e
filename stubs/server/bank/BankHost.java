// Stand-in for the bank host (the POSP that bt.fsk's TPos and PBOC_DownPara reach over TCP): a
// payment service, so a plain stand-in. It listens on a free port of 127.0.0.1 (the example hands it
// to HXPos.setPosP), reads one ISO 8583 message a connection in the library's framing and answers it.
// It knows one terminal and its merchant; at sign-in it issues working keys (PIN, MAC, track) under
// the terminal master key with their check values and a batch number; it answers echoes; it checks
// the MAC of a purchase or balance request with the MAC key it issued and signs its answer with it;
// it holds no money, so every balance is 0.00 and every purchase is declined (51); it hands out the
// CA keys and AIDs it holds. `fault` makes its next answer go wrong, as a line or a host can.
package bank;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import bt.fsk.DESede;
import bt.fsk.Util;

public class BankHost {

	public static final String TERMINAL = "12345678", MERCHANT = "123456789012345", BATCH = "000001";
	static final byte[] TMK = "1111111111111111".getBytes();
	/** The CA keys (RID, index, expiry, hash and key algorithms, modulus, exponent, hash) and AIDs it holds. */
	static final String[] CA_KEYS = { "9F0605A0000003339F220101DF05083230333031323331DF060101DF070101DF0240"
			+ "852E59C8CEBCE5B202F621F1BD2622CF8AD87D6BEF48B9B7D497A1F614200C4769669DADDCDE3BC2F81864221C8015D7"
			+ "7EB0FAFF87E8789864003AAED6926401DF040103DF03146D3D28CB00BC764030D26F11655D45350BD2FFF2" };
	static final String[] AIDS = { "9F0608A000000333010101DF0101009F08020020DF1105D84000A800DF1205D84004F800"
			+ "DF130500100000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF180101" };

	public final byte[] pinKey = Util.HexToBin("0123456789ABCDEFFEDCBA9876543210");
	public final byte[] macKey = Util.HexToBin("1F2E3D4C5B6A7988");
	public final byte[] trkKey = Util.HexToBin("89ABCDEF0123456776543210FEDCBA98");
	/** Every message it read, in turn. */
	public final List<Iso8583> received = Collections.synchronizedList(new ArrayList<Iso8583>());
	/**
	 * How the next answer goes wrong: "mac" (a wrong MAC), "silent" (none), "garbled" (not 8583);
	 * or "split": it comes in two pieces, as a slow line delivers it.
	 */
	public volatile String fault;
	public final int port;
	private final ServerSocket server;
	private volatile long lastActivity;

	public static BankHost start() throws IOException {
		return new BankHost();
	}

	private BankHost() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		port = server.getLocalPort();
		Thread accept = new Thread("bank") {
			public void run() {
				while (true) {
					try {
						serve(server.accept());
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	/** True when no message came or went for ms. */
	public boolean quiet(long ms) {
		return System.currentTimeMillis() - lastActivity >= ms;
	}

	private void serve(Socket socket) {
		try {
			lastActivity = System.currentTimeMillis();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] msg = new byte[in.readUnsignedShort() + 2];
			msg[0] = (byte) ((msg.length - 2) >> 8);
			msg[1] = (byte) (msg.length - 2);
			in.readFully(msg, 2, msg.length - 2);
			Iso8583 request = Iso8583.parse(msg);
			received.add(request);
			byte[] answer = answer(request).bytes();
			String f = fault;
			fault = null;
			if ("mac".equals(f))
				answer[answer.length - 1] ^= 1;
			else if ("garbled".equals(f))
				answer = Arrays.copyOf("HTTP/1.0 400 Bad Request\r\n\r\n".getBytes(), 40);
			if (!"silent".equals(f)) {
				OutputStream out = socket.getOutputStream();
				if ("split".equals(f)) {
					out.write(answer, 0, 10);
					out.flush();
					Thread.sleep(200);
					answer = Arrays.copyOfRange(answer, 10, answer.length);
				}
				out.write(answer);
				out.flush();
			}
			lastActivity = System.currentTimeMillis();
			Thread.sleep(100);
			socket.close();
		} catch (Exception e) {
			say("dropped a connection: " + e);
		}
	}

	static void say(String text) {
		System.out.println("bank: " + text);
	}

	private Iso8583 answer(Iso8583 q) {
		Iso8583 a = q.answer();
		for (int no : new int[] { 3, 4, 11, 41, 42 })
			if (q.fields.containsKey(no))
				a.fields.put(no, q.fields.get(no));
		Date now = new Date();
		a.putDigits(12, new SimpleDateFormat("HHmmss").format(now)).putDigits(13, new SimpleDateFormat("MMdd").format(now));
		String code = q.digits(60) == null ? "" : q.digits(60).substring(8, 11);
		if (!TERMINAL.equals(q.text(41)) || !MERCHANT.equals(q.text(42))) {
			say(q.type + " from an unknown terminal " + q.text(41) + " / merchant " + q.text(42));
			return a.put(39, "03");
		}
		if (q.type.equals("0800") && code.equals("004")) {
			byte[] keys = new byte[60];
			byte[][] clear = { pinKey, Iso8583.concat(macKey, macKey), trkKey };
			for (int i = 0; i < 3; i++) {
				System.arraycopy(DESede.encrypt3(clear[i], TMK), 0, keys, i * 20, 16);
				byte[] zero = new byte[8];
				System.arraycopy(i == 1 ? DESede.encrypt(zero, macKey) : DESede.encrypt3(zero, clear[i]), 0, keys, i * 20 + 16, 4);
			}
			say("signed in terminal " + TERMINAL + ", batch " + BATCH + ", working keys issued");
			return a.put(39, "00").putDigits(60, "00" + BATCH + "004").put(62, keys);
		}
		if (q.type.equals("0820") && code.equals("301")) {
			say("echo from terminal " + TERMINAL);
			return a.put(39, "00");
		}
		if (q.type.equals("0820") && (code.equals("372") || code.equals("382"))) {
			// the list of what it holds: RID, index and expiry of each CA key, or each AID
			StringBuilder list = new StringBuilder("31");
			for (String entry : code.equals("372") ? CA_KEYS : AIDS)
				list.append(entry.substring(0, entry.indexOf(code.equals("372") ? "DF06" : "DF01")));
			say("lists its " + (code.equals("372") ? "CA keys" : "AIDs"));
			return a.put(39, "00").put(62, Util.HexToBin(list.toString()));
		}
		if (q.type.equals("0800") && (code.equals("370") || code.equals("380"))) {
			String asked = Util.B2Hex(q.value(62));
			for (String entry : code.equals("370") ? CA_KEYS : AIDS)
				if (entry.startsWith(asked)) {
					say("sends " + (code.equals("370") ? "CA key " : "AID ") + asked);
					return a.put(39, "00").put(62, Util.HexToBin("31" + entry));
				}
			return a.put(39, "25");
		}
		if (q.type.equals("0800") && (code.equals("371") || code.equals("381")))
			return a.put(39, "00");
		if (q.type.equals("0200")) {
			byte[] buf = q.bytes();
			if (!q.fields.containsKey(64)
					|| !Arrays.equals(DESede.CalPosMac(buf, 13, buf.length - 21, macKey), q.value(64))) {
				say("0200 with a wrong MAC");
				return sign(a.put(39, "A0"));
			}
			a.putDigits(25, "00").put(37, new SimpleDateFormat("yyMMddHHmmss").format(now)).put(49, "156");
			if ("310000".equals(q.digits(3))) {
				say("balance of " + account(q) + ": 0.00");
				return sign(a.put(39, "00").put(54, "1002156C000000000000"));
			}
			say("purchase of " + q.digits(4) + " fen by " + account(q) + " declined, 51: it holds no money");
			return sign(a.put(39, "51"));
		}
		say("does not know " + q.type + " " + code);
		return a.put(39, "12");
	}

	private static String account(Iso8583 q) {
		String pan = q.digits(2) != null ? q.digits(2) : q.digits(35);
		return pan == null ? "?" : pan.split("D")[0];
	}

	/** Field 64: the MAC of the answer with the MAC key issued at sign-in. */
	private Iso8583 sign(Iso8583 a) {
		a.put(64, new byte[8]);
		byte[] buf = a.bytes();
		return a.put(64, DESede.CalPosMac(buf, 13, buf.length - 21, macKey));
	}
}
