/*
 * Shows the bank-limit image. The header gets a title and a back button, the two header icons are
 * hidden, and initData decodes a drawable at reduced resolution into bitmap1, which is set on
 * iv_agree.
 */
package com.zallarel.hualaishi.activity.pay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;

public class MyWalletBanklimitAcitivity extends BaseActivity implements  View.OnClickListener{

	Button btn_back;
	TextView tv_top_text;
	ImageView iv_agree,billing_details,install;
	Bitmap bitmap1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_bank_jump);
		
	}

	@Override
	public void initView() {
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("银行限额");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		iv_agree = (ImageView) findViewById(R.id.iv_agree);	
		billing_details = (ImageView) findViewById(R.id.billing_details);
		install = (ImageView) findViewById(R.id.install);
		install.setVisibility(View.GONE);
		billing_details.setVisibility(View.GONE);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		bitmap1 = this.setBitmapFromDisk(R.drawable.banklimit);
		iv_agree.setImageBitmap(bitmap1);	
	}
	
	
	/**
	 * The first decode, with inJustDecodeBounds set, only fills opt with the image size and
	 * returns no pixels. The size is never used, because inSampleSize is fixed at 2. The real
	 * decode therefore returns half the width and half the height, about a quarter of the pixels;
	 * for example, 1080×3000 becomes 540×1500.
	 */
	public Bitmap setBitmapFromDisk(int imageId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), imageId, opt);
		// 获取到这个图片的原始宽度和高度
		// 按固定比例压缩为一半
		opt.inSampleSize = 2;
		opt.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageId,
				opt);
		return bitmap;
		
		}


}
