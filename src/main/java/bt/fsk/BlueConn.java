/*
 * Drives a Bluetooth serial (RFCOMM) link to a point-of-sale device found by name, and parses the
 * framed packets it sends. StartConnect3 starts one worker thread that runs a state machine. It
 * turns the adapter on, looks for a bonded device whose name contains BLUEPOSNAME, and otherwise
 * starts discovery and waits for a pick in BlueScanDlg; then it connects and reads. Bytes read go
 * to addRecvData, which rebuilds frames and either hands them to PBOC directly or posts them to
 * mHandler. mainThreadRun and aliveAndSendThreard are flags shared by the caller, the worker and a
 * keep-alive thread, and close() stops both threads by changing them.
 */
package bt.fsk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import bt.fsk.listener.PosEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BlueConn {

	/**
	 * Listener for connection results and received data; set by setWnd, so setWnd must run before
	 * any frame or connection message reaches mHandler.
	 */
	public static PosEvent mFskEvent= null;

	public static final String strPsw = "1234";
	public static String BLUEPOSNAME = "RGB12";
	
	/**
	 * The device the worker connects to; filled by findBondedPos or, after a scan, by
	 * SetPosDevice, and cleared by the worker before each new search.
	 */
	static BluetoothDevice PosDevice = null;

	private static BlueConn _self = null;
	/**
	 * Lazy singleton; the scan receiver, the dialog and the handler all reach the shared
	 * connection through it.
	 */
	public static BlueConn getObj() {
		if (_self == null) {
			_self = new BlueConn();
		}
		return _self;
	}

	public int mState;

	public static final int BTPOS_NOT_SUPPORT_BLUETOOTH=0;//本版本不支持
	public static final int BTPOS_BLUETOOTH_CONNECTED=1;//连接上
	public static final int BTPOS_BLUETOOTH_SEARCHING=2;//查找POS
	public static final int BTPOS_BLUETOOTH_CONNECTING=4;
	public static final int BTPOS_BLUETOOTH_OPENNING=5;
	// Constants that indicate the current connection state
	public static final int STATE_NONE = 0; // we're doing nothing
	public static final int STATE_LISTEN = 1; // now listening for incoming
												// connections
	public static final int STATE_CONNECTING = 2; // now initiating an outgoing
													// connection
	public static final int STATE_CONNECTED = 3; // now connected to a remote
													// device

	// Intent request codes
	public static final int REQUEST_ENABLE_BT = 1;
	// Message types handled by mHandler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_CONNECTED = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final int MESSAGE_CONNECT_FAILED = 6;
	public static final int MESSAGE_DISCONNECTED = 7;
	public static final int MESSAGE_FINDPOS = 8;
	public static final int MESSAGE_FINDPOS_FAILED = 9;
	public static final int MESSAGE_OPEN_SCAN_DLG=10;
	
	// Key names
	public static final String DEVICE_NAME = "device_name";
	/**
	 * Devices whose name contains BLUEPOSNAME are added once per name to both the dialog list and
	 * mFindedPos, so a later click can turn the name back into a device.
	 */
	private static BroadcastReceiver mScanReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// When discovery finds a device			
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				if (device != null) {
					String pname = device.getName();
					System.out.println("find:"+pname);
					if (pname != null
							&& pname.indexOf(BLUEPOSNAME) >= 0) { // 只有没添加过才加到列表中


						// Keyed by name: a second device with the same name is ignored and the
						// first one stays.
						if (BlueConn.getObj().mFindedPos.get(pname) == null) {
							BlueScanDlg.getObj().AddDevice(pname);
							BlueConn.getObj().mFindedPos.put(pname, device);
							System.out.println("add pos to list");
						}
					}
				}

			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				System.out.println("BlueTooth Find Finisned");
				BlueConn.getObj().mAdapter.cancelDiscovery();
				BlueScanDlg.getObj().CloseDlg();
			}

		}

	};

    // Well known SPP UUID
    private static final UUID MY_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805f9b34fb");
    /**
     * Keeps the receiver from being registered twice; setWnd sets it and unHookReceiver clears it.
     */
    static private boolean ScanPosReceiverHooked = false;
    private static final int MAX_RECV_LEN = 1024;
	Context mWnd = null;
	// Member fields
    private BluetoothAdapter mAdapter;
    private static int aliveAndSendThreard = 0;
	/**
	 * Worker life flag: 0 idle or stopped after a cancel or timeout, 1 running, 3 stop asked by
	 * close(), 9 gave up after too many reconnects, 2 thread has left its loop. StartConnect3
	 * refuses to start while it is 1 or 3.
	 */
	public volatile int mainThreadRun=0;
	/**
	 * Worker state-machine step; 60 means connected and reading, which Connected() and write()
	 * test.
	 */
	int state = 0;
	InputStream mmInStream = null;
	OutputStream mmOutStream = null;	
	BluetoothSocket mmSocket = null;
	int state1 = 0;
	boolean FindAndBondPosThreadRunFlag = false;
	/**
	 * Devices seen in the current discovery, by name; cleared each time the worker restarts a
	 * search or a connect attempt.
	 */
	Map<String, BluetoothDevice> mFindedPos = new HashMap<String, BluetoothDevice>();
	private long lastRecvAliveTick;
	/**
	 * Set to true after each complete frame is handled; this class never sets it back to false.
	 */
	public volatile boolean dataReceived = false; // polled by other threads in busy loops
	
	ArrayList<byte[]> mSendList = new ArrayList<byte[]>();
	
	public boolean Connected(){
		return state == 60; 
	}
	
	public BlueConn() {
		// CRC checking is always on, because CheckCRC is final and assigned only here.
		CheckCRC = true;
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		mState = STATE_NONE;

	}
	
	/**
	 * ctx must implement PosEvent, or the cast throws ClassCastException. The receiver is
	 * registered on ctx, and unHookReceiver later unregisters it from the same context kept in
	 * mWnd.
	 */
	public void setWnd(Context ctx){
		_self.mWnd = ctx;
		mFskEvent = (PosEvent)ctx;
		if (ScanPosReceiverHooked == false) {
			System.out.println("hook scan receiver");
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			ctx.registerReceiver(mScanReceiver, filter);
			ScanPosReceiverHooked = true;
		}

		
	}
	
	/**
	 * Walks the adapter's bonded devices and keeps the first whose name contains BLUEPOSNAME in
	 * PosDevice; returns false with PosDevice unchanged when none match or Bluetooth is absent.
	 */
	public boolean findBondedPos() {
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		boolean res = false;
		if (ba != null) {
			
			Set<BluetoothDevice> pairedDevices = ba.getBondedDevices();
			if (pairedDevices != null && pairedDevices.size() > 0) {
				for (Iterator<BluetoothDevice> it = pairedDevices.iterator(); it
						.hasNext();) {
					BluetoothDevice device = it.next();
					String dname = device.getName();
					if (dname != null && dname.indexOf(BLUEPOSNAME) >= 0) {
						PosDevice = device;
						res = true;
						break;
					}
				}
			}
		}
		return res;
	}

	/**
	 * Takes effect only while PosDevice is null. Step 40 clears it before opening the dialog, so
	 * the first click wins and later clicks are ignored; a name missing from mFindedPos leaves it
	 * null.
	 */
	public void SetPosDevice(String name){
        if(PosDevice == null){
        	PosDevice = mFindedPos.get(name);
        }
	}
	
	/**
	 * Closing the socket makes the worker's blocked read in step 60 throw. The worker then leaves
	 * its loop because mainThreadRun is 3 rather than 1. Clearing aliveAndSendThreard ends the
	 * keep-alive loop after its current 5-second sleep.
	 */
	public void close() {
		BlueConn.getObj().unHookReceiver();
		if (mmInStream!=null) {
			try {
				mmInStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		if (mmSocket!=null) {
			try {
				mmSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if(mainThreadRun==1){
			mainThreadRun = 3;			
		}
		aliveAndSendThreard = 0;			
	}
	
	/**
	 * Sends only while the worker is in step 60; otherwise the bytes are dropped with a log line.
	 * Frames whose eighth byte is 1 are sent but not logged.
	 */
	public void write(byte[] out) {
		if (state == 60 && mmOutStream != null) {
			try {
				mmOutStream.write(out);
				if(out.length>1 && out[7]!=1){
				HXPos.dlog("BLUE", "Blue Send:"+Util.BinToHex(out, 0, out.length));
				}
			} catch (IOException e) {
				System.out.println("blue send failed,reason:"+e.getMessage());
			}

		} else {
			System.out.println("bluetooth not connected.send fail");			
		}

	}

	public void unHookReceiver() {
		
		if (ScanPosReceiverHooked) {
			System.out.println("unhook scan receiver");
			try {
				mWnd.unregisterReceiver(mScanReceiver);
			} catch (Exception e) {
				
			}
			ScanPosReceiverHooked = false;
		}

	}


	private byte [] recvBuf = new byte[1024];
	/**
	 * Copies the payload of the latest complete frame: body bytes from index 2 up to the four
	 * sequence bytes and the check byte. With recvDataLen 12 the result is the 5 bytes
	 * recvBuf[2..6].
	 */
	public byte [] getRecvData(){
		byte [] res = new byte[recvDataLen-3-4];
		System.arraycopy(recvBuf, 2, res, 0, res.length);
		return res;
	}
	private int recvDataLen=0;
	private int recvPos;
	private int len1,len2;
	//handle get msg from bluetooth comm
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
	            switch (msg.arg1) { 	            
	            }
				break;
			case MESSAGE_READ:
				byte[] res = (byte[]) msg.obj;
				// arg2 carries body byte 1. When it is 'I' the payload goes straight to the
				// listener; otherwise the payload's second byte (body byte 3) picks the receiver.
				if (msg.arg2 == 'I') {
					mFskEvent.onRecvData(0,res);
				} else {
					if(res[1] == 0x01){
						HXPos.getObj().SendTestBlueToothAlive();
					}
					else if(res[1]==0x28){//后台交易
						TPos.getObj().onRecv8583Req(res);
					}
					else if(res[1] == 0x1c){
						PBOC.getObj().OnRecvGenAc1ResultData(res);
					}
					else if(res[1] == 0x25){//交易请求
						TPos.getObj().onRecvTradeReqData(res);
					}
					else{
						mFskEvent.onRecvData(0,res);
					}
				}
				break;
			case MESSAGE_WRITE:
				break;
			case MESSAGE_CONNECTED:
				mFskEvent.OnPosConnect(true);
				break;
			case MESSAGE_TOAST:
				break;
			case MESSAGE_CONNECT_FAILED:
				mFskEvent.OnPosConnect(false);
				break;
			case MESSAGE_DISCONNECTED:
				mFskEvent.OnPosConnect(false);
				break;
			case MESSAGE_OPEN_SCAN_DLG:
				BlueScanDlg.getObj().showScanDlg(mWnd);
			}
        }
    };

	private int recvState=0;
	private int crc;
	private final boolean CheckCRC; // 蓝牙强制做CRC检查

			
	private void procPBOCData(byte[] res, int startpos) {
		if (res[1] == 0x19) { // 手机读卡数据
			PBOC.getObj().AddICData(res);
		} else if (res[1] == 0x1b) {
			PBOC.getObj().AddInternalAuthData(res);
		}
	}

	/**
	 * Reads the four bytes before the check byte as a big-endian number: bytes 00 00 01 02 give
	 * 258.
	 */
	public int getRecvSeqNo() {
		int res;
		res = 256 * 256 * 256 * Util.UnB(recvBuf[recvDataLen - 5])
		+ 256 * 256 * Util.UnB(recvBuf[recvDataLen - 4]) + 256 * Util.UnB(recvBuf[recvDataLen - 3])
		+ Util.UnB(recvBuf[recvDataLen - 2]);
		return res;
	}
	
	   /**
	    * Works byte by byte, so a frame may arrive split across reads, or several frames may
	    * arrive in one read. Layout: 0x1f 0x53, length low, length high, then that many body bytes
	    * ending in four sequence bytes and one check byte. The check byte makes the XOR of every
	    * byte from 0x1f on equal zero.
	    */
	   private void addRecvData(byte[] buf,int buflen) {
	        for(int i=0;i<buflen;++i) {
		    switch(recvState) {
		    case 0:		    	
		    		// Reset on every byte while hunting for the first header byte, so stray bytes
		    		// before a frame do not affect the checksum.
		    		crc=0;
					if(buf[i]==0x1f){
						recvState = 10;
						crc^=buf[i];
					}
					
				break;
		    case 10: //get second head tag
		    	if(buf[i]==0x53){
		    		crc^=buf[i];
		    		recvState = 20;
		    	}
		    	else{
		    		// A 0x1f not followed by 0x53 drops back to hunting, and the byte that broke
		    		// the header is not itself tested as a new 0x1f.
		    		recvState = 0;
		    	}
		    	break;
			case 20://get len1
				len1 = Util.UnB(buf[i]);
				crc^=buf[i];
				recvState = 30;
				break;
			case 30:
				len2 = Util.UnB(buf[i]);
				crc^=buf[i];
				// Little-endian length: len1 0x0c and len2 0x00 give 12. The accepted range
				// 9..1023 covers the seven overhead bytes plus at least two payload bytes, and
				// fits recvBuf.
				int frameLen = len1 + len2*256;
				if (frameLen >= MAX_RECV_LEN || frameLen < 3 + 4 + 2) {
					System.out.println("blue recv data lenth error");
					recvState = 0;
				} else {
					recvDataLen = frameLen;
					recvState = 40;
					recvPos = 0;
				}
				break;
			case 40://get recv data					
				if (recvPos >= MAX_RECV_LEN) {
					recvState = 0;
					return;
				} else {
					// The body is stored from recvBuf[0] on; header and length bytes are only
					// folded into crc.
					recvBuf[recvPos++] = buf[i];
					crc^=buf[i];
					if(recvPos>=recvDataLen){
				        if(CheckCRC ) {
				        	// Once the check byte is folded in, a nonzero crc means a corrupted
				        	// frame, which is dropped with no callback.
				        	if(crc!=0){
				        		System.out.println("Recv Blue Buf len="+recvDataLen);
						        System.out.println("blue recv data crc error1");
						        recvState = 0;
				        		break;
				        	}
				        }
				        
				        // recvBuf[3] is the fourth body byte. Alive and wait frames end here; the
				        // bytes after them in this read buffer are read on.
				        if(recvBuf[3]==0x01){
				        	HXPos.getObj().SendTestBlueToothAliveAck();
				        	recvState = 0;
				        	break;
				        }
				        else if(recvBuf[3] == 0x20){ //等待后台交易
				        	recvState = 0;
				        	break;
				        }else if(recvBuf[3] == 0x08){
				        	HXPos.getObj().SendCmd((byte)0x68);//后台交易响应
				        	recvState = 0;
				        }
						// 记录下这个序列号						
						int sno = 256 * 256 * 256 * Util.UnB(recvBuf[recvDataLen - 5])
								+ 256 * 256 * Util.UnB(recvBuf[recvDataLen - 4]) + 256 * Util.UnB(recvBuf[recvDataLen - 3])
								+ Util.UnB(recvBuf[recvDataLen - 2]);
						System.out.println("recv pak seq:" + sno);

						// 处理数据
						{
							byte[] data = new byte[recvDataLen-3-4];
							System.arraycopy(recvBuf, 2, data, 0, data.length);
							System.out.println("Recv Blue data("+data.length+"):"+Util.B2Hex(data));
							// Card and authentication payloads go straight to PBOC on the worker
							// thread. All other payloads are posted to mHandler with body bytes 0
							// and 1 as arg1 and arg2.
							if (data[1] == 0x19) { // 手机读卡数据
								PBOC.getObj().AddICData(data);
							} else if (data[1] == 0x1b) {
								PBOC.getObj().AddInternalAuthData(data);
							} else {
								mHandler.obtainMessage(BlueConn.MESSAGE_READ, recvBuf[0], recvBuf[1], data).sendToTarget();
							}
						}		
				        
						System.out.println("Recv Blue Buf len="+recvDataLen);
						dataReceived = true;
						
						// Back to hunting, so any bytes left in this read start the next frame.
						recvState = 0;                        						
					}
				}
				break;
		    }
	        }//for
	   }

	/**
	 * Returns true once the worker thread is started, not once connected; OnPosConnect reports the
	 * outcome later. Returns false without a thread when the adapter is absent or a previous
	 * worker is still running or stopping.
	 */
	public boolean StartConnect3() {
		boolean res = false;
		mAdapter = BluetoothAdapter.getDefaultAdapter();		
		if (mWnd != null) { // 可直接设置
			// Re-registers the scan receiver that close() may have removed.
			setWnd(mWnd);
		}

		if (mAdapter == null) { // 设备不支持蓝牙
			System.out.println("bluetooth device don't exists");
			return res;
		}

		if (mainThreadRun == 3) { // 被找到后连接中退出,然后马上重新连接
			System.out.println("上个蓝牙连接线程还未退出");
			return res;//  这里不做递归多次尝试，让用户自己多次尝试
		}

		if (mainThreadRun == 1) { // 已经在运行，退出
			System.out.println("蓝牙连接线程已在运行");
			return res;
		}

		mainThreadRun = 1; // 设置线程开始运行标志
		new Thread() {
			public void run() {
				// Each new worker starts from step 0 with no output stream, so write() stays
				// refused until a new connection reaches step 60.
				state = 0;
				mmOutStream = null;

				long begin = System.currentTimeMillis();				
				
				byte[] buffer = new byte[MAX_RECV_LEN];
				System.out.println("bluetooth main thread running");
				mainThreadRun = 1; // 设置线程开始运行标志
				// 重新连接的次数
				int reconnectCnt = 0;
				boolean newSearchedPos = false;
				while (mainThreadRun == 1) {
					switch (state) {
					case 0:		
							// enable() returns before the adapter is on; the 15-second wait in
							// step 10 is counted from here.
							if(mAdapter.isEnabled()==false){
								System.out.println("open blueTooth");
								mAdapter.enable();

								begin = System.currentTimeMillis();
							}
							
							mFindedPos.clear();
							// Keeps a device picked from the scan dialog across retries; otherwise
							// it is forgotten so the bonded list is read again.
							if(newSearchedPos==false){
								PosDevice = null;
							}
							state = 10;							
						break;
					case 10:
							if (mAdapter.getState() == BluetoothAdapter.STATE_ON) {
								System.out.println("blue opened");
								if (findBondedPos()) { // 查找已配对的设备
									state = 30;
								} else {
									state = 40;
									PosDevice = null;
								}
							} else {
								long now = System.currentTimeMillis();
								// Gives up after 15 seconds without the adapter on, leaving
								// mainThreadRun at 0 so StartConnect3 can be called again.
								if (now - begin > 15000) {
									System.out.println("wait blue open timeout");
									mainThreadRun = 0;
									return;
								}
							}
												
						break;
						
					case 30:
							try {
								// 先关闭
								if (mmSocket != null) {
									// The previous socket is closed first, so a reconnect coming
									// from step 60 does not leave the old link open.
									mmSocket.close();
								}
								
								  if (PosDevice != null) {
									mmSocket = PosDevice.createRfcommSocketToServiceRecord(MY_UUID);
									state = 35;
								} else {									
									state = 0;									
								}
							} catch (IOException e) {
								System.out.println("create bluetooth socket failed,quit blue thread"+e.getMessage());
								mainThreadRun = 0;
								return;
							}
						break;
						
					case 35: // 检测蓝牙连接到POS
							System.out.println("start connecting bluetooth pos..");
							boolean res = true;
							try {
								mmSocket.connect();
							    
						        try {
						        	mmInStream = mmSocket.getInputStream();
						        	mmOutStream = mmSocket.getOutputStream();

						        	// Step 60 is set before the connect message and the keep-alive
						        	// start, because write() and the keep-alive loop both require
						        	// it.
						        	state = 60;																												
						        	lastRecvAliveTick = System.currentTimeMillis();							        	
						        	System.out.println("connect ok");
						        	HXPos.getObj().setCommMode(1);															
									mHandler.obtainMessage(BlueConn.MESSAGE_CONNECTED).sendToTarget();
									
									startAliveTest();
						        	} catch (IOException e) {
							        	System.out.println("sockets not created "+e.getMessage());
							        	mHandler.obtainMessage(BlueConn.MESSAGE_CONNECT_FAILED).sendToTarget();
							        	return;
							        }
							} catch (IOException e) {
								res=false;								
								System.out.println("connect bonded pos failed,err:"+e.getMessage());
							}
							
							if(res==false){
								if(mAdapter.isEnabled()==false){
									System.out.println("蓝牙关闭,退出");
									mainThreadRun=2;
									mHandler.obtainMessage(BlueConn.MESSAGE_DISCONNECTED).sendToTarget();
									return;
								}
								
								// Failed connects count toward the same limit as dropped links in
								// step 60; on the 11th failure mainThreadRun becomes 9 and the
								// loop ends after this pass.
								reconnectCnt++;
								if (reconnectCnt > 10) {
									System.out
											.println("重连" + reconnectCnt + "次失败，放弃退出线程 ");
									mainThreadRun=9;
									
								} 
								if(newSearchedPos==false){ //没有新搜，表示是重新连接，需要清除PosDevice
									PosDevice = null;
								}
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								mFindedPos.clear();
								state = 0;																																									
							}
						break;
						
					case 40:
							if(mAdapter.isEnabled()==false){
								state=0;//可能用户，主动关闭，需要回到初始状态
								break;
							}
							mAdapter.cancelDiscovery();
							// Results arrive through mScanReceiver; the dialog is opened on
							// mHandler's thread and filled as devices are found.
							mAdapter.startDiscovery();
							mFindedPos.clear();													
							mHandler.obtainMessage(BlueConn.MESSAGE_OPEN_SCAN_DLG).sendToTarget();
							
							PosDevice = null;
							System.out.println("finding pos...");
							state = 50;
						break;
						
					case 50: // 等待在设备列中选择设备
							// PosDevice is set by a dialog click through SetPosDevice;
							// newSearchedPos keeps it if this connect later fails and the loop
							// returns to step 0.
							if (PosDevice != null) {
								mAdapter.cancelDiscovery();
								newSearchedPos = true;
								System.out.println("select devie");			
								mFindedPos.clear();
								state = 30;													
							}
							
							// Cancel in the dialog ends the worker with mainThreadRun 0, so a
							// later StartConnect3 may start over.
							if(BlueScanDlg.getObj().dialogCancelClosed){
								mAdapter.cancelDiscovery();
								mFindedPos.clear();
								mainThreadRun=0;
								aliveAndSendThreard=0;
								return;
							}
						break;						
					case 60: // now we connected
							try {
								int br =0;
								// Blocks until data arrives or the socket fails, which is why step
								// 60 skips the 10 ms sleep below.
								br = mmInStream.read(buffer);
								if(br>0) {
									lastRecvAliveTick = System.currentTimeMillis();																			
									addRecvData(buffer,br);
								}   
							} catch (Exception e) {
								reconnectCnt ++;
								System.out.println("disconnected: "+e.getMessage());
								if(mAdapter.isEnabled()==false){
									System.out.println("蓝牙关闭,退出");
									mainThreadRun=2;
									mHandler.obtainMessage(BlueConn.MESSAGE_DISCONNECTED).sendToTarget();
									return;
								}
								
								if (reconnectCnt > 10) {
									System.out.println("重连" + reconnectCnt + "次失败，放弃退出线程 ");									
									mainThreadRun=9;
								}
								
								mHandler.obtainMessage(BlueConn.MESSAGE_DISCONNECTED).sendToTarget();
								
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
								// Reconnects to the same PosDevice through step 30 without a new
								// search.
								state = 30;								
							}                
								
						break;
					
					}
					
					if(state!=60){ //连接前等待检测时间长些，已连接后，因为要马上要监听数据，就减少等待时间
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
				}
				// Reached only when the loop ends because mainThreadRun changed; the early returns
				// above leave their own value.
				mainThreadRun = 2; //被蓝牙连接线程释放
				System.out.println("blue main thread quit");
			}

		}.start();
		System.out.println("蓝牙启动成功");
		res = true; //当前成功
		return res;
	}
	
	
	/**
	 * Starts a keep-alive thread only while aliveAndSendThreard is 0. The thread sets the flag to
	 * 1 itself and back to 0 on exit. It sends an alive packet every 5 seconds until close()
	 * clears the flag, the worker stops or the step leaves 60.
	 */
	private void startAliveTest() { //开启一个线程定时发送测试包
		if (aliveAndSendThreard == 0) {
			new Thread() {
				public void run() {
					aliveAndSendThreard = 1;
					System.out.println("blue tooth alive and send data thread run");
					while (aliveAndSendThreard == 1 && mainThreadRun == 1 && state==60) {
						// 发送测试
						HXPos.getObj().SendTestBlueToothAlive();
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
						}
					}

					System.out.println("blue tooth alive and send data thread quit");
					aliveAndSendThreard = 0;
				}
			}.start();
		}

	}	
}
