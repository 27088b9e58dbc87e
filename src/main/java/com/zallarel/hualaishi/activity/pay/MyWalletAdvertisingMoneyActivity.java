/*
 * Shows six explanatory images in their ImageViews, each decoded at half size by setBitmapFromDisk
 * in initView; the listener and data hooks are empty.
 */
package com.zallarel.hualaishi.activity.pay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.utils.BitmapUtils;

/**
 * 会员是如何赚钱的
 * Expression:对会员赚钱的封装处理
 */
public class MyWalletAdvertisingMoneyActivity extends BaseActivity {
    ImageView image1, image2, image3, image4, image5, image6;
    Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmap6;

    BitmapUtils bitmapUtils;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_know_makemoney);
    }

    @Override
    public void initView() {
        image1 = (ImageView) findViewById(R.id.iv_know_imageView1);
        image2 = (ImageView) findViewById(R.id.iv_know_imageView2);
        image3 = (ImageView) findViewById(R.id.iv_know_imageView3);
        image4 = (ImageView) findViewById(R.id.iv_know_imageView4);
        image5 = (ImageView) findViewById(R.id.iv_know_imageView5);
        image6 = (ImageView) findViewById(R.id.iv_know_imageView6);

        // Each drawable is decoded and then set on its own ImageView in the same order: bitmap1
        // goes to image1, and so on through bitmap6 and image6.
        bitmap1 = setBitmapFromDisk(R.drawable.pager61);

        image1.setImageBitmap(bitmap1);
        bitmap2 = setBitmapFromDisk(R.drawable.pager62);

        image2.setImageBitmap(bitmap2);
        bitmap3 = setBitmapFromDisk(R.drawable.pager7);

        image3.setImageBitmap(bitmap3);
        bitmap4 = setBitmapFromDisk(R.drawable.pager81);

        image4.setImageBitmap(bitmap4);
        bitmap5 = setBitmapFromDisk(R.drawable.pager82);

        image5.setImageBitmap(bitmap5);
        bitmap6 = setBitmapFromDisk(R.drawable.pager9);

        image6.setImageBitmap(bitmap6);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * Despite the name, this reads the drawable from the app's resources. The bounds-only pass is
     * followed by a full decode with inSampleSize 2, so a 720x1280 resource becomes 360x640.
     */
    public Bitmap setBitmapFromDisk(int id) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), id, options);
        options.inSampleSize = 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getResources(), id, options);
    }
}
