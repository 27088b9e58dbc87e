/*
 * Callbacks for received command data, connection changes and log text.
 */
package bt.fsk.listener;

public interface PosEvent {
	public void onRecvData(int cmd,byte[] data);

	public void OnPosConnect(boolean isconn);
	public void OnLogInfo(String info);
	
}
