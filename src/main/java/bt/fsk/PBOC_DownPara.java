/*
 * Loads, stores and downloads two tables of TLV parameter lists. certTable is keyed by the hex of
 * five AID bytes plus one index byte, and AIDParaTable is keyed by the hex of a full AID. The
 * tables are filled from built-in hex strings (ReadDefaultPara), from Android SharedPreferences
 * (ReadParaFromPhone), or by a background ISO8583 exchange over TCP (Start) that ends by saving
 * both tables back to preferences. getCert and getAIDTLV only read the tables, so one of the
 * loaders must run first. Outcomes are posted as text messages to mHandler.
 */
package bt.fsk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import bt.fsk.listener.PosEvent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One shared instance comes from getObj, and both tables live in it, so every loader replaces what
 * the others put there.
 */
public class PBOC_DownPara {

	/**
	 * Context used for the SharedPreferences files; only ReadParaFromPhone and Start set it, so
	 * SaveParaToPhone needs one of them to have run first or it dereferences null.
	 */
	private Context mCtx;
	/**
	 * Sent with no payload only when the certificate index step fails, right after the 1002 text
	 * message.
	 */
	private static int MSG_DOWNLOINGERROR = 1;
	/**
	 * Filled by casting the Context given to Start, so that context must implement PosEvent or
	 * Start throws ClassCastException.
	 */
	PosEvent event;
	/**
	 * Lazily created singleton returned by getObj.
	 */
	private static PBOC_DownPara _self = null;
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds this
	 * object, so messages posted from the download thread are handled on that thread; codes 1000
	 * to 1002 carry error text and 2000 carries the success text.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String str;
			switch (msg.what) {
			case 1000:
			case 1001:
			case 1002:
				str = (String) msg.obj;
				break;
			case 2000:
				str = (String) msg.obj;
				break;
			}
		}
	};
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards; the first call
	 * must come from a thread with a Looper, because the Handler field is built during
	 * construction.
	 */
	public static PBOC_DownPara getObj() {
		if (_self == null) _self = new PBOC_DownPara();
		return _self;
	}
	
	/**
	 * Raw hex data strings keyed like AIDParaTable, filled by ReadMapFromFile only when it reads
	 * the AID preference file.
	 */
	private Map<String, String> aid_list2 = new HashMap<String, String>();
	/**
	 * Keys here are 12 hex characters, from five bytes of 9F06 data followed by one byte of 9F22
	 * data, which is the same layout getCert rebuilds from an AID and an index.
	 */
	Map<String, List<PBOC_TLV>> certTable = new HashMap<String, List<PBOC_TLV>>();
	/**
	 * Keys are the hex of the whole AID taken from the 9F06 TLV data of each downloaded index
	 * entry.
	 */
	Map<String, List<PBOC_TLV>> AIDParaTable = new HashMap<String, List<PBOC_TLV>>();

	/**
	 * Returns the value of the first TLV in that AID's list whose tag bytes match the hex tag, or
	 * null if aid is null, the AID has no list, or no tag matches.
	 */
	public byte[] getAIDTLV(byte[] aid, String tag) {
		byte[] bs = null;
		if (aid == null)
			return null;
		List<PBOC_TLV> aiddata = AIDParaTable.get(Util.B2Hex(aid));
		if (aiddata == null)
			return null;
		byte[] btag = Util.HexToBin(tag);
		for (PBOC_TLV tlv : aiddata) {
			if (Arrays.equals(tlv.tag, btag)) {
				bs = tlv.data;
				break;
			}
		}
		return bs;
	}

	/**
	 * Concatenates the hex form of each TLV's full buffer; ReadMapFromFile later turns this string
	 * back into a list with Util.HexToBin and PBOCUtil.parse.
	 */
	private String ListToString(List<PBOC_TLV> list) {
		String res = "";
		for (PBOC_TLV ele : list) {
			res += Util.B2Hex(ele.getTLVBuffer());
		}
		return res;
	}

	/**
	 * Stores the map as "cnt" plus numbered pairs key0/data0, key1/data1 and so on, in the map's
	 * iteration order; ind keeps each key next to its own data.
	 */
	private boolean SaveMapToFile(Context ctx, String cfgname,
			Map<String, List<PBOC_TLV>> om) {
		int ind = 0;
		SharedPreferences pboc = ctx.getSharedPreferences(cfgname,
				ctx.MODE_PRIVATE);
		SharedPreferences.Editor ed = pboc.edit();
		// Android applies an editor's clear() before its puts at commit regardless of call order,
		// so the count written here survives the clear on the next line.
		ed.putInt("cnt", om.size());
		ed.clear();
		for (Map.Entry<String, List<PBOC_TLV>> entry : om.entrySet()) {
			String key = entry.getKey();
			List<PBOC_TLV> list = entry.getValue();
			System.out.println(key);
			System.out.println(ListToString(list));
			ed.putString(String.format("key%d", ind), key);
			ed.putString(String.format("data%d", ind), ListToString(list));
			ind++;
		}
		// commit writes synchronously and its result is not used; the method returns true once it
		// completes.
		ed.commit();
		return true;
	}

	/**
	 * Reads an array of alternating key and hex-data strings; cnt = length / 2 drops an odd last
	 * element, so the 32 strings of certs give 16 entries.
	 */
	private boolean ReadDefalut(String[] paras, Map<String, List<PBOC_TLV>> om) {
		boolean ok = false;
		int cnt = paras.length / 2;
		for (int i = 0; i < cnt; i++) {
			String key = paras[i * 2];
			String listdata = paras[i * 2 + 1];
			List<PBOC_TLV> list = new ArrayList<PBOC_TLV>();

			// Parsing starts at offset 0 here, while field 62 replies are parsed from offset 3 to
			// skip their three leading status bytes.
			if (!PBOCUtil.parse(Util.HexToBin(listdata), 0, list)) {
				// A parse failure stops the loop and leaves the entries already added in om.
				return false;
			}
			om.put(key, list);
		}
		ok = true;
		return ok;
	}

	/**
	 * Renders the first cnt bytes of a hex string as a comma-separated 0x list; for example s =
	 * "A0B1" and cnt = 2 give "0xA0,0xB1". cnt must be at least 1 and s must hold 2 * cnt
	 * characters, otherwise substring throws.
	 */
	private String hexString(String s, int cnt) {
		String res = "";
		for (int i = 0; i < cnt; i++) {
			res += "0x";
			res += s.substring(i * 2, i * 2 + 2);
			res += ",";
		}
		return res.substring(0, res.length() - 1);
	}

	/**
	 * Returns the data of the first TLV whose tag matches, or null when none does.
	 */
	private byte[] getTLVValue(String tag, List<PBOC_TLV> lst) {
		for (PBOC_TLV ele : lst) {
			if (Arrays.equals(ele.tag, Util.HexToBin(tag))) {
				return ele.data;
			}
		}
		return null;
	}

	/**
	 * Packs one certificate list into a fixed 280-byte record: 9F06, 9F22, DF05, DF06 and DF07
	 * values back to back, then DF02 in a 256-byte slot, DF04 in a 3-byte slot, then one byte each
	 * for the DF02 and DF04 lengths. Every one of these tags must be present, or arraycopy throws
	 * on the null value.
	 */
	private String hexCert(List<PBOC_TLV> lst) {
		byte[] res = new byte[280];
		int pos = 0;
		byte[] tv;

		tv = getTLVValue("9F06", lst);
		System.arraycopy(tv, 0, res, pos, tv.length);
		pos += tv.length;

		tv = getTLVValue("9F22", lst);
		System.arraycopy(tv, 0, res, pos, tv.length);
		pos += tv.length;

		tv = getTLVValue("DF05", lst);
		System.arraycopy(tv, 0, res, pos, tv.length);
		pos += tv.length;

		tv = getTLVValue("df06", lst);
		System.arraycopy(tv, 0, res, pos, tv.length);
		pos += tv.length;

		tv = getTLVValue("DF07", lst);
		System.arraycopy(tv, 0, res, pos, tv.length);
		pos += tv.length;

		tv = getTLVValue("DF02", lst);
		System.arraycopy(tv, 0, res, pos, tv.length);
		// pos moves by the full 256-byte slot rather than by the DF02 length. So if the first five
		// values take 16 bytes, DF04 starts at byte 272 and the two length bytes land at 275 and
		// 276, with the rest left zero.
		pos += 256;

		// The DF02 length must be taken before tv is reassigned to the DF04 value.
		int clen = tv.length;
		tv = getTLVValue("DF04", lst);
		System.arraycopy(tv, 0, res, pos, tv.length);
		// DF04 gets a fixed 3-byte slot, so its actual length is only recorded in the trailing
		// length byte.
		pos += 3;

		res[pos++] = (byte) clen;
		res[pos++] = (byte) tv.length;
		return hexString(Util.B2Hex(res), 280);
	}

	/**
	 * Prints to standard output an initializer-style listing: the entry count, then one line per
	 * entry with the key bytes, the key byte length, and start and end offsets into a shared byte
	 * buffer, then all value bytes. Offsets accumulate, so values of 30 and 40 bytes get ranges
	 * 0–30 and 30–70.
	 */
	private void oiutputAidParaFlashSaveFormat(Map<String, String> map) {
		Iterator<Map.Entry<String, String>> it;
		System.out.println("{");
		System.out.println(map.size() + ",{");
		it = map.entrySet().iterator();
		int pos = 0;
		String buf = "";
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			String value = entry.getValue();
			System.out.print("{{");
			System.out.print(hexString(key, key.length() / 2) + "},"
					+ key.length() / 2 + "," + pos + ","
					+ (pos + value.length() / 2) + "},\n");
			buf += hexString(value, value.length() / 2) + "\n";
			pos += (value.length() / 2);
		}
		System.out.println(buf);
	}

	/**
	 * Prints the certificate table in the same listing style; each key is split into its first 5
	 * bytes and its sixth byte, and each record is the fixed 280 bytes from hexCert, so ranges run
	 * 0–280, 280–560 and so on. Keys shorter than 12 characters make substring throw.
	 */
	private void outputCertFlashSaveFormat(Map<String, List<PBOC_TLV>> map) {
		int bufpos = 0;
		Iterator<Map.Entry<String, List<PBOC_TLV>>> it = map.entrySet()
				.iterator();
		System.out.println("{");
		System.out.println(map.size() + ",{");
		String hexcert = "";
		while (it.hasNext()) {
			Map.Entry<String, List<PBOC_TLV>> entry = it.next();
			String key = entry.getKey();
			List<PBOC_TLV> value = entry.getValue();
			System.out.print("{{");
			System.out.print(hexString(key.substring(0, 10), 5));
			System.out.print("},");
			System.out.print(hexString(key.substring(10, 12), 1));
			System.out.print("," + bufpos + "," + (bufpos + 280) + "},");
			bufpos += 280;
			System.out.println("\n");
			hexcert += hexCert(value) + "\n";
		}
		System.out.println(hexcert);
		System.out.println("}");
	}

	/**
	 * Reads the layout written by SaveMapToFile after clearing om. An absent file gives cnt 0 and
	 * returns true with an empty map. The first missing key, missing data or failed parse returns
	 * false and leaves the entries read so far.
	 */
	private boolean ReadMapFromFile(Context ctx, String cfgname,
			Map<String, List<PBOC_TLV>> om) {
		SharedPreferences pboc = ctx.getSharedPreferences(cfgname,
				ctx.MODE_PRIVATE);
		om.clear();
		int cnt = pboc.getInt("cnt", 0);
		for (int i = 0; i < cnt; i++) {
			String key = pboc.getString("key" + i, "");
			if (key == "")
				return false;
			String listdata = pboc.getString("data" + i, "");
			System.out.println(key);
			System.out.println(listdata);
			// Only the AID preference file also records its raw hex strings in aid_list2.
			if (cfgname.equals("pboc_aid8383342kdk"))
				aid_list2.put(key, listdata);
			if (listdata == "")
				return false;
			List<PBOC_TLV> list = new ArrayList<PBOC_TLV>();
			if (!PBOCUtil.parse(Util.HexToBin(listdata), 0, list)) {
				return false;
			}
			om.put(key, list);
		}
		return true;
	}

	public void printmap(Map<String, List<PBOC_TLV>> map) {
		for (Map.Entry<String, List<PBOC_TLV>> ele : map.entrySet()) {
			System.out.println("map ele:" + ele.getKey());
		}
	}

	/**
	 * Writes the certificate file first and the AID file only if that write reports success; it
	 * uses mCtx, so it is valid only after ReadParaFromPhone or Start.
	 */
	public boolean SaveParaToPhone() {
		boolean ok = false;
		// 证书信息
		System.out.println("rsa key");
		if (SaveMapToFile(mCtx, "pboc_cert8383342kdk", certTable)) {
			// AID参数
			System.out.println("aid para");
			if (SaveMapToFile(mCtx, "pboc_aid8383342kdk", AIDParaTable)) {
				ok = true;
			}
		}
		return ok;
	}

	/**
	 * Replaces both tables with the built-in strings and returns true whatever ReadDefalut
	 * reports; it does not set mCtx, so SaveParaToPhone still needs one of the other entry points.
	 */
	public boolean ReadDefaultPara() {
		certTable.clear();
		AIDParaTable.clear();
		ReadDefalut(certs, certTable);
		ReadDefalut(aidparas, AIDParaTable);
		return true;
	}

	/**
	 * Stores ctx for later saves, then loads the certificate file, prints its listing, and loads
	 * the AID file only if the certificate load succeeded. It returns false if either load fails,
	 * and the tables may then be partly filled.
	 */
	public boolean ReadParaFromPhone(Context ctx) {
		boolean ok = false;
		mCtx = ctx;
		certTable.clear();
		AIDParaTable.clear();

		System.out.println("cert");
		// 证书信息
		if (ReadMapFromFile(mCtx, "pboc_cert8383342kdk", certTable)) {
			// hexCert needs all seven tags in every certificate list it prints, so a stored list
			// missing one makes this call throw.
			outputCertFlashSaveFormat(certTable);
			aid_list2.clear();
			System.out.println("aidpara");
			// AID参数
			if (ReadMapFromFile(mCtx, "pboc_aid8383342kdk", AIDParaTable)) {
				ok = true;
			}
		}
		return ok;

	}

	/**
	 * Builds the 6-byte key from the first five bytes of aid and the first byte of index, which
	 * needs aid to be at least 5 bytes long. In the returned Cert, DF02 gives a positive
	 * BigInteger modulus and its byte count (a 128-byte value gives modLen 128), and zs is the
	 * first byte of DF04. It returns null on null input or an unknown key, and leaves fields unset
	 * when their tags are missing.
	 */
	public PBOC.Cert getCert(byte[] aid, byte[] index) {
		PBOC.Cert cert = new PBOC.Cert();
		if (aid == null || index == null)
			return null;
		byte[] ind = new byte[6];
		System.arraycopy(aid, 0, ind, 0, 5);
		System.arraycopy(index, 0, ind, 5, 1);
		// The cast holds because every list put into certTable by the code shown is an ArrayList.
		ArrayList<PBOC_TLV> list = (ArrayList<PBOC_TLV>) certTable.get(Util
				.B2Hex(ind));
		if (list == null)
			return null;
		for (PBOC_TLV ele : list) {
			if (ele.tag.length == 2) {
				// 0xdf must be cast to byte because Java bytes are signed, so a tag byte never
				// equals the int 0xdf.
				if ((ele.tag[0] == (byte) 0xdf) && (ele.tag[1] == 2)) {
					cert.modLen = ele.data.length;
					cert.mod = new BigInteger(Util.B2Hex(ele.data), 16);
				}
				if ((ele.tag[0] == (byte) 0xdf) && (ele.tag[1] == 4)) {
					cert.zs = ele.data[0];
				}
			}
		}
		return cert;
	}

	/**
	 * Shared receive buffer: tcpSend fills it and recv8583Field39Is00 copies from it, so calls
	 * must not overlap; it grows to fit large replies and never shrinks.
	 */
	private byte[] sockRecvBuf = new byte[2048];
	private int sockRecvLen;

	/**
	 * Opens a new socket for each message, with a 30 s connect timeout and a 9 s read timeout. A
	 * connect or I/O failure posts code 1000 and returns false, and a reply whose length prefix
	 * cannot be read also returns false.
	 */
	private boolean tcpSend(byte[] sbuf) {
		boolean ok = true;
		Socket sock = new Socket();
		try {
			// Linger on with a timeout of 0 makes close() drop the connection at once without
			// waiting for unsent data.
			sock.setSoLinger(true, 0);
			System.out.println(String.format("连接银行后台%s:%d", PosPara.BankIP,
					PosPara.BankPort));
			InetSocketAddress sip = new InetSocketAddress(PosPara.BankIP,
					PosPara.BankPort);
			sock.connect(sip, 30000);

		} catch (IOException e1) {
			e1.printStackTrace();
			mHandler.obtainMessage(1000, "连接POSP失败")
					.sendToTarget();
			return false;
		}

		try {

			DataInputStream is = new DataInputStream(sock.getInputStream());

			DataOutputStream os = new DataOutputStream(sock.getOutputStream());
			System.out.println("tcpsend:"
					+ Util.BinToHex(sbuf, 0, sbuf.length));
			os.write(sbuf, 0, sbuf.length);
			os.flush();

			sock.setSoTimeout(9000);
			// The first 2 bytes give the length of what follows; the reply is read up to that
			// length, however many TCP segments it comes in.
			sockRecvLen = is.read(sockRecvBuf, 0, 2);
			if (sockRecvLen > 0) {
				is.readFully(sockRecvBuf, sockRecvLen, 2 - sockRecvLen);
				// The total length includes the 2-byte prefix; prefix bytes 0x01 0x2C give 2 + 1 *
				// 256 + 44 = 302, so 300 more bytes are read.
				sockRecvLen = 2 + Util.UnB(sockRecvBuf[0]) * 256 + Util.UnB(sockRecvBuf[1]);
				// Taking the larger of the two sizes means the buffer grows for replies over 2048
				// bytes and keeps its size otherwise.
				sockRecvBuf = Arrays.copyOf(sockRecvBuf, Math.max(sockRecvLen, sockRecvBuf.length));
				is.readFully(sockRecvBuf, 2, sockRecvLen - 2);
			}
			if (sockRecvLen > 0) {
				System.out.println("tcprecv:"
						+ Util.BinToHex(sockRecvBuf, 0, sockRecvLen));
				sock.close();
			} else {
				sock.close();
				ok = false;
			}
		} catch (IOException e) {
			mHandler.obtainMessage(1000, "等待POSP返回数据失败")
					.sendToTarget();
			e.printStackTrace();
			ok = false;
		}
		return ok;
	}

	// response code (field 39) must be "00"
	private boolean is3900(Map<Integer, byte[]> fmap) {
		// Accepts only a field 39 of exactly the two ASCII bytes '0' '0'; a missing field, another
		// length or any other value fails.
		byte[] res = fmap.get(39);
		if (res == null || res.length != 2 || res[0] != '0' || res[1] != '0') {
			System.out.println("返回39域不是00");
			return false;
		}
		return true;
	}

	/**
	 * Returns at once and runs the whole download on a new thread. Each step depends on the one
	 * before it, and the first failure posts code 1002 with its reason and stops. One field map is
	 * reused for every request.
	 */
	public void Start(Context ctx) {
		event = (PosEvent) ctx;
		mCtx = ctx;
		new Thread() {
			Map<Integer, byte[]> fmap = new HashMap<Integer, byte[]>();
			ArrayList<PBOC_TLV> rootCertIndexList = new ArrayList<PBOC_TLV>();
			ArrayList<PBOC_TLV> AIDIndexList = new ArrayList<PBOC_TLV>();

			// Sends the packed message, copies the shared receive buffer into p from offset 0,
			// parses it into fmap, and succeeds only when parsing works and field 39 is "00".
			private boolean recv8583Field39Is00(ISO8583 p,
					Map<Integer, byte[]> fmap) {
				if (!tcpSend(p.GetBuf()))
					return false;
				p.CopyData(sockRecvBuf, 0);
				return p.Parse(fmap) && is3900(fmap);
			}

			// Pages through the certificate index with query "372". Each certificate contributes
			// three TLVs, so size / 3 is the number already received and is sent as the next
			// start; for example, a first page of 4 certificates gives 12 TLVs and the next query
			// asks from 4.
			private boolean getRootCertCnt() {
				rootCertIndexList.clear();
				while (true) {
					ISO8583 p = PosPak.posMakePosParaQuery("372".getBytes(),
							rootCertIndexList.size() / 3);
					if (!recv8583Field39Is00(p, fmap))
						return false;
					byte[] f62 = fmap.get(62);
					if (f62 == null)
						return false;
					// Entries from field 62 are appended after its three leading bytes, before the
					// length check below.
					PBOCUtil.parse(f62, 3, rootCertIndexList);
					if (f62.length <= 2) {
						System.out.println("请求证书数量62域错误");
						return false;
					}
					// third byte of field 62: '1' done, '2' more follows, '3' last part
					if (f62[2] == '2') {
						if (rootCertIndexList.size() % 3 != 0)
							return false;
					} else if (f62[2] == '1') {
						return true;
					} else if (f62[2] == '3') {
						// A status byte other than '1', '2' or '3' neither ends nor fails the
						// loop, so another page is requested.
						return rootCertIndexList.size() % 3 == 0;
					}
				}
			}

			// Uses only the first two TLVs of each triple, taken by position as 9F06 and 9F22, to
			// request one certificate each. certTable is cleared first, so a failure partway
			// leaves only the certificates fetched so far.
			private boolean downLoadCert(ArrayList<PBOC_TLV> clist) {
				if (clist.size() % 3 != 0)
					return false;
				certTable.clear();
				for (int i = 0; i < clist.size() / 3; i++) {
					PBOC_TLV t9f06 = clist.get(i * 3);
					PBOC_TLV t9f22 = clist.get(i * 3 + 1);
					ISO8583 p = PosPak.posMakeDownLoadCert(t9f06, t9f22);
					if (!recv8583Field39Is00(p, fmap))
						return false;
					ArrayList<PBOC_TLV> certTLVList = new ArrayList<PBOC_TLV>();
					if (!PBOCUtil.parse(fmap.get(62), 3, certTLVList))
						return false;
					// With a 5-byte 9F06 value and a 1-byte 9F22 value this yields the
					// 12-character key that getCert looks up.
					String index = Util.B2Hex(t9f06.data)
							+ Util.B2Hex(t9f22.data);
					certTable.put(index, certTLVList);
				}
				return true;
			}

			// Pages through the AID index with query "382" in the same way as the certificate
			// loop, ending on status '1' or '3'; other values request another page.
			private boolean getAIDCnt() {
				AIDIndexList.clear();
				while (true) {
					ISO8583 p = PosPak.posMakePosParaQuery("382".getBytes(),
							AIDIndexList.size() / 3);
					if (!recv8583Field39Is00(p, fmap))
						return false;
					byte[] f62 = fmap.get(62);
					if (f62 == null)
						return false;
					PBOCUtil.parse(f62, 3, AIDIndexList);
					if (f62.length <= 2) {
						System.out.println("请求AID数量62域错误");
						return false;
					}
					if (f62[2] == '1' || f62[2] == '3')
						return true;
				}
			}

			// Sends one request per TLV in the index list, using that TLV as the AID. Every reply
			// must parse and carry status '1' in its third byte, and AIDParaTable is cleared
			// first, so a failure leaves a partial table.
			private boolean downLoadAIDPara(ArrayList<PBOC_TLV> clist) {
				AIDParaTable.clear();
				for (int i = 0; i < clist.size(); i++) {
					PBOC_TLV t9f06 = clist.get(i);
					ISO8583 p = PosPak.posMakeDownLoadAIDPara(t9f06);
					if (!recv8583Field39Is00(p, fmap))
						return false;
					ArrayList<PBOC_TLV> aidParaList = new ArrayList<PBOC_TLV>();
					byte[] f62 = fmap.get(62);
					if (!PBOCUtil.parse(f62, 3, aidParaList))
						return false;
					if (f62[2] != '1') {
						System.out.println("AID 62域的第三字节必须是0x31");
						return false;
					}
					// The key is the hex of the whole AID value, which is what getAIDTLV looks up.
					String index = Util.B2Hex(t9f06.data);
					System.out.println("saved index=" + index);
					AIDParaTable.put(index, aidParaList);
				}
				return true;
			}

			// Order matters: the certificate index, the certificates and their "371" finish come
			// before the AID index, the parameters and their "381" finish. Only a fully
			// acknowledged exchange is saved, and then 2000 is posted.
			@Override
			public void run() {
				if (!getRootCertCnt()) {
					System.out.println("下载证书信息失败");
					mHandler.obtainMessage(1002, "下载证书信息失败").sendToTarget();
					mHandler.obtainMessage(MSG_DOWNLOINGERROR).sendToTarget();
				} else if (!downLoadCert(rootCertIndexList)) {
					mHandler.obtainMessage(1002, "下载证书失败").sendToTarget();
					System.out.println("下载证书失败");
				} else {
					// Finish message for the certificate stage; the AID stage starts only after
					// the host acknowledges it with "00".
					ISO8583 p = PosPak.posMakeDownLoadFinish("371".getBytes());
					if (!recv8583Field39Is00(p, fmap)) {
						mHandler.obtainMessage(1002, "等待证书结束响应失败")
								.sendToTarget();
						System.out.println("下载证书结束响应失败");
					} else if (!getAIDCnt()) {
						mHandler.obtainMessage(1002, "下载AID信息失败")
								.sendToTarget();
						System.out.println("下载AID信息失败");
					} else if (!downLoadAIDPara(AIDIndexList)) {
						mHandler.obtainMessage(1002, "下载AID参数失败")
								.sendToTarget();
						System.out.println("下载AID参数失败");
					} else {
						p = PosPak.posMakeDownLoadFinish("381".getBytes());
						if (!recv8583Field39Is00(p, fmap)) {
							mHandler.obtainMessage(1002, "等待AID参数结束响应失败")
									.sendToTarget();
							System.out.println("等待AID参数结束响应失败");
						} else {
							printmap(AIDParaTable);
							// The save runs on this worker thread and uses the context stored by
							// Start.
							if (!SaveParaToPhone()) {
								mHandler.obtainMessage(1002, "保存参数错误")
										.sendToTarget();
								System.out.println("保存参数错误");
							} else {
								System.out.println("下载IC卡参数成功");
								mHandler.obtainMessage(2000, "下载IC卡参数成功")
										.sendToTarget();
							}
						}
					}
				}
			}
		}.start();
	}

	/**
	 * Built-in certificate data as alternating key and TLV hex strings, read by ReadDefalut; the
	 * keys follow the same 12-character layout getCert builds.
	 */
	private String[] certs = new String[] {
			"A00000033301",
			"9F0605A0000003339F220101DF05083230303931323331DF060101DF070101DF028180BBE9066D2517511D239C7BFA77884144AE20C7372F515147E8CE6537C54C0A6A4D45F8CA4D290870CDA59F1344EF71D17D3F35D92F3F06778D0D511EC2A7DC4FFEADF4FB1253CE37A7B2B5A3741227BEF72524DA7A2B7B1CB426BEE27BC513B0CB11AB99BC1BC61DF5AC6CC4D831D0848788CD74F6D543AD37C5A2B4C5D5A93BDF040103DF0314E881E390675D44C2DD81234DCE29C3F5AB2297A0",
			"A00000033304",
			"9F0605A0000003339F220104DF05083230313731323331DF060101DF070101DF0281F8BC853E6B5365E89E7EE9317C94B02D0ABB0DBD91C05A224A2554AA29ED9FCB9D86EB9CCBB322A57811F86188AAC7351C72BD9EF196C5A01ACEF7A4EB0D2AD63D9E6AC2E7836547CB1595C68BCBAFD0F6728760F3A7CA7B97301B7E0220184EFC4F653008D93CE098C0D93B45201096D1ADFF4CF1F9FC02AF759DA27CD6DFD6D789B099F16F378B6100334E63F3D35F3251A5EC78693731F5233519CDB380F5AB8C0F02728E91D469ABD0EAE0D93B1CC66CE127B29C7D77441A49D09FCA5D6D9762FC74C31BB506C8BAE3C79AD6C2578775B95956B5370D1D0519E37906B384736233251E8F09AD79DFBE2C6ABFADAC8E4D8624318C27DAF1DF040103DF0314F527081CF371DD7E1FD4FA414A665036E0F5E6E5",
			"A00000033302",
			"9F0605A0000003339F220102DF05083230313431323331DF060101DF070101DF028190A3767ABD1B6AA69D7F3FBF28C092DE9ED1E658BA5F0909AF7A1CCD907373B7210FDEB16287BA8E78E1529F443976FD27F991EC67D95E5F4E96B127CAB2396A94D6E45CDA44CA4C4867570D6B07542F8D4BF9FF97975DB9891515E66F525D2B3CBEB6D662BFB6C3F338E93B02142BFC44173A3764C56AADD202075B26DC2F9F7D7AE74BD7D00FD05EE430032663D27A57DF040103DF031403BB335A8549A03B87AB089D006F60852E4B8060",
			"A00000033303",
			"9F0605A0000003339F220103DF05083230313731323331DF060101DF070101DF0281B0B0627DEE87864F9C18C13B9A1F025448BF13C58380C91F4CEBA9F9BCB214FF8414E9B59D6ABA10F941C7331768F47B2127907D857FA39AAF8CE02045DD01619D689EE731C551159BE7EB2D51A372FF56B556E5CB2FDE36E23073A44CA215D6C26CA68847B388E39520E0026E62294B557D6470440CA0AEFC9438C923AEC9B2098D6D3A1AF5E8B1DE36F4B53040109D89B77CAFAF70C26C601ABDF59EEC0FDC8A99089140CD2E817E335175B03B7AA33DDF040103DF031487F0CD7C0E86F38F89A66F8C47071A8B88586F26",
			"A00000006512",
			"9F0605A0000000659F220112DF05083230313431323331DF060101DF070101DF0281B0ADF05CD4C5B490B087C3467B0F3043750438848461288BFEFD6198DD576DC3AD7A7CFA07DBA128C247A8EAB30DC3A30B02FCD7F1C8167965463626FEFF8AB1AA61A4B9AEF09EE12B009842A1ABA01ADB4A2B170668781EC92B60F605FD12B2B2A6F1FE734BE510F60DC5D189E401451B62B4E06851EC20EBFF4522AACC2E9CDC89BC5D8CDE5D633CFD77220FF6BBD4A9B441473CC3C6FEFC8D13E57C3DE97E1269FA19F655215B23563ED1D1860D8681DF040103DF0314874B379B7F607DC1CAF87A19E400B6A9E25163E8",
			"A00000006510",
			"9F0605A0000000659F220110DF05083230313231323331DF060101DF070101DF02819099B63464EE0B4957E4FD23BF923D12B61469B8FFF8814346B2ED6A780F8988EA9CF0433BC1E655F05EFA66D0C98098F25B659D7A25B8478A36E489760D071F54CDF7416948ED733D816349DA2AADDA227EE45936203CBF628CD033AABA5E5A6E4AE37FBACB4611B4113ED427529C636F6C3304F8ABDD6D9AD660516AE87F7F2DDF1D2FA44C164727E56BBC9BA23C0285DF040103DF0314C75E5210CBE6E8F0594A0F1911B07418CADB5BAB",
			"A00000006514",
			"9F0605A0000000659F220114DF05083230313631323331DF060101DF070101DF0281F8AEED55B9EE00E1ECEB045F61D2DA9A66AB637B43FB5CDBDB22A2FBB25BE061E937E38244EE5132F530144A3F268907D8FD648863F5A96FED7E42089E93457ADC0E1BC89C58A0DB72675FBC47FEE9FF33C16ADE6D341936B06B6A6F5EF6F66A4EDD981DF75DA8399C3053F430ECA342437C23AF423A211AC9F58EAF09B0F837DE9D86C7109DB1646561AA5AF0289AF5514AC64BC2D9D36A179BB8A7971E2BFA03A9E4B847FD3D63524D43A0E8003547B94A8A75E519DF3177D0A60BC0B4BAB1EA59A2CBB4D2D62354E926E9C7D3BE4181E81BA60F8285A896D17DA8C3242481B6C405769A39D547C74ED9FF95A70A796046B5EFF36682DC29DF040103DF0314C0D15F6CD957E491DB56DCDD1CA87A03EBE06B7B",
			"A00000000404",
			"9F0605A0000000049F220104DF05083230313231323331DF060101DF070101DF028190A6DA428387A502D7DDFB7A74D3F412BE762627197B25435B7A81716A700157DDD06F7CC99D6CA28C2470527E2C03616B9C59217357C2674F583B3BA5C7DCF2838692D023E3562420B4615C439CA97C44DC9A249CFCE7B3BFB22F68228C3AF13329AA4A613CF8DD853502373D62E49AB256D2BC17120E54AEDCED6D96A4287ACC5C04677D4A5A320DB8BEE2F775E5FEC5DF040103DF0314381A035DA58B482EE2AF75F4C3F2CA469BA4AA6C",
			"A00000000301",
			"9F0605A0000000039F220101DF05083230303931323331DF060101DF070101DF028180C696034213D7D8546984579D1D0F0EA519CFF8DEFFC429354CF3A871A6F7183F1228DA5C7470C055387100CB935A712C4E2864DF5D64BA93FE7E63E71F25B1E5F5298575EBE1C63AA617706917911DC2A75AC28B251C7EF40F2365912490B939BCA2124A30A28F54402C34AECA331AB67E1E79B285DD5771B5D9FF79EA630B75DF040103DF0314D34A6A776011C7E7CE3AEC5F03AD2F8CFC5503CC",
			"A00000000403",
			"9F0605A0000000049F220103DF05083230303931323331DF060101DF070101DF028180C2490747FE17EB0584C88D47B1602704150ADC88C5B998BD59CE043EDEBF0FFEE3093AC7956AD3B6AD4554C6DE19A178D6DA295BE15D5220645E3C8131666FA4BE5B84FE131EA44B039307638B9E74A8C42564F892A64DF1CB15712B736E3374F1BBB6819371602D8970E97B900793C7C2A89A4A1649A59BE680574DD0B60145DF040103DF03145ADDF21D09278661141179CBEFF272EA384B13BB",
			"A00000006509",
			"9F0605A0000000659F220109DF05083230303931323331DF060101DF070101DF028180B72A8FEF5B27F2B550398FDCC256F714BAD497FF56094B7408328CB626AA6F0E6A9DF8388EB9887BC930170BCC1213E90FC070D52C8DCD0FF9E10FAD36801FE93FC998A721705091F18BC7C98241CADC15A2B9DA7FB963142C0AB640D5D0135E77EBAE95AF1B4FEFADCF9C012366BDDA0455C1564A68810D7127676D493890BDDF040103DF03144410C6D51C2F83ADFD92528FA6E38A32DF048D0A",
			"A00000000406",
			"9F0605A0000000049F220106DF05083230313631323331DF060101DF070101DF0281F8CB26FC830B43785B2BCE37C81ED334622F9622F4C89AAE641046B2353433883F307FB7C974162DA72F7A4EC75D9D657336865B8D3023D3D645667625C9A07A6B7A137CF0C64198AE38FC238006FB2603F41F4F3BB9DA1347270F2F5D8C606E420958C5F7D50A71DE30142F70DE468889B5E3A08695B938A50FC980393A9CBCE44AD2D64F630BB33AD3F5F5FD495D31F37818C1D94071342E07F1BEC2194F6035BA5DED3936500EB82DFDA6E8AFB655B1EF3D0D7EBF86B66DD9F29F6B1D324FE8B26CE38AB2013DD13F611E7A594D675C4432350EA244CC34F3873CBA06592987A1D7E852ADC22EF5A2EE28132031E48F74037E3B34AB747FDF040103DF0314F910A1504D5FFB793D94F3B500765E1ABCAD72D9",
			"A00000000405",
			"9F0605A0000000049F220105DF05083230313431323331DF060101DF070101DF0281B0B8048ABC30C90D976336543E3FD7091C8FE4800DF820ED55E7E94813ED00555B573FECA3D84AF6131A651D66CFF4284FB13B635EDD0EE40176D8BF04B7FD1C7BACF9AC7327DFAA8AA72D10DB3B8E70B2DDD811CB4196525EA386ACC33C0D9D4575916469C4E4F53E8E1C912CC618CB22DDE7C3568E90022E6BBA770202E4522A2DD623D180E215BD1D1507FE3DC90CA310D27B3EFCCD8F83DE3052CAD1E48938C68D095AAC91B5F37E28BB49EC7ED597DF040103DF0314EBFA0D5D06D8CE702DA3EAE890701D45E274C845",
			"A00000000307",
			"9F0605A0000000039F220107DF05083230313231323331DF060101DF070101DF028190A89F25A56FA6DA258C8CA8B40427D927B4A1EB4D7EA326BBB12F97DED70AE5E4480FC9C5E8A972177110A1CC318D06D2F8F5C4844AC5FA79A4DC470BB11ED635699C17081B90F1B984F12E92C1C529276D8AF8EC7F28492097D8CD5BECEA16FE4088F6CFAB4A1B42328A1B996F9278B0B7E3311CA5EF856C2F888474B83612A82E4E00D0CD4069A6783140433D50725FDF040103DF0314B4BC56CC4E88324932CBC643D6898F6FE593B172",
			"A00000000308",
			"9F0605A0000000039F220108DF05083230313431323331DF060101DF070101DF0281B0D9FD6ED75D51D0E30664BD157023EAA1FFA871E4DA65672B863D255E81E137A51DE4F72BCC9E44ACE12127F87E263D3AF9DD9CF35CA4A7B01E907000BA85D24954C2FCA3074825DDD4C0C8F186CB020F683E02F2DEAD3969133F06F7845166ACEB57CA0FC2603445469811D293BFEFBAFAB57631B3DD91E796BF850A25012F1AE38F05AA5C4D6D03B1DC2E568612785938BBC9B3CD3A910C1DA55A5A9218ACE0F7A21287752682F15832A678D6E1ED0BDF040103DF031420D213126955DE205ADC2FD2822BD22DE21CF9A8",
			"A00000000309",
			"9F0605A0000000039F220109DF05083230313631323331DF060101DF070101DF0281F89D912248DE0A4E39C1A7DDE3F6D2588992C1A4095AFBD1824D1BA74847F2BC4926D2EFD904B4B54954CD189A54C5D1179654F8F9B0D2AB5F0357EB642FEDA95D3912C6576945FAB897E7062CAA44A4AA06B8FE6E3DBA18AF6AE3738E30429EE9BE03427C9D64F695FA8CAB4BFE376853EA34AD1D76BFCAD15908C077FFE6DC5521ECEF5D278A96E26F57359FFAEDA19434B937F1AD999DC5C41EB11935B44C18100E857F431A4A5A6BB65114F174C2D7B59FDF237D6BB1DD0916E644D709DED56481477C75D95CDD68254615F7740EC07F330AC5D67BCD75BF23D28A140826C026DBDE971A37CD3EF9B8DF644AC385010501EFC6509D7A41DF040103DF03141FF80A40173F52D7D27E0F26A146A1C8CCB29046"
			};

	/**
	 * Built-in AID parameters as alternating AID hex key and TLV hex strings, read by ReadDefalut
	 * into AIDParaTable; the 20 strings give 10 entries.
	 */
	private String[] aidparas = new String[] {
			"A0000000033010",
			"9F0607A0000000033010DF0101009F08020140DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF180100",
			"A000000333010101",
			"9F0608A000000333010101DF0101009F08020020DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF1801019F7B06000000100000DF1906000000100000DF2006000000100000DF2106000000100000",
			"A000000333010102",
			"9F0608A000000333010102DF0101009F08020020DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF1801019F7B06000000100000DF1906000000100000DF2006000000100000DF2106000000100000",
			"A000000333010103",
			"9F0608A000000333010103DF0101009F08020020DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF1801019F7B06000000100000DF1906000000100000DF2006000000100000DF2106000000100000",
			"A0000000031010",
			"9F0607A0000000031010DF0101009F08020140DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF180101",
			"A0000000043060",
			"9F0607A0000000043060DF0101009F08020002DF1105FC5058A000DF1205F85058F800DF130504000000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF180101",
			"A0000000651010",
			"9F0607A0000000651010DF0101009F08020200DF1105FC6024A800DF1205FC60ACF800DF130500100000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF180100",
			"A0000000032010",
			"9F0607A0000000032010DF0101009F08020140DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF180100",
			"A0000000041010",
			"9F0607A0000000041010DF0101009F08020002DF1105FC5080A000DF1205F85080F800DF130504000000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF180101",
			"A000000333010106",
			"9F0608A000000333010106DF0101009F08020020DF1105D84000A800DF1205D84004F800DF130500100000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF1801019F7B06000000100000DF1906000000100000DF2006000000100000DF2106000000100000" };

}
