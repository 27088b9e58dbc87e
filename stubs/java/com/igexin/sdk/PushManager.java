// Stand-in for the Getui push SDK (not served by any registry): the push service, plain. Nothing
// goes over the network; receipts and unbinding are accepted as the service would.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager instance = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return instance;
	}

	/** 透传消息回执：需要任务id和消息id */
	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return taskid != null && messageid != null;
	}

	/** 解除别名绑定 */
	public boolean unBindAlias(Context context, String alias, boolean isSeft) {
		return alias != null && alias.length() > 0;
	}
}
