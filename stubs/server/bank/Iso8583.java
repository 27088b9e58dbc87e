// Part of the bank host stand-in (see BankHost): an ISO 8583 message in the framing and field formats
// of bt.fsk (length 2 | header 11 | type 2 | bitmap 8 | fields), read and written by the bank and by
// the reader stand-in when it builds its own message. Fields are kept as sent, length prefix included.
package bank;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import bt.fsk.Util;

public class Iso8583 {

	/** Fixed sizes in bytes; -1 LL digits, -2 LL bytes, -3 LLL digits, -4 LLL bytes; 0 unknown. */
	private static final int[] SIZE = new int[65];
	static {
		int[][] sizes = { { 3, 3 }, { 4, 6 }, { 11, 3 }, { 12, 3 }, { 13, 2 }, { 14, 2 }, { 15, 2 }, { 22, 2 },
				{ 23, 2 }, { 25, 1 }, { 26, 1 }, { 37, 12 }, { 38, 6 }, { 39, 2 }, { 41, 8 }, { 42, 15 }, { 49, 3 },
				{ 52, 8 }, { 53, 8 }, { 64, 8 }, { 2, -1 }, { 32, -1 }, { 35, -1 }, { 44, -2 }, { 36, -3 },
				{ 48, -3 }, { 60, -3 }, { 61, -3 }, { 54, -4 }, { 55, -4 }, { 58, -4 }, { 62, -4 }, { 63, -4 } };
		for (int[] s : sizes)
			SIZE[s[0]] = s[1];
	}

	public byte[] head;
	public String type;
	public final Map<Integer, byte[]> fields = new TreeMap<Integer, byte[]>();

	/** Reads a whole message; a length, header, field or size the library would not read throws. */
	public static Iso8583 parse(byte[] b) {
		if (b.length < 23 || ((b[0] & 0xff) << 8 | b[1] & 0xff) != b.length - 2)
			throw new IllegalArgumentException("bad length");
		Iso8583 m = new Iso8583();
		m.head = Arrays.copyOfRange(b, 2, 13);
		m.type = Util.BinToHex(b, 13, 2);
		int o = 23;
		for (int no = 2; no <= 64; no++) {
			if ((b[15 + (no - 1) / 8] >> (7 - (no - 1) % 8) & 1) == 0)
				continue;
			int n = SIZE[no] > 0 ? SIZE[no] : SIZE[no] == 0 || o + 2 > b.length ? -1 : prefixed(no, b, o);
			if (n <= 0 || o + n > b.length)
				throw new IllegalArgumentException("bad field " + no);
			m.fields.put(no, Arrays.copyOfRange(b, o, o + n));
			o += n;
		}
		if (o != b.length)
			throw new IllegalArgumentException("bytes after the fields");
		return m;
	}

	private static int prefixed(int no, byte[] b, int o) {
		int digits = -SIZE[no] <= 2 ? 1 : 2;
		int n = Integer.parseInt(Util.BinToHex(b, o, digits));
		return digits + (-SIZE[no] % 2 == 1 ? (n + 1) / 2 : n);
	}

	/** An answer to this message: its type + 10, the header's addresses swapped. */
	public Iso8583 answer() {
		Iso8583 m = new Iso8583();
		m.head = head.clone();
		System.arraycopy(head, 1, m.head, 3, 2);
		System.arraycopy(head, 3, m.head, 1, 2);
		m.type = String.format("%04d", Integer.parseInt(type) + 10);
		return m;
	}

	/** The value after the length prefix. */
	public byte[] value(int no) {
		byte[] f = fields.get(no);
		if (f == null)
			return null;
		int skip = SIZE[no] > 0 ? 0 : -SIZE[no] <= 2 ? 1 : 2;
		return Arrays.copyOfRange(f, skip, f.length);
	}

	public String text(int no) {
		byte[] v = value(no);
		return v == null ? null : new String(v);
	}

	/** The BCD digits of a field, e.g. 60 or 3. */
	public String digits(int no) {
		byte[] v = value(no);
		return v == null ? null : Util.B2Hex(v);
	}

	/** Puts a field given as bytes; a variable one gets its length prefix. */
	public Iso8583 put(int no, byte[] value) {
		String len = SIZE[no] == -2 ? String.format("%02d", value.length) : String.format("%04d", value.length);
		fields.put(no, SIZE[no] > 0 ? value : concat(Util.HexToBin(len), value));
		return this;
	}

	public Iso8583 put(int no, String text) {
		return put(no, text.getBytes());
	}

	/** Puts a field given as BCD digits, padded on the right; a variable one counts its digits. */
	public Iso8583 putDigits(int no, String digits) {
		byte[] bcd = Util.HexToBin(digits.length() % 2 == 1 ? digits + "0" : digits);
		String len = SIZE[no] == -1 ? String.format("%02d", digits.length()) : String.format("%04d", digits.length());
		fields.put(no, SIZE[no] > 0 ? bcd : concat(Util.HexToBin(len), bcd));
		return this;
	}

	public byte[] bytes() {
		byte[] bitmap = new byte[8];
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<Integer, byte[]> f : fields.entrySet()) {
			bitmap[(f.getKey() - 1) / 8] |= 0x80 >> ((f.getKey() - 1) % 8);
			body.write(f.getValue(), 0, f.getValue().length);
		}
		byte[] b = concat(head, concat(Util.HexToBin(type), concat(bitmap, body.toByteArray())));
		return concat(new byte[] { (byte) (b.length >> 8), (byte) b.length }, b);
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] res = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, res, a.length, b.length);
		return res;
	}
}
