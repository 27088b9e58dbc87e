/*
 * Callbacks reporting progress and completion, each tagged with an int type.
 */
package bt.fsk.listener;

public interface BigDataListener {

	void OnProgress(int type, int progress);
	
	void OnFinish(int type);

}
