/*
 * Shows the signed-in user's department employees in one list that switches between on-the-job
 * staff and approval entries, both fetched by a single POST in getEmpApply. The title tap opens a
 * small panel whose two buttons pick the list. flag tracks whether that panel is open, and flag1
 * picks which list the adapter shows and what a row tap does. Each fetch replaces both lists and
 * rebuilds the adapter. onResume refetches and resets to the on-the-job view, so edits made in the
 * add, update or info screens show up on return.
 */
package com.zallarel.hualaishi.activity.employee;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.employee.EmployeeListAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultEmployee;
import com.zallarel.hualaishi.bean.result.HttpResultEmployeeList;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;

public class EmployeeMainActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	Button btn_back;
	TextView tv_top_text, tv_search, empty_view, tv_el_onjob, tv_el_downjob;
	XListView listview;
	EmployeeListAdapter empAdapter;
	/**
	 * Each successful fetch swaps in new list objects rather than filling these, so any adapter
	 * built earlier still holds the old lists until a new adapter is set.
	 */
	ArrayList<HttpResultEmployee> employeesList,employeesApplyList;
	/**
	 * flag is 1 while the switch panel is hidden and 2 while shown; flag1 is 1 for the on-the-job
	 * list and 2 for the approval list.
	 */
	int flag = 1,flag1=1;
	private Handler mHandler;
	RelativeLayout rl_el_job;

	public void initContentView() {
		setContentView(R.layout.activity_employee_main);
	}

	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_search = (TextView) findViewById(R.id.tv_add);
		tv_top_text.setText("在职员工");
		tv_search.setText("添加");
		btn_back.setVisibility(View.VISIBLE);
		tv_search.setVisibility(View.VISIBLE);
		listview = (XListView) findViewById(R.id.emp_listview);
		empty_view = (TextView) findViewById(R.id.emp_view);
		rl_el_job= (RelativeLayout) findViewById(R.id.rl_el_job);
		tv_el_onjob= (TextView) findViewById(R.id.tv_el_onjob);
		tv_el_downjob= (TextView) findViewById(R.id.tv_el_downjob);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
	}

	public void initListener() {
		listview.setXListViewListener(this);
		btn_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		tv_top_text.setOnClickListener(this);
		tv_el_onjob.setOnClickListener(this);
		tv_el_downjob.setOnClickListener(this);
	}

	public void initData() {
		mHandler = new Handler();
		employeesList=new ArrayList<HttpResultEmployee>();
		employeesApplyList=new ArrayList<HttpResultEmployee>();
		// The lists are created just before this request so a tab switch made before the response
		// arrives still has a non-null list to show.
		getEmpApply();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				if(flag1==2){
				// The row id is used as the index into employeesApplyList, which backs the adapter
				// whenever flag1 is 2.
				HttpResultEmployee employee = employeesApplyList.get((int) id);
				intent.putExtra("eaId", employee.getEaId());
				// A rejected application opens the update screen and needs the edit permission.
				// Any other status opens the read-only info screen and needs the manager
				// permission. An empty permission value shows a toast instead of navigating.
				if (employee.getApplyStatus().equals("审批拒绝")){
					if (Settings.getEmpEdit().equals("")) {
						ToastUtil.showShort(getApplicationContext(),"无修改权限！");
					} else {
						intent.setClass(EmployeeMainActivity.this, EmployeeUpdateActivity.class);
						intent.putExtra("eaId", employee.getEaId());
						startActivity(intent);
					}
				} else {
					if (Settings.getEmpManager().equals("")) {
						ToastUtil.showShort(getApplicationContext(), "无查看权限！");
					} else {
						intent.setClass(EmployeeMainActivity.this, EmployeeInfoActivity.class);
						intent.putExtra("eaId", employee.getEaId());
						startActivity(intent);
					}
				}
				}else {
					// On-the-job rows pass empId to the on-the-job detail screen, with no
					// permission check.
					intent.putExtra("empId", employeesList.get((int)id).getEmpId());
					intent.setClass(EmployeeMainActivity.this,EmployeeOnJobActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// Coming back always resets the title and flag1 to the on-the-job view before refetching;
		// flag and the panel visibility are left as they were.
		tv_top_text.setText("在职员工");
		flag1 = 1;
		getEmpApply();
		super.onResume();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add:
			if (Settings.getEmpAdd().equals("")) {
				ToastUtil.showShort(getApplicationContext(),"无添加权限！");
			} else {
				Intent intent = new Intent(EmployeeMainActivity.this,
						EmployeeAddActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_top_text:
			if (flag == 1) {
				rl_el_job.setVisibility(View.VISIBLE);
				flag = 2;
			}else{
				rl_el_job.setVisibility(View.GONE);
				flag = 1;
			}
			break;
		case R.id.tv_el_onjob:

			tv_top_text.setText("在职员工");
			rl_el_job.setVisibility(View.GONE);
			flag = 1;
			flag1=1;
			// Switching tabs only wraps the list already held in a new adapter; no request is
			// made.
			empAdapter = new EmployeeListAdapter(this, R.layout.item_employee_main,employeesList);
			listview.setAdapter(empAdapter);
			break;
		case R.id.tv_el_downjob:
			tv_top_text.setText("审批员工");
			rl_el_job.setVisibility(View.GONE);
			flag = 1;
			flag1=2;
			empAdapter = new EmployeeListAdapter(this,R.layout.item_employee_main,employeesApplyList);
			listview.setAdapter(empAdapter);
			break;
		default:
			break;
		}
	}

	public void onRefresh() {
	}

	public void onLoadMore() {
	}

	private void getEmpApply(){
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		// The request signature is the MD5 of account id, IMEI and timestamp joined in that order,
		// and the three parts are sent alongside it.
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);

		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("depId", Settings.getDeptid());
		params.put("applyEmpId", Settings.getEmpid());

		HttpClient.post1("/app/org/employees/list", params, new MyJsonHttpResponseHandler<ReturnObjectInfo<HttpResultEmployeeList>>(this) {
			@Override
			public void onSuccess(ReturnObjectInfo<HttpResultEmployeeList> result) {
				if (handleError(EmployeeMainActivity.this, result)) {
					// With no data the lists keep their previous contents and the empty view is
					// attached to the list.
					if (result.data != null && !"".equals(result.data)) {
						employeesList = (ArrayList<HttpResultEmployee>) result.data.getEmployeesList();
						employeesApplyList = (ArrayList<HttpResultEmployee>) result.data.getEmployeesApplyList();
					} else {
						listview.setEmptyView(empty_view);
					}
				}
				// The adapter is rebuilt even when handleError returns false. flag1 is read when
				// the response arrives, so a tab switched during the request is honoured.
				empAdapter = new EmployeeListAdapter(EmployeeMainActivity.this, R.layout.item_employee_main, flag1 == 2 ? employeesApplyList : employeesList);
				listview.setAdapter(empAdapter);
			}

			@Override
			public void onFailure() {
				// A failed request only shows a toast; the lists and adapter are left unchanged.
				ToastUtil.showShort(getApplicationContext(), "服务器连接超时");
			}
		});
	}
}
