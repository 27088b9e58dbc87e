/*
 * Shows one reminder image at half size. A tap on iv_warm_dianji opens
 * MyWalletAdvertisingFunctionActivity; initListener sets up this click, which depends on initView
 * having found the view.
 */
package com.zallarel.hualaishi.activity.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;

/***
 * 我的钱包：温馨提示
 * Expression:对平台参照的页面进行封装处理
 */
public class MyWalletAdvertisingPromptActivity extends BaseActivity implements View.OnClickListener {
    ImageView image1,iv_warm_dianji;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_warm_prompt);
    }

    @Override
    public void initView() {
        iv_warm_dianji=(ImageView)findViewById(R.id.iv_warm_dianji);
        image1 = (ImageView) findViewById(R.id.iv_warm_image1);
        Bitmap map = setBitmapFromWarm(R.drawable.pager1);
        image1.setImageBitmap(map);

    }

    @Override
    public void initListener() {
  
    	iv_warm_dianji.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }
    
    
    
	/**
	 * Only the iv_warm_dianji tap starts the payment-function page; any other id does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_warm_dianji:
			Intent intent =new Intent(this,MyWalletAdvertisingFunctionActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
    
    

    /**
     * Decodes the drawable with inSampleSize 2 after a bounds-only pass, so each side comes out at
     * half size; for example, 1080x1920 becomes 540x960.
     */
    public Bitmap setBitmapFromWarm(int id) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), id, options);
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getResources(), id, options);
    }

}
