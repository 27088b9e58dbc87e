/*
 * Reacts to Android headset-plug broadcasts. When the headset is pulled out in comm mode 0, it
 * closes recording and reports a lost connection, and it always clears headPhonePluged. When a
 * headset with a microphone is plugged in, it sets the flag and, in mode 0, starts audio input and
 * reports a connection. The fields fsk and e must be assigned before any broadcast arrives.
 */
package bt.fsk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bt.fsk.listener.PosEvent;

public class HeadPhoneService extends BroadcastReceiver {
	/*
	 * 用于监听耳机插拔事件。
	 */
	public static boolean registed = false;
	public HXPos fsk;
	public static PosEvent e;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
			// In ACTION_HEADSET_PLUG extras, state 0 means unplugged and 1 means plugged, and
			// microphone is 1 when the headset has a mic.
			int state = intent.getExtras().getInt("state");
			int microphone = intent.getExtras().getInt("microphone");
			System.out.println("----state:" + state + "microphone" + microphone);

			// 耳机拔出
			if (state == 0) {
				// 如果为语音方式，则关闭语音输入。
				if (fsk.getCommMode() == 0) {
					HXPos.getObj().closeRec();
					e.OnPosConnect(false);
				}
				fsk.headPhonePluged = false;
			}
			// 耳机插入。
			else if (state == 1) {
				if ((microphone == 1)) {
					fsk.headPhonePluged = true;
					/*
					 * 如果通信方式为耳机通信，则直接启动语音输入；
					 * 否则仅记住耳机状态。
					 */
					if (fsk.getCommMode() == 0) {
						HXPos.getObj().Start(0);
						e.OnPosConnect(true);	
					}
				}
			}
		}
	}
}
