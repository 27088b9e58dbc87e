package com.zallarel.hualaishi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import bank.BankHost;
import bt.fsk.BlueConn;
import bt.fsk.HXPos;
import bt.fsk.HeadPhoneService;
import reader.ReaderBluetooth;
import reader.ReaderDevice;
import reader.ReaderJack;

/**
 * Runs the card-reader library's example with Robolectric as the phone: the bank stand-in, the reader
 * stand-in on -Dlink (bluetooth, the default, or jack), the ReaderExample Activity, then each word of
 * -Dcalls in turn: a person's act (plug, unplug, swipe, insert, type, purchase, balance, relay), wait,
 * or a library call that the example makes, waited for until what it answers has come.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderJack.Track.class)
public class RunReader {

	public static ReaderDevice reader;
	public static BankHost bank;

	@Test
	public void run() throws Exception {
		// Words of -Dcalls are split on ";" and trimmed, and blank words are skipped, so an empty
		// or missing -Dcalls only starts everything.
		ReaderExample host = start(System.getProperty("link", "bluetooth"));
		for (String call : System.getProperty("calls", "").split(";"))
			if (call.trim().length() > 0)
				step(host, call.trim());
	}

	/** Starts the bank, the reader on the link and the example Activity. */
	public static ReaderExample start(String link) throws Exception {
		HXPos pos = HXPos.getObj();
		if (pos != null) {
			// a fresh phone after an earlier run in this JVM: the library stays made, but that run's
			// receivers went with its application, its reader is unplugged, and its links let go
			HeadPhoneService.registed = false;
			pos.headPhonePluged = false;
			pos.closeRec();
			BlueConn.getObj().close();
			// Polls every 50 ms with no time limit until the link's thread leaves states 1 and 3,
			// so a thread that stays in either state holds the run here.
			while (BlueConn.getObj().mainThreadRun == 1 || BlueConn.getObj().mainThreadRun == 3)
				Thread.sleep(50);
			Thread.sleep(100);
		}
		// The bank is made once per JVM and kept for every later start, while its fault is cleared
		// each time so an earlier run's fault does not carry over.
		if (bank == null)
			bank = BankHost.start();
		bank.fault = null;
		// A new reader each start, kept static because until() and step() read its ended count.
		reader = new ReaderDevice();
		if (link.equals("jack"))
			ReaderJack.plugInto(reader);
		else
			ReaderBluetooth.pair(reader);
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ReaderExample.class.getName())
				.putExtra("link", link).putExtra("bank", bank.port);
		ReaderExample host = Robolectric.buildActivity(ReaderExample.class, intent).setup().get();
		// Bluetooth connects by itself; the jack waits for the plug
		if (link.equals("bluetooth"))
			until(host, "events", 0, 20000);
		return host;
	}

	/** One word of -Dcalls; false when what it waits for did not come in time. */
	public static boolean step(ReaderExample host, String line) throws Exception {
		System.out.println("== " + line);
		String[] w = line.split("\\s+");
		String word = w[0];
		HXPos pos = HXPos.getObj();
		// Counts taken before the act, so the waits below look for something that came after this
		// step.
		int events = host.events, finished = host.finished.size(), ended = reader.ended;
		if (word.equals("swipe") || word.equals("insert")) {
			// The acts done on the reader return at once and wait for nothing.
			if (word.equals("swipe"))
				reader.swipe(w.length > 1 ? w[1] : "6222020000000001");
			else
				reader.insert(w.length > 1 ? w[1] : "6222020000000001");
			return true;
		} else if (word.equals("type")) {
			reader.type(w[1]);
			return true;
		} else if (word.equals("wait")) {
			// Integer.MAX_VALUE is never passed, so until() just runs the looper for w[1] ms and
			// returns false, which this turns into true.
			return !until(host, "events", Integer.MAX_VALUE, Long.parseLong(w[1]));
		} else if (word.equals("plug") || word.equals("unplug")) {
			host.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", word.equals("plug") ? 1 : 0)
					.putExtra("microphone", 1));
			return until(host, "events", events, 10000);
		} else if (word.equals("purchase") || word.equals("balance") || word.equals("relay")) {
			// started on the reader, and it ends there
			if (word.equals("relay"))
				reader.relayBalance();
			else
				reader.trade(word.equals("purchase") ? HXPos.TRADE_XIAOFEI : HXPos.TRADE_YUE, w.length > 1 ? w[1] : null);
			return until(host, "ended", ended, 40000);
		}
		// The FTP server has to be up, and its proxy properties set, before the call that uploads
		// to it.
		File ftp = word.equals("StartAutoTest2") ? startFtp() : null;
		host.call(w);
		if (word.equals("StartAutoTest")) {
			CharSequence shown = "";
			while (pos.mpDialog.isShowing()) {
				until(host, "events", Integer.MAX_VALUE, 100);
				// shown starts empty, so the first message is printed, and after it each change.
				if (!shown.equals(shadowOf(pos.mpDialog).getMessage()))
					System.out.println("速度匹配: " + (shown = shadowOf(pos.mpDialog).getMessage()));
			}
			System.out.println("saved setting: " + host.getSharedPreferences("ytfskpara", 0).getAll());
		} else if (ftp != null) {
			// An absolute count rather than the snapshot: host.uploads has to exceed 1, whatever
			// it stood at before this step.
			boolean done = until(host, "uploads", 1, 60000);
			for (File f : ftp.listFiles())
				System.out.println("ftp received " + f.getName() + " (" + f.length() + " bytes)");
			return done;
		} else if (word.equals("singIn") || word.equals("testAlive") || word.equals("DownLoadICParaFromPOSP")) {
			// no callback: they end when the bank and the reader have been quiet a while
			long start = System.currentTimeMillis();
			// Runs 100 ms at a time for at least 1 s and at most 30 s, stopping at the first tick
			// after 1 s when bank.quiet(800) and reader.quiet(800) both hold.
			do {
				until(host, "events", Integer.MAX_VALUE, 100);
			} while (System.currentTimeMillis() - start < 30000
					&& (System.currentTimeMillis() - start < 1000 || !bank.quiet(800) || !reader.quiet(800)));
			for (String prefs : new String[] { "key", "pboc_cert8383342kdk", "pboc_aid8383342kdk" })
				System.out.println("stored " + prefs + ": " + host.getSharedPreferences(prefs, 0).getAll().keySet());
		} else if (word.equals("BigBufSend")) {
			// its listener is UploadPBOCPara's, so watch the status
			while (pos.BigBufGetSendStatus() == HXPos.BIG_DATA_SENDING)
				until(host, "events", Integer.MAX_VALUE, 100);
			System.out.println("BigBufGetSendStatus " + pos.BigBufGetSendStatus() + ", packets " + pos.BigBufGetTotaoPakCnt());
		} else if (word.equals("UploadPBOCPara") || word.equals("UpdatePBOCPara")) {
			return until(host, "finished", finished, 60000);
		} else if (word.equals("close") ? pos.getCommMode() == HXPos.COMM_BLUE && host.connected
				: !Arrays.asList("setTermAndMerchNo", "UpdatePBOCClear", "UpdatePBOCAddPara", "UpdatePBOCAddBankPara",
						"SwipeCardRequest").contains(word)) {
			// Reached for close only when the mode is bluetooth and the example is connected, and
			// for any other call not named in the list; one new event is the answer, waited for up
			// to 30 s.
			if (!until(host, "events", events, 30000)) {
				System.out.println("(no answer)");
				return false;
			}
		}
		return true;
	}

	/**
	 * Runs the main looper until the count named (events, finished listeners, trades ended on the
	 * reader, uploads) passes `before`, then a little longer for what follows; false at the limit.
	 */
	public static boolean until(ReaderExample host, String count, int before, long limit) throws Exception {
		long end = System.currentTimeMillis() + limit;
		boolean passed;
		// Any count name other than the three listed reads host.events.
		while (!(passed = (count.equals("finished") ? host.finished.size() : count.equals("ended") ? reader.ended
				: count.equals("uploads") ? host.uploads : host.events) > before) && System.currentTimeMillis() < end) {
			// idleFor moves Robolectric's clock 20 ms and runs what falls due; the real sleep
			// gives the bank's and reader's threads time to work, and the limit is measured in
			// real time.
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		// Once passed, ten more rounds, about 200 ms, let what follows the answer arrive; when the
		// limit is hit there is no extra time.
		for (int i = 0; passed && i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		return passed;
	}

	/**
	 * The FTP server the diagnostics go to: Apache FtpServer on a free loopback port, with the account
	 * the library logs in with; ftp.proxyHost and ftp.proxyPort point the ftp4j stand-in at it.
	 */
	static File startFtp() throws Exception {
		File home = new File("target/ftp");
		// The proxy property marks a server already started in this JVM; later calls reuse it and
		// leave its files in place.
		if (System.getProperty("ftp.proxyHost") == null) {
			home.mkdirs();
			// Old uploads are deleted so the listing in step() shows only this run's files.
			for (File old : home.listFiles())
				old.delete();
			// Binding port 0 and closing the socket yields a port number for the server to bind.
			ServerSocket free = new ServerSocket(0);
			int port = free.getLocalPort();
			free.close();
			FtpServerFactory server = new FtpServerFactory();
			ListenerFactory listener = new ListenerFactory();
			listener.setServerAddress("127.0.0.1");
			listener.setPort(port);
			server.addListener("default", listener.createListener());
			BaseUser user = new BaseUser();
			user.setName("FTP_USER");
			user.setPassword("FTP_PASSWORD");
			user.setHomeDirectory(home.getAbsolutePath());
			// Without WritePermission the account could not store uploads.
			user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
			server.getUserManager().save(user);
			server.createServer().start();
			System.setProperty("ftp.proxyHost", "127.0.0.1");
			System.setProperty("ftp.proxyPort", String.valueOf(port));
		}
		return home;
	}
}
