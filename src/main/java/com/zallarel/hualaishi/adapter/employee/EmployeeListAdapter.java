/*
 * Binds one employee record to a list row. It shows the employee name and the approval status
 * text, and colors the status red when it equals the rejection status string and dark grey
 * otherwise.
 */
package com.zallarel.hualaishi.adapter.employee;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.BaseArrayAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultEmployee;

import java.util.List;

public class EmployeeListAdapter extends BaseArrayAdapter<HttpResultEmployee>{

	public EmployeeListAdapter(Context context, int layid,
			List<HttpResultEmployee> items) {
		super(context, layid, items);
	}

	@Override
	public void bindView(HttpResultEmployee obj, int position, View view) {
		   HttpResultEmployee info=(HttpResultEmployee) obj;

	       // 得到各个控件的对象
	     final  TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
	       final TextView tv_state=(TextView) view.findViewById(R.id.tv_state);
	       tv_name.setText(info.getEmpName());
			tv_state.setText(info.getApplyStatus());

			// A null status skips both branches, so the view keeps whatever text color it already
			// had. setText above has already shown the null as empty text.
			if (info.getApplyStatus()!=null) {
				if((info.getApplyStatus()).equals("审批拒绝")) {
					tv_state.setTextColor(Color.parseColor("#ff0000"));
				} else {
					tv_state.setTextColor(Color.parseColor("#333333"));
				}
			}
	}

}
