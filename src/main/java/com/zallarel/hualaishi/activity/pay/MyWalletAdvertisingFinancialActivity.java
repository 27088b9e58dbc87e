/*
 * Shows three financial introduction images, each decoded at half size by setBitmapSimple in
 * initView and placed in its ImageView; the listener, data and click hooks do nothing.
 */
package com.zallarel.hualaishi.activity.pay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;

/**
 * 我的钱包：理财介绍图片页面
 */
public class MyWalletAdvertisingFinancialActivity extends BaseActivity implements View.OnClickListener {
    ImageView image1, image2, image3;
    Bitmap bitmap1, bitmap2, bitmap3;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_simple_financial);
    }

    @Override
    public void initView() {
        image1 = (ImageView) findViewById(R.id.iv_simple_imageView1);
        image2 = (ImageView) findViewById(R.id.iv_simple_imageView2);
        image3 = (ImageView) findViewById(R.id.iv_simple_imageView3);
        bitmap1 = setBitmapSimple(R.drawable.pager3);

        image1.setImageBitmap(bitmap1);
        bitmap2 = setBitmapSimple(R.drawable.pager4);

        image2.setImageBitmap(bitmap2);
        bitmap3 = setBitmapSimple(R.drawable.pager5);

        image3.setImageBitmap(bitmap3);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View arg0) {

    }

    /**
     * The first decode, with inJustDecodeBounds set, fills only the size fields and returns no
     * bitmap. The second decode uses inSampleSize 2, so a 1080x1920 resource comes out at 540x960,
     * using a quarter of the memory.
     */
    public Bitmap setBitmapSimple(int id) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), id, options);
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getResources(), id, options);
    }
}
