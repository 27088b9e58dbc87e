/*
 * Shows one image on the page that introduces the payment function, decoded at half size by
 * setBitmapOpen when the view is set up.
 */
package com.zallarel.hualaishi.activity.pay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;

/**
 * 我的钱包中启用支付功能
 * Expression:对启用支付功能页面的封装处理
 */
public class MyWalletAdvertisingFunctionActivity extends BaseActivity {
    ImageView image1;
    Bitmap bitmap;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_open_payfunction);
    }

    @Override
    public void initView() {
        image1 = (ImageView) findViewById(R.id.iv_open_imageView1);
        bitmap = setBitmapOpen(R.drawable.pager2);

        image1.setImageBitmap(bitmap);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * inSampleSize 2 halves each side of the bitmap, so an 800x1200 image is decoded at 400x600.
     * The first pass, with inJustDecodeBounds set, reads only the image size.
     */
    public Bitmap setBitmapOpen(int id) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), id, options);
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getResources(), id, options);
    }
}
