/*
 * Shows one employee's profile, taken from the serialized employee passed in the intent, and lets
 * the user call or text that employee's phone number. initView binds the header and profile
 * fields, and initData fills them from the EmpCommunicate extra, so it relies on initView having
 * run first. onClick uses the same obj to build the tel: and smsto: URIs.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.result.HttpResultEmpCommunicate;
import com.zallarel.hualaishi.common.BaseActivity;

public class ContactsDetailActivity extends BaseActivity implements View.OnClickListener {
	Button back;
	ImageButton imgb_message,imgb_phone;
	ImageView imgb_head;
	TextView name,position,phone,haoma,department,bumen,department_time,ruzhi_time,top_text;
	/**
	 * Replaced in initData by the employee from the intent; the empty instance only covers the
	 * time before that.
	 */
	HttpResultEmpCommunicate obj = new HttpResultEmpCommunicate();
	String emp_id;
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_information_personal);
	}

	@Override
	public void initView() {
		back = (Button) findViewById(R.id.btn_back);
		// Shown so the user can leave the screen; its click finishes the activity.
		back.setVisibility(View.VISIBLE);
		imgb_message = (ImageButton) findViewById(R.id.imgb_message);
		imgb_phone = (ImageButton) findViewById(R.id.imgb_phone);
		imgb_head = (ImageView) findViewById(R.id.imgb_head);
		name = (TextView) findViewById(R.id.personal_name);
		position = (TextView) findViewById(R.id.personal_position);
		phone = (TextView) findViewById(R.id.tv_phone);
		haoma = (TextView) findViewById(R.id.tv_haoma);
		department = (TextView) findViewById(R.id.tv_department);
		bumen = (TextView) findViewById(R.id.tv_bumen);
		department_time = (TextView) findViewById(R.id.tv_department_time);
		ruzhi_time = (TextView) findViewById(R.id.tv_ruzhi_time);
		top_text = (TextView) findViewById(R.id.tv_top_text);
		top_text.setText("个人信息");
		
	}

	@Override
	public void initListener() {
		back.setOnClickListener(this);
		imgb_message.setOnClickListener(this);
		imgb_phone.setOnClickListener(this);
	}

	@Override
	public void initData() {
		obj  = (HttpResultEmpCommunicate) getIntent().getSerializableExtra("EmpCommunicate");
		// getExtras() is non-null here whenever EmpCommunicate was present, since both extras come
		// from the same bundle.
		emp_id= getIntent().getExtras().getString("Emp_id");
		// The number goes into haoma and the department name into bumen; phone, department and
		// department_time keep their layout text.
		name.setText(obj.getEmp_name());
		position.setText(obj.getPost_name());
		haoma.setText(obj.getEmp_phone());
		bumen.setText(obj.getDep_name());
		ruzhi_time.setText(obj.getEmp_worktime());
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.imgb_phone:
			// ACTION_CALL places the call directly instead of opening the dialer, which requires
			// the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + obj.getEmp_phone()));
            startActivity(intent);
			break;
		case R.id.imgb_message:
			Intent mIntent = new Intent();
			// SENDTO with an smsto: URI opens a messaging app already addressed to the number,
			// with an empty body.
			mIntent.setAction("android.intent.action.SENDTO");
			mIntent.setData(Uri.parse("smsto:" + obj.getEmp_phone()));
			startActivity(mIntent);
			break;

		default:
			break;
		}
		
	}
	
}
