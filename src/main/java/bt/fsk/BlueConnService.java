/*
 * Runs the Bluetooth session inside an Android service: each start command asks the HXPos object
 * to start over COMM_BLUE, and destroying the service closes the BlueConn object.
 */
package bt.fsk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/*
 * 后台服务中运行的蓝牙交互 (HXPos.Start(MODE_BLUE_RUN_IN_SERVICE))。
 * HXPos.init 必须已执行, 事件仍回调给 init 时的 PosEvent。
 */
public class BlueConnService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		HXPos.getObj().Start(HXPos.COMM_BLUE);
		// 进程被杀后HXPos已不存在, 不自动重启
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		BlueConn.getObj().close();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
