// Stand-in for the Payeco payment plugin (not served by any registry): the payment result callback.
package com.payeco.android.plugin;

public interface PayecoPluginPayCallBack {

	void callBack(String resultStr, String errCode, String errMsg);
}
