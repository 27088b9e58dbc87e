/*
 * ID card upload screen: it sets the title and binds two image views and an upload button. Click
 * listeners go on back and on both images, and onClick acts only on back, finishing the activity.
 */
package com.zallarel.hualaishi.activity.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;

public class MyWalletInstallUploadActivity extends BaseActivity implements View.OnClickListener {
	Button btn_back;
	TextView top_name;
	ImageView idcard1_iv, idcard2_iv;
	Button upload_btn;
	
	@Override
	public void initContentView() {
		this.setContentView(R.layout.activity_mywallet_install_upload);
	}

	@Override
	public void initView() {
		top_name = (TextView)findViewById(R.id.tv_top_text);
		btn_back=(Button) findViewById(R.id.btn_back);
		
		top_name.setText("上传身份证");
		idcard1_iv = (ImageView)findViewById(R.id.id_card1_iv);
		idcard2_iv = (ImageView)findViewById(R.id.id_card2_iv);
		upload_btn = (Button)findViewById(R.id.upload_btn);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		idcard1_iv.setOnClickListener(this);
		idcard2_iv.setOnClickListener(this);
	}

	/**
	 * Nothing is loaded on start; the screen shows only what the layout and initView set up.
	 */
	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_back:
				finish();
				break;
			
			default:
				break;
		}
	}

}
