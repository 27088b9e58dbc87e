/*
 * Keeps one static ring buffer of 16-bit audio samples and a list of timestamped log lines, shared
 * by every instance. AddSample fills the ring. saveLoopSampToFile dumps it oldest-first as
 * little-endian PCM. saveLoop does that dump on a background thread, names the file through
 * genLogFileName, then hands it to upLoad, which sends it to the FTP server on another thread.
 * saveLogFile writes out the lines collected by AddLog.
 */
package bt.fsk;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint({ "SdCardPath", "ShowToast" })
public class RecordPCM {
	// A power of two (1048576), so AddSample can wrap by masking with MAX_BUF - 1.
	private final static int MAX_BUF = 1024 * 1024;
	private static short[] recBuf = new short[MAX_BUF];
	private static byte[] bRecBuf = new byte[MAX_BUF * 2];
	private static int recPos = 0;
	private static String pcmfile;
	private static String logfile;
	private static ArrayList<String> mLog = new ArrayList<String>();
	private static boolean recording = false;
	public String succ = "fail";

	public RecordPCM() {
		recording = false;
	}

	public void StartRecord() {

		// Empties the shared log so the new recording's entries start fresh.
		mLog.clear();
		recording = true;

	}

	// Writes each entry on its own CRLF-ended line. writeBytes keeps only the low byte of each
	// char. Errors are printed and swallowed.
	public static void saveLogFile(String fname) {
		try {
			FileOutputStream fw = new FileOutputStream(fname);
			DataOutputStream r = new DataOutputStream(fw);
			for (String s : mLog) {
				r.writeBytes(s + "\r\n");

			}
			r.close();
			fw.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// Each entry becomes the millisecond timestamp, "==>", then the text.
	public void AddLog(String log) {
		Date d = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss SSS");
		mLog.add(formatter.format(d) + "==>" + log);
	}

	// Once the buffer is full this overwrites the oldest sample: position 1048575 plus one masks
	// to 0. recPos therefore always marks the next slot, which after a wrap is the oldest sample.
	public void AddSample(short data) {
		recBuf[recPos] = data;
		// ring buffer: wrap around at MAX_BUF
		recPos = (recPos + 1) & (MAX_BUF - 1);
	}

	private static String ftpIP = "192.168.1.105";
	private static final String ftpUser = "FTP_USER";
	private static final String ftpPass = "FTP_PASSWORD";

	// Read when an upload thread connects, so it affects later uploads only.
	public static void setFfpSeverIP(String ip) {
		ftpIP = ip;
	}

	// Returns at once; progress, result and disconnect are reported through HXPos.info.
	public void upLoad(String filename) {
		new uploadThread(filename).start();
	}

	class uploadThread extends Thread {
		String filename;

		public uploadThread(String str) {
			filename = str;
		}

		@Override
		public void run() {
			// Connects, logs in, uploads into the server's current directory, then disconnects.
			// Any exception from these steps is reported with its message through HXPos.info.
			FTPClient ftp = new FTPClient();
			try {
				ftp.connect(ftpIP);
				ftp.login(ftpUser, ftpPass);
				ftp.upload(new File(filename),
						new FTPDataTransferListener() {

							public void aborted() {
								HXPos.info("上传" + filename + "失败");
							}

							public void completed() {
								HXPos.info("上传" + filename + "成功");
							}

							public void failed() {
								HXPos.info("上传" + filename + "失败");
							}

							public void started() {
								HXPos.info("开始上传");
							}

							public void transferred(int arg0) {

							}

						});
				ftp.disconnect(true);
				HXPos.info("断开ftp连接");
			} catch (Exception e) {
				HXPos.info("连接失败" + e.getLocalizedMessage());
			}
		}
	}

	// Returns false when the path already exists, otherwise the mkdirs result. The appended
	// separator only changes the printed path, because dir was already built.
	public static boolean createDir(String destDirName) {
		File dir = new File(destDirName);
		if (dir.exists()) {// 判断目录是否存在
			System.out.println("创建目录" + destDirName + "失败，目标目录已经存在");
			return false;
		}
		if (!destDirName.endsWith(File.separator)) {// 结尾是否以"/"结束
			destDirName = destDirName + File.separator;
		}
		if (dir.mkdirs()) {// 创建目标目录
			System.out.println("创建目录" + destDirName + "成功！");
			return true;
		} else {
			System.out.println("创建目录" + destDirName + "失败！");
			return false;
		}
	}

	// Joins the upper-cased manufacturer and model and the Android release with "~", then adds the
	// fskPara settings behind the tags D, P, PQD, DQD, LB and V, ending with a yyyyMMddHHmmss
	// stamp.
	public static String genLogFileName() {
		Date d = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String mPhoneCmp = android.os.Build.MANUFACTURER.toUpperCase();
		String mPhoneMod = android.os.Build.MODEL.toUpperCase();
		String mAndroidVer = android.os.Build.VERSION.RELEASE;
		return mPhoneCmp + "~" + mPhoneMod + "~" + mAndroidVer + "~D"
				+ fskPara.DevSendBit0Cnt + "_P" + fskPara.PhoneSendBit0Cnt
				+ "_PQD" + fskPara.QdmLen + "_DQD" + fskPara.posQDMLen + "_LB"
				+ fskPara.LBCnt + "_V" + fskPara.volumn + formatter.format(d);
	}

	// Writes the first n samples low byte first; the high byte comes from an arithmetic shift, so
	// -2 (0xFFFE) becomes FE FF.
	public static void saveSampToFile(String filename, short[] d, int n) {
		try {
			FileOutputStream fw = new FileOutputStream(filename);
			DataOutputStream r = new DataOutputStream(fw);
			byte[] bt = new byte[n * 2];
			for (int i = 0; i < n; i++) {
				bt[i * 2] = (byte) (d[i] & 0xff);
				bt[i * 2 + 1] = (byte) (d[i] >> 8);
			}
			r.write(bt);
			r.close();
			fw.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Writes the same oldest-first dump of all MAX_BUF samples as saveLoopSampToFile, without the
	// progress messages.
	public static void save3SecondsLoopSampToFile(String filename) {
		try {
			short[] d = recBuf;
			int pos = recPos;
			FileOutputStream fw = new FileOutputStream(filename);
			DataOutputStream r = new DataOutputStream(fw);
			byte[] bt = new byte[d.length * 2];
			for (int i = 0; i < d.length; i++) {
				bt[i * 2] = (byte) (d[i] & 0xff);
				bt[i * 2 + 1] = (byte) (d[i] >> 8);
			}
			r.write(bt, pos * 2, d.length * 2 - pos * 2);
			r.write(bt, 0, pos * 2);
			r.close();
			fw.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private String recordFileName;

	// Keeps the large write off the caller's thread. The upload starts after saveLoopSampToFile
	// returns, whether or not the write succeeded.
	public void saveLoop() {
		new Thread() {
			@Override
			public void run() {
				String fname = genLogFileName();

				Environment.getExternalStorageDirectory()
						.getAbsolutePath();

				saveLoopSampToFile("//mnt//sdcard//rec_" + fname + ".pcm");
				upLoad("//mnt//sdcard//rec_" + fname + ".pcm");
			}
		}.start();
	}

	// Converts the whole buffer into a 2 MB byte array before writing, regardless of how many
	// samples were actually added.
	public static void saveLoopSampToFile(String filename) {
		try {
			short[] d = recBuf;
			int pos = recPos;
			FileOutputStream fw = new FileOutputStream(filename);
			DataOutputStream r = new DataOutputStream(fw);
			HXPos.info("开始保存文件");
			byte[] bt = new byte[d.length * 2];
			for (int i = 0; i < d.length; i++) {
				bt[i * 2] = (byte) (d[i] & 0xff);
				bt[i * 2 + 1] = (byte) (d[i] >> 8);
			}
			// write oldest samples first: from the current position to the end, then the start
			r.write(bt, pos * 2, d.length * 2 - pos * 2);
			// With pos 10, bytes 20 to the end go first, then bytes 0 to 19, giving samples 10 to
			// MAX_BUF-1 followed by 0 to 9.
			r.write(bt, 0, pos * 2);
			r.close();
			fw.close();
			HXPos.info("保存结束");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
