/*
 * Sends one ISO8583 message to the host at PosPara.BankIP and PosPara.BankPort over a new TCP
 * connection and reads a length-prefixed reply into a second message. Connecting is tried twice
 * with 3-second timeouts, and failures are reported through the static mHandler as message 1000
 * with a text, when one is set.
 */
package bt.fsk;

import android.os.Handler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Tcp {
	/**
	 * Set from outside; every failure report goes here only if it is non-null.
	 */
	public static Handler mHandler;
	public static boolean tcpSendAndRecv(ISO8583 sendpak, ISO8583 recvpak) {
		Socket socket = new Socket();
		
		try {
			// Linger on with zero timeout makes close reset the connection at once; the retry
			// socket does not get this setting.
			socket.setSoLinger(true,0);
			System.out.println(String.format("连接银行后台%s:%d", PosPara.BankIP, PosPara.BankPort));
			SocketAddress socketAddress = new InetSocketAddress(PosPara.BankIP, PosPara.BankPort);
			socket.connect(socketAddress, 3000);
		} catch (IOException e) {
			System.out.println("tcp连接失败");
			e.printStackTrace();
			/* 首次连接失败后用新的socket重试一次 */
			try {
				socket = new Socket();
				SocketAddress socketAddress = new InetSocketAddress(PosPara.BankIP, PosPara.BankPort);
				socket.connect(socketAddress, 3000);
			} catch (IOException ee) {
				if(mHandler != null){
					mHandler.obtainMessage(1000, "连接POSP失败").sendToTarget();
				}
				ee.printStackTrace();
				return false;
			}
		}
		
		try {
			DataInputStream socketin = new DataInputStream(socket.getInputStream());
			DataOutputStream socketout = new DataOutputStream(socket.getOutputStream());
			byte[] sendBuf = sendpak.GetBuf();

			System.out.println("tcpsend:" + Util.BinToHex(sendBuf, 0, sendBuf.length));
			Map<Integer, byte[]> data = new HashMap<Integer, byte[]>();
			sendpak.Parse(data);

			socketout.write(sendBuf, 0, sendBuf.length);
			socketout.flush();
			
			// A reply not started within 9 seconds throws SocketTimeoutException, an IOException
			// handled below.
			socket.setSoTimeout(9 * 1000);							/* 设置超时 */
			byte[] recvBuf = new byte[1024];
			// The first 2 bytes give the length of what follows; the reply is read up to that
			// length, however many TCP segments it comes in.
			int ret = socketin.read(recvBuf, 0, 2);
			// read returns -1 at end of stream, which skips parsing; if it returns 1, the second
			// length byte is read next.
			if (ret > 0) {
				socketin.readFully(recvBuf, ret, 2 - ret);
				// For length bytes 0x01 0x2C, ret is 2 + 256 + 44 = 302, the total reply size
				// including the prefix.
				ret = 2 + Util.UnB(recvBuf[0]) * 256 + Util.UnB(recvBuf[1]);
				// The buffer grows only when the reply exceeds 1024 bytes, up to 65537 at most.
				recvBuf = Arrays.copyOf(recvBuf, Math.max(ret, recvBuf.length));
				socketin.readFully(recvBuf, 2, ret - 2);
			}
			if( ret > 0){
				System.out.println("tcprecv:" + Util.BinToHex(recvBuf, 0, ret));
				// Replies of 21 bytes or fewer are treated as failure; on success the socket is
				// closed before returning.
				if(ret > 21){
					recvpak.CopyData(recvBuf, 0);
					try { socket.close(); } catch (IOException ce) { ce.printStackTrace(); }
					return true;
				}
			}else{
				System.out.println("接收数据错误");
				socket.close();
			}
			socket.close();
			
		} catch (IOException e) {
			if(mHandler != null){
				mHandler.obtainMessage(1000, "等待POSP返回数据失败").sendToTarget();
			}
			e.printStackTrace();
		}
		return false;
	}
}
