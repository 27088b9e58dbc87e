// Stand-in for ftp4j (not served by any registry): the ftp4j FTPClient calls the code makes,
// handed on to commons-net's FTPClient, which does the work. Passive mode and binary transfers,
// as ftp4j's defaults; failures are thrown as IOException. Java's standard ftp.proxyHost and
// ftp.proxyPort, when set, name the server to reach instead of the host the code names.
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

public class FTPClient {

	private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();

	/** 连接到 host 的21端口 (或 ftp.proxyHost:ftp.proxyPort) */
	public void connect(String host) throws IOException {
		String proxy = System.getProperty("ftp.proxyHost");
		if (proxy != null)
			ftp.connect(proxy, Integer.parseInt(System.getProperty("ftp.proxyPort", "21")));
		else
			ftp.connect(host);
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
			String reply = ftp.getReplyString();
			ftp.disconnect();
			throw new IOException("FTP server refused connection: " + reply);
		}
		ftp.enterLocalPassiveMode();
	}

	public void login(String username, String password) throws IOException {
		// A failed login throws IOException here, where ftp4j throws FTPException.
		if (!ftp.login(username, password)) {
			throw new IOException("FTP login failed: " + ftp.getReplyString());
		}
		// Binary always; ftp4j by default picks text or binary from the file's extension.
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
	}

	/** 上传文件到服务器当前目录，文件名不变 */
	public void upload(File file, FTPDataTransferListener listener) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			OutputStream out = ftp.storeFileStream(file.getName());
			if (out == null) {
				throw new IOException("FTP upload refused: " + ftp.getReplyString());
			}
			if (listener != null)
				listener.started();
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					if (listener != null)
						listener.transferred(n);
				}
				out.close();
				if (!ftp.completePendingCommand()) {
					throw new IOException("FTP upload failed: " + ftp.getReplyString());
				}
			} catch (IOException e) {
				if (listener != null)
					listener.failed();
				throw e;
			}
			if (listener != null)
				listener.completed();
		} finally {
			in.close();
		}
	}

	/** sendQuitCommand 为 true 时先发 QUIT 再断开 */
	public void disconnect(boolean sendQuitCommand) throws IOException {
		try {
			if (sendQuitCommand)
				ftp.logout();
		} finally {
			ftp.disconnect();
		}
	}
}
