/*
 * Shows order messages in a list: for each HttpResultOrderMsgInfo, bindView writes its date and
 * content into the row view that BaseArrayAdapter hands over for that position.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultOrderMsgInfo;

import java.util.List;

public class OrderManagerAdapter extends BaseArrayAdapter<HttpResultOrderMsgInfo>{
	
	public OrderManagerAdapter(Context context, int layid,List<HttpResultOrderMsgInfo> list) {
		super(context, layid, list);
	}

	@Override
	public void bindView(HttpResultOrderMsgInfo obj, int position, View view) {
		HttpResultOrderMsgInfo  msgInfo = (HttpResultOrderMsgInfo) obj;
		
		TextView tv_date = (TextView) view.findViewById(R.id.tv_msg_date);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_msg_content);
		
		tv_date.setText(msgInfo.getMsg_date());
		tv_content.setText(msgInfo.getMsg_content());
	}

}
