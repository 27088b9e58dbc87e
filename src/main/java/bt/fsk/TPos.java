/*
 * Runs XiaoFei and YUE card transactions and a key sign-in for a card terminal, between the device
 * link reached through HXPos and BlueConn and the host reached through Tcp. Trade data arrives
 * through onRecvTradeReqData and is kept in the shared singleton's fields. A worker thread then
 * builds an ISO8583 message with PosPak, exchanges it, checks the reply MAC and reports the result
 * back through HXPos. SingIn fetches working keys and the batch number, verifies them and stores
 * them in SharedPreferences. LoadPara must run first so that mCtx, the keys, the batch number and
 * the counter f11 are loaded before any transaction or savef11 call.
 */
package bt.fsk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TPos {

    /**
     * These values are stored in havePin, and makeF22 turns them into the last digit "1" or "2".
     */
    public static final byte HAVE_PIN = 1;
    public static final byte NO_PIN = 0;
    /**
     * Set by onRecvTradeReqData: NO_PIN when the received PIN is a single zero byte, otherwise
     * HAVE_PIN.
     */
    byte havePin; //是否输入pin
    /**
     * Binary form of the card validity date, passed to PosPak when building both trade messages.
     */
    byte[] cardValidDate;
    byte[] cardSeqNumber;
    /**
     * Text for the last YUE reply: the formatted field 54 when the code is "00", otherwise the
     * code and its reason from Get39Reason.
     */
    public static String YuEInfo;

    /**
     * Set by LoadPara; savef11, SaveKey and ReadKey read SharedPreferences through it, so they
     * need LoadPara to have run first.
     */
    public Context mCtx;

    /**
     * Counter loaded from "pospara" under "f11cnt" and increased by savef11 after successful host
     * exchanges.
     */
    public int f11; //交易序列号


    private static TPos _self = null;
    /**
     * Any cardType other than CARD_TYPE_IC is handled as a swiped card by makeF22 and by the
     * result reporting.
     */
    public static final byte CARD_TYPE_IC = 1;
    public static final byte CARD_TYPE_MAG = 2;


    /**
     * Single request buffer refilled by each onRecv8583Req call and read later by that call's
     * worker thread.
     */
    ISO8583 req = new ISO8583();

    /**
     * Track data taken from the cd2 and cd3 fields of the parsed device frame and passed to PosPak
     * for both trade types.
     */
    public byte[] desCD2;
    public byte[] desCD3;



    /**
     * Creates the one shared instance on first call, so every caller works on the same keys,
     * counter and pending trade fields.
     */
    public static TPos getObj() {
        if (_self == null) {
            _self = new TPos();
        }
        return _self;
    }

    /**
     * Relays a raw request from the device: the bytes from offset 2 on go into req, then a
     * background thread sends it over Tcp and hands the reply to HXPos.Send8583Result. Nothing is
     * reported back when the exchange fails.
     */
    public void onRecv8583Req(byte[] data) {
        req.CopyData(data, 2);
        new Thread() {
            public void run() {
                ISO8583 rp = new ISO8583();
                if (Tcp.tcpSendAndRecv(req, rp)) {
                    Map<Integer, byte[]> fmap = new HashMap<Integer, byte[]>();
                    rp.Parse(fmap);
                    HXPos.getObj().Send8583Result(rp);
                }


            }

        }.start();
    }


    /**
     * Entry point for a trade request from the device: parses the frame with HXPos.Parse, stores
     * track data, date, PIN, amount and card type, then starts the trade named by the trade type
     * byte. A null parse result is ignored.
     */
    public void onRecvTradeReqData(byte[] ret) {
        HXPos.PosData ret2 = HXPos.Parse(ret);
        if (ret2 != null) {
            desCD2 = ret2.cd2;
            desCD3 = ret2.cd3;

            if (ret2.cardValidDate != null) {
                // The date bytes are read as hex text, turned into a string and then converted to
                // binary, so the text "1234" becomes the two bytes 0x12 0x34.
                this.cardValidDate = Util.HexToBin(Util.BytesToString(ret2.cardValidDate));
            }

            pin = ret2.pin;
            // Only a single zero byte means no PIN; an empty array fails the length test and
            // counts as HAVE_PIN.
            if ((pin.length == 1) && (pin[0] == 0)) {
                havePin = NO_PIN;
            } else {
                havePin = HAVE_PIN;
            }

            money = Util.formatBCD6Money(ret2.money);


            // When the frame carries no card type, cardType keeps its value from the previous
            // trade.
            if (ret2.cardType != null) {
                cardType = ret2.cardType[0];
            }
            if (ret2.tradeType != null) {
                // Trade type 34 starts XiaoFei and type 1 starts YUE, both without field 55 data;
                // other values start nothing.
                switch (ret2.tradeType[0]) {
                    case 34:
                        XiaoFei(null);
                        break;
                    case 1:
                        YUE(null);
                    default:
                        break;
                }
            }
        }
    }

    public byte[] pin;

    byte[] tradeSeq;
    byte[] money;

    byte[] icData;

    byte cardType;

    byte[] mainAcctf2;
    byte[] f22;

    /**
     * Three-byte batch number, hex-encoded into the field 60 text. LoadKey loads it, and SingIn
     * replaces it with bytes from field 60 of its reply.
     */
    public byte[] pici = new byte[3];

    /**
     * With pici 10 00 00 the text is "22" + "100000" + "000600", which converts to the 7 bytes 22
     * 10 00 00 00 06 00.
     */
    byte[] makeXiaoFeiField60() {
        return Util.HexToBin("22" + Util.B2Hex(pici) + "000600");
    }

    /**
     * Unlike makeXiaoFeiField60, the text is kept as character bytes: with pici 10 00 00 this
     * gives the 13 ASCII bytes of "0110000000050".
     */
    byte[] makeYuEField60() {
        return (("01" + Util.B2Hex(pici) + "00050")).getBytes();
    }


    /**
     * Sets mCtx and loads the keys, batch number and f11 from SharedPreferences; it must run
     * before any transaction.
     */
    public void LoadPara(Context ctx) {
        LoadKey(ctx);
        loadf11(ctx);
    }

    byte[] pinKey;



    byte[] macKey;
    byte[] trkKey;


    /**
     * A missing key only logs a message, and the field stays null until SingIn stores a key.
     */
    private void LoadKey(Context ctx) {
        mCtx = ctx;

        pinKey = ReadKey("pin");
        macKey = ReadKey("mac");
        trkKey = ReadKey("trk");

        if ((pinKey == null) || (macKey == null) || (trkKey == null)) {
            System.out.println("没有签到密钥");
        }

        this.pici = ReadKey("pici");
        // When no batch number is stored, the default is 10 00 00.
        if (this.pici == null) {
            this.pici = new byte[3];
            this.pici[0] = 0x10;
        }
    }

    /**
     * The counter is increased before it is saved, so the stored value is the count after this
     * exchange; commit writes it synchronously.
     */
    void savef11() {
        f11++;
        SharedPreferences pboc = mCtx.getSharedPreferences("pospara", 0);
        SharedPreferences.Editor ed = pboc.edit();
        ed.putInt("f11cnt", f11);
        ed.commit();
    }

    private void loadf11(Context ctx) {
        mCtx = ctx;
        SharedPreferences pboc = mCtx.getSharedPreferences("pospara", 0);
        // 5000 is the starting value when nothing has been saved yet.
        f11 = pboc.getInt("f11cnt", 5000);
    }

    /**
     * Builds the entry mode text: "05" for IC cards and "02" otherwise, followed by "1" with a PIN
     * or "2" without. An IC card with a PIN gives "051" and a swiped card without one gives "022".
     */
    String makeF22() {
        String card = "05";
        String pin = "2";
        if (cardType == CARD_TYPE_IC) {
            card = "05";
        } else {
            card = "02";
        }
        if (havePin == HAVE_PIN) {
            pin = "1";
        } else {
            pin = "2";
        }

        return card + pin;
    }

    /**
     * 等待8583 recv ack
     *
     * @param psend 已发送的8583报文
     * @return 收到的mac与报文mac一致时为true
     */
    public boolean Recv8583ReqAck(ISO8583 psend) {
        // Polls without sleeping until a reply frame arrives or 10 seconds pass.
        long start = System.currentTimeMillis();
        boolean ok = false;
        // The flag is cleared first so that only data arriving after the send counts.
        BlueConn.getObj().dataReceived = false;
        byte[] rdata;
        while (true) {
            long now = System.currentTimeMillis();
            if ((now - start) > 10000) {
                System.out.println("获取mac返回值超时");
                break;
            }

            if (BlueConn.getObj().dataReceived == false) {
                continue;
            }

            rdata = BlueConn.getObj().getRecvData();


            // Only a frame whose second byte is 39 ends the wait; any other frame leaves the loop
            // polling until the timeout.
            if (rdata[1] == 39) {

                HXPos.PosData res = HXPos.Parse(rdata);
                byte b1[] = psend.GetBuf();
                if (res != null && res.mac8583 != null) {
                    boolean all_eq = true;
                    // The ack's mac8583 must equal the last 8 bytes of the sent message, the same
                    // position CheckMac reads the MAC from.
                    for (int i = 0; i < 8; i++) {
                        if (res.mac8583[i] != b1[b1.length - 8 + i]) {
                            all_eq = false;
                            break;
                        }
                    }
                    if (all_eq) {
                        ok = true;
                    } else {
                        System.out.println("响应与请求mac值不一致");

                    }
                } else {
                    System.out.println("8583响应报文缺少mac字段");
                }
                // Any type-39 frame ends the wait, whether or not it matches; only a match returns
                // true.
                break;
            }
        }
        return ok;
    }

    /**
     * Starts a one-off link check in the background and discards its result.
     */
    public void testAlive() {
        new Thread() {
            public void run() {
                testPOSPConnetion();
            }
        }.start();
    }


    /**
     * Sends an echo message built by PosPak up to 3 times and returns true on the first successful
     * exchange; the reply content is not checked.
     */
    private boolean testPOSPConnetion() {
        ISO8583 p = PosPak.posMakeEcho();
        ISO8583 rp = new ISO8583();
        boolean res1 = false;
        for (int i = 0; i < 3; i++) {
            if (Tcp.tcpSendAndRecv(p, rp)) {
                res1 = true;
                break;
            }
        }
        return res1;
    }

    /**
     * Recomputes the MAC with macKey and compares it with the reply's last 8 bytes. The MAC input
     * skips the first 13 bytes and the trailing 8: for a 100-byte buffer it covers indexes 13 to
     * 91, which is 79 bytes. A buffer shorter than 21 bytes gives a negative array size and
     * throws.
     */
    public boolean CheckMac(ISO8583 p) {

        byte[] macbuf = new byte[(p.GetBuf().length - 13 - 8)];
        System.arraycopy(p.GetBuf(), 13, macbuf, 0, macbuf.length);
        byte[] res1 = DESede.CalPosMac(macbuf, 0, macbuf.length, getObj().macKey);
        System.out.println("res1=" + Util.B2Hex(res1));

        byte[] pmac = new byte[8];

        byte[] pbuf = p.GetBuf();
        System.arraycopy(pbuf, pbuf.length - 8, pmac, 0, 8);

        boolean all_eq = true;
        for (int i = 0; i < 8; i++) {
            if (pmac[i] != res1[i]) {
                all_eq = false;
                break;
            }
        }

        return all_eq;
    }

    /**
     * Runs XiaoFei in a background thread using the fields set by onRecvTradeReqData, with field55
     * stored as icData. The steps run in order: echo check, device ack, host exchange, MAC check,
     * then report.
     */
    public void XiaoFei(final byte[] field55) {
        this.icData = field55;

        new Thread() {
            public void run() {

                // When the echo fails, the thread ends without any report to the device.
                if (testPOSPConnetion() == false) {
                    System.out.println("连接POSP失败");
                    return;
                }
                ISO8583 p = PosPak.posMakePBOCXiaoFei(TPos.this.mainAcctf2,
                        makeF22(), desCD2, desCD3, pin,
                        money, icData,
                        cardSeqNumber, cardValidDate);

                if (p != null) {
                    ISO8583 rp = new ISO8583();
                    System.out.println("发送pos交易请求");

                    //先发8583报文, 等待mac确认
                    HXPos.getObj().SendPak8583(p);
                    // If the ack is missing or does not match, the trade stops before anything is
                    // sent to the host.
                    if (!Recv8583ReqAck(p)) {
                        System.out.println("没有收到8583报文接收确认");
                        return;
                    }
                    if (Tcp.tcpSendAndRecv(p, rp)) {

                        if (!CheckMac(rp)) {
                            System.out.println("mac错误");
                            return;
                        }
                        System.out.println("recv data");

                        // Repeats the CheckMac computation only to log the MAC input, its padded
                        // form and the MAC.
                        byte[] macbuf = new byte[(rp.GetBuf().length - 13 - 8)];
                        System.arraycopy(rp.GetBuf(), 13, macbuf, 0, macbuf.length);
                        System.out.println("mabuf=" + Util.B2Hex(macbuf));
                        System.out.println("xor8=" + Util.B2Hex(DESede.MacBufPad8(macbuf, 0, macbuf.length)));

                        byte[] res1 = DESede.CalPosMac(macbuf, 0, macbuf.length, getObj().macKey);
                        System.out.println("res1=" + Util.B2Hex(res1));
                        // The counter advances only after a reply whose MAC matched.
                        savef11();

                        Map<Integer, byte[]> fmap = new HashMap<Integer, byte[]>();
                        rp.Parse(fmap);

                        byte[] f39 = fmap.get(39);

                        if (f39 != null) {
                            System.out.println("39=" + Util.B2Hex(f39));
                            // IC cards get the reply's field 55 and response code to finish the
                            // card dialogue; swiped cards get the whole reply.
                            if (cardType == CARD_TYPE_IC) {
                                byte[] icData = fmap.get(55);
                                HXPos.getObj().SendPBOCEndDeal(icData, f39);
                            } else {//刷卡
                                HXPos.getObj().Send8583Result(rp);

                            }
                            return;
                        }
                    }

                    // Reached when the exchange fails or the reply has no field 39; a bad MAC has
                    // already returned without notice. Only IC cards are told, with code "Z3",
                    // which Get39Reason2 maps to its connection-failure text.
                    System.out.println("连接失败");
                    if (cardType == CARD_TYPE_IC) {
                        HXPos.getObj().SendPBOCEndDeal(null, "Z3".getBytes()); //通知失败
                    }
                }
            }
        }.start();
    }

    /**
     * Runs YUE in a background thread. Unlike XiaoFei, it skips the echo check and the device ack,
     * and it stores the request and reply in HXPos.req and HXPos.ret.
     */
    public void YUE(final byte[] field55) {
        this.icData = field55;
        new Thread() {
            public void run() {
                ISO8583 p = PosPak.posMakeYuE(mainAcctf2,
                        makeF22(), desCD2, desCD3, icData, pin, cardValidDate, cardSeqNumber);

                if (p != null) {
                    HXPos.getObj().req = p;
                    ISO8583 rp = new ISO8583();
                    boolean recvOk = Tcp.tcpSendAndRecv(p, rp);
                    // A MAC mismatch is treated like a failed exchange, so it reaches the failure
                    // report below.
                    if (recvOk && !CheckMac(rp)) {
                        System.out.println("mac错误");
                        recvOk = false;
                    }
                    if (recvOk) {
                        System.out.println("recv data");
                        savef11();

                        Map<Integer, byte[]> fmap = new HashMap<Integer, byte[]>();
                        rp.Parse(fmap);


                        HXPos.getObj().ret = rp;

                        byte[] f39 = fmap.get(39);

                        if (f39 != null) {
                            System.out.println("39=" + Util.B2Hex(f39));
                            byte[] icData = fmap.get(55);
                            YuEInfo = "";

                            // Response code "00" shows the formatted field 54; any other code
                            // shows the code and its reason text.
                            if (f39[0] == '0' && f39[1] == '0') {

                                byte[] f54 = fmap.get(54);
                                YuEInfo = ISO8583.formatField54(f54);

                            } else {
                                YuEInfo = Get39Reason(f39);
                            }

                            if (cardType == CARD_TYPE_IC) {
                                HXPos.getObj().SendPBOCEndDeal(icData, f39);
                            } else {//刷卡
                                // Swiped cards get YuEInfo as display text with the arguments 60
                                // and 1; the failure path below uses 60 and 4.
                                HXPos.getObj().SendShowInfo((byte) 60, (byte) 1, YuEInfo);
                            }
                            return;
                        }
                    }
                    // Reached when the exchange fails, the MAC does not match or field 39 is
                    // missing.
                    if (cardType == CARD_TYPE_IC) {
                        HXPos.getObj().SendPBOCEndDeal(null, "Z3".getBytes()); //通知失败
                    } else {//刷卡
                        HXPos.getObj().SendShowInfo((byte) 60, (byte) 4, "\n    连接失败");
                    }
                }
            }
        }.start();
    }

    /**
     * Stores the key as hex text in the "key" preferences, the format ReadKey converts back.
     */
    private void SaveKey(String keyName, byte[] b) {
        SharedPreferences pboc = mCtx.getSharedPreferences("key", 0);
        SharedPreferences.Editor ed = pboc.edit();
        ed.putString(keyName, Util.BinToHex(b, 0, b.length));
        ed.commit();
    }

    /**
     * Returns null when nothing is stored under the name.
     */
    private byte[] ReadKey(String keyName) {
        SharedPreferences pboc = mCtx.getSharedPreferences("key", 0);
        String tmp = pboc.getString(keyName, "");
        if (!tmp.equals("")) {
            return Util.HexToBin(tmp);
        }
        return null;
    }

    /**
     * Requests working keys from the host in a background thread. Keys and the batch number are
     * replaced only when the response code is "00", field 60 has the expected form and the keys
     * pass their check values; other paths log failure.
     */
    public void SingIn() {
        new Thread() {
            Map<Integer, byte[]> fmap = new HashMap<Integer, byte[]>();

            // Takes keyLen bytes at startpos, decrypts them with PosPara.tmk, then encrypts 8 zero
            // bytes with the result (triple DES for 16 bytes, single DES for 8). The first 4 bytes
            // must equal the check bytes at startpos + keyBytes; otherwise, or for any other
            // keyLen, it returns null.
            byte[] checkKey(byte[] keybuf, int keyLen, int keyBytes, int startpos) {
                byte[] tkey = new byte[keyLen];
                byte[] c4;
                byte[] mc4;
                byte[] testkey = new byte[8];

                System.arraycopy(keybuf, startpos, tkey, 0, keyLen);

                if (keyLen == 16) {
                    tkey = DESede.decrypt3(tkey, PosPara.tmk);
                    c4 = DESede.encrypt3(testkey, tkey);
                    byte[] c41 = new byte[4];
                    System.arraycopy(c4, 0, c41, 0, 4);

                    mc4 = new byte[4];
                    System.arraycopy(keybuf, startpos + keyBytes, mc4, 0, 4);
                    if (Arrays.equals(c41, mc4)) {
                        return tkey;
                    }

                } else if (keyLen == 8) {
                    tkey = DESede.decrypt3(tkey, PosPara.tmk);
                    c4 = DESede.encrypt(testkey, tkey);
                    byte[] c41 = new byte[4];
                    System.arraycopy(c4, 0, c41, 0, 4);

                    mc4 = new byte[4];
                    System.arraycopy(keybuf, startpos + keyBytes, mc4, 0, 4);
                    if (Arrays.equals(c41, mc4)) {
                        return tkey;
                    }
                }
                return null;
            }

            public void run() {
                ISO8583 p = PosPak.posMakeQianDao("01", "004");
                ISO8583 rp = new ISO8583();
                if (Tcp.tcpSendAndRecv(p, rp)) {
                    // The counter advances after any completed exchange, before the reply is
                    // checked.
                    savef11();
                    if (rp.Parse(fmap)) {
                        byte[] f39 = fmap.get(39);
                        if (f39 != null) {
                            if (f39[0] == '0' && f39[1] == '0') {
                                byte[] f60 = fmap.get(60);
                                if (f60 == null) {
                                    System.out.println("缺少60域");
                                    return;
                                }

                                // Field 60 must be 8 bytes long with byte 6 zero and byte 7 equal
                                // to 0x40 before field 62 is read; otherwise the thread ends with
                                // the failure log.
                                if (f60.length == 8 && f60[6] == 0) {
                                    int spos = 2;
                                    if ((f60[7] == 0x40)) {
                                        byte[] f62 = fmap.get(62);
                                        if (f62 != null) {
                                            byte[] keys = new byte[f62.length - 2];
                                            System.arraycopy(f62, 2, keys, 0, keys.length);

                                            // The key block after field 62's first 2 bytes goes to
                                            // the device before the local checks run, so the
                                            // device receives it even when verification fails.
                                            HXPos.getObj().SendUpdateKey(PosPara.QDKeyType, keys, 2, 0, 1);


                                            // Field 62 layout: PIN key at bytes 2-17 with its
                                            // check at 18-21, MAC key at 22-29 with its check at
                                            // 38-41 because keyBytes is 16, and track key at 42-57
                                            // with its check at 58-61. Each key is saved as soon
                                            // as it passes, so a later failure leaves the earlier
                                            // keys stored.
                                            pinKey = checkKey(f62, 16, 16, spos);
                                            if (pinKey != null) {
                                                SaveKey("pin", pinKey);
                                                spos += 20;
                                                macKey = checkKey(f62, 8, 16, spos);
                                                if (macKey != null) {
                                                    SaveKey("mac", macKey);
                                                    spos += 20;

                                                    trkKey = checkKey(f62, 16, 16, spos);
                                                    if (trkKey != null) {
                                                        SaveKey("trk", trkKey);

                                                        System.out.println("检查保存签到密钥成功");
                                                        if (pici == null) {
                                                            pici = new byte[3];
                                                        }
                                                        // The batch number comes from field 60 bytes 3 to 5
                                                        // and is saved along with the keys.
                                                        System.arraycopy(f60, 3, pici, 0, 3);
                                                        System.out.println("当前签到批次号:" + Util.B2Hex(pici));
                                                        SaveKey("pici", pici);

                                                        return;
                                                    }

                                                }
                                            }
                                        } else {
                                            System.out.println("缺少62域");
                                        }
                                        System.out.println("保存签到密钥失败");
                                    }
                                }
                            }
                        } else {
                            System.out.println("缺少39域");
                        }
                    }
                }
                System.out.println("签到失败");
            }
        }.start();
    }

    /**
     * Builds display text with the code on one line and its reason from Get39Reason2 on the next.
     */
    String Get39Reason(byte[] err) {
        return "   错误代码:" + Util.BytesToString(err) + "\n" + Get39Reason2(err);
    }

    /**
     * Maps the first two bytes of a response code to message text, falling back to the default
     * text for unlisted codes; err must hold at least 2 bytes.
     */
    String Get39Reason2(byte[] err) {
        String result = "未定义代码";

        if (err[0] == '0' && err[1] == '0')
            result = "交易成功";
        else if (err[0] == '0' && err[1] == '1')
            result = "请持卡人与发卡银行联系";
        else if (err[0] == '0' && err[1] == '3')
            result = "无效商户 ";
        else if (err[0] == '0' && err[1] == '4')
            result = "此卡被没收";
        else if (err[0] == '0' && err[1] == '5')
            result = "持卡人认证失败";
        else if (err[0] == '1' && err[1] == '0')
            result = "显示部分批准金额,提示操作员";
        else if (err[0] == '1' && err[1] == '1')
            result = "成功，VIP客户";
        else if (err[0] == '1' && err[1] == '2')
            result = "无效交易";
        else if (err[0] == '1' && err[1] == '3')
            result = "无效金额";
        else if (err[0] == '1' && err[1] == '4')
            result = "无效卡号";
        else if (err[0] == '1' && err[1] == '5')
            result = "此卡无对应发卡方";
        else if (err[0] == '2' && err[1] == '1')
            result = "该卡未初始化或睡眠卡 ";
        else if (err[0] == '2' && err[1] == '2')
            result = "操作有误,或超出交易允许天数 ";
        else if (err[0] == '2' && err[1] == '5')
            result = "没有原始交易,请联系发卡方";
        else if (err[0] == '3' && err[1] == '0')
            result = "请重试";
        else if (err[0] == '3' && err[1] == '4')
            result = "作弊卡,吞卡 ";
        else if (err[0] == '3' && err[1] == '8')
            result = "密码错误次数超限,请与发卡方联系";

        else if (err[0] == '4' && err[1] == '0')
            result = "发卡方不支持的交易类型";
        else if (err[0] == '4' && err[1] == '1')
            result = "挂失卡,请没收";
        else if (err[0] == '4' && err[1] == '3')
            result = "被窃卡,请没收";

        else if (err[0] == '5' && err[1] == '1')
            result = "可用余额不足";
        else if (err[0] == '5' && err[1] == '4')
            result = "该卡已过期";
        else if (err[0] == '5' && err[1] == '5')
            result = "密码错";
        else if (err[0] == '5' && err[1] == '7')
            result = "不允许此卡交易";
        else if (err[0] == '5' && err[1] == '8')
            result = "发卡方不允许该卡在本终端进行此交易";
        else if (err[0] == '5' && err[1] == '9')
            result = "卡片校验错";

        else if (err[0] == '6' && err[1] == '1')
            result = "交易金额超限 ";
        else if (err[0] == '6' && err[1] == '2')
            result = "受限制的卡";
        else if (err[0] == '6' && err[1] == '4')
            result = "交易金额与原交易不匹配";
        else if (err[0] == '6' && err[1] == '5')
            result = "超出消费次数限制";
        else if (err[0] == '6' && err[1] == '8')
            result = "交易超时，请重试  ";

        else if (err[0] == '7' && err[1] == '5')
            result = "密码错误次数超限 ";

        else if (err[0] == '9' && err[1] == '0')
            result = "系统日切,请稍后重试";
        else if (err[0] == '9' && err[1] == '1')
            result = "发卡方状态不正常,请稍后重试";
        else if (err[0] == '9' && err[1] == '2')
            result = "发卡方线路异常,请稍后重试";
        else if (err[0] == '9' && err[1] == '4')
            result = "拒绝,重复交易,请稍后重试";
        else if (err[0] == '9' && err[1] == '6')
            result = "拒绝,交换中心异常,请稍后重试";
        else if (err[0] == '9' && err[1] == '7')
            result = "终端未登记 ";
        else if (err[0] == '9' && err[1] == '8')
            result = "发卡方超时 ";
        else if (err[0] == '9' && err[1] == '9')
            result = "PIN格式错,请重新签到 ";
        else if (err[0] == 'A' && err[1] == '0')
            result = "MAC校验错,请重新签到 ";
        else if (err[0] == 'A' && err[1] == '1')
            result = "转账货币不一致";
        else if (err[0] == 'A' && err[1] == '2')
            result = "交易成功,请向发卡行确认";
        else if (err[0] == 'A' && err[1] == '3')
            result = "账户不正确";
        else if (err[0] == 'A' && err[1] == '4')
            result = "交易成功,请向发卡行确认";
        else if (err[0] == 'A' && err[1] == '5')
            result = "交易成功,请向发卡行确认";
        else if (err[0] == 'A' && err[1] == '6')
            result = "交易成功,请向发卡行确认";
        else if (err[0] == 'A' && err[1] == '7')
            result = "拒绝,交换中心异常,请稍后重试";
        else if (err[0] == 'Z' && err[1] == '3')
            result = "连接中心失败";


        return result;
    }
}
