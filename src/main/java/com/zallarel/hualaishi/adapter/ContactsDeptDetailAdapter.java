/*
 * Binds one employee row per HttpResultEmpCommunicate, filling the name and department text views
 * of the layout supplied to BaseArrayAdapter.
 */
package com.zallarel.hualaishi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultEmpCommunicate;

import java.util.List;

public class ContactsDeptDetailAdapter extends BaseArrayAdapter<HttpResultEmpCommunicate> {

	public ContactsDeptDetailAdapter(Context context, int layid, List<HttpResultEmpCommunicate> list) {
		super(context, layid, list);
	}

	@Override
	public void bindView(HttpResultEmpCommunicate obj, int position, View view) {
		HttpResultEmpCommunicate data = (HttpResultEmpCommunicate) obj;
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_dept = (TextView) view.findViewById(R.id.tv_dept);
		tv_name.setText(data.getEmp_name());
		tv_dept.setText(data.getDep_name());
	}
}
