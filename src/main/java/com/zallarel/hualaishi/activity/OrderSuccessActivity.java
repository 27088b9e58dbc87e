/*
 * Confirmation screen that shows the order number passed in the "order_sn" extra, hides the title
 * text, and closes when the back button is pressed.
 */
package com.zallarel.hualaishi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;

public class OrderSuccessActivity extends BaseActivity implements View.OnClickListener
{
    Button back_iv;
	
	TextView tv_sn,tv_top_text;

    @Override
    public void initContentView()
    {

        setContentView(R.layout.activity_order_success);
    }

    @Override
    public void initView()
    {
        back_iv = (Button) findViewById(R.id.btn_back);
		back_iv.setVisibility(View.VISIBLE);
        tv_sn = (TextView) findViewById(R.id.tv_sn);
        tv_top_text = (TextView) findViewById(R.id.tv_top_text);
        // The title bar keeps only the back button; the shared title text is hidden on this
        // screen.
        tv_top_text.setVisibility(View.GONE);
		
    }

    @Override
    public void initListener()
    {
        back_iv.setOnClickListener(this);
		
    }

    @Override
    public void initData()
    {
        // The "order_sn" extra must be present; a missing key makes toString throw a
        // NullPointerException.
        String sid = getIntent().getExtras().get("order_sn").toString();
        tv_sn.setText(sid);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;
				
        }
    }

}
