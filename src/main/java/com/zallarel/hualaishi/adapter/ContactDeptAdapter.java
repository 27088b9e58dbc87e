/*
 * Binds department rows for a contacts list, showing each department's name and the number of
 * employees in its communicate list through the shared BaseArrayAdapter layout.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultCommunicate;

import java.util.List;

public class ContactDeptAdapter extends BaseArrayAdapter<HttpResultCommunicate> {

	public ContactDeptAdapter(Context context, int layid, List<HttpResultCommunicate> list) {
		super(context, layid, list);
	}

	@Override
	public void bindView(HttpResultCommunicate obj, int position, View view) {
		HttpResultCommunicate data = (HttpResultCommunicate) obj;
		TextView tv_deptname = (TextView) view.findViewById(R.id.tv_deptname);
		TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
		tv_deptname.setText(data.getDept_name());
		// The count is set only when the employee list is non-null; otherwise this call leaves
		// tv_num untouched.
		if (data.getAppEmpCommunicate() != null) {
			tv_num.setText(data.getAppEmpCommunicate().size() + "");
		}
	}
}
