/*
 * Result screen shown after a recharge, transfer or withdrawal. initData reads chargeAmt, msg,
 * title and content from the intent's "bundle" extra, then picks the success wording according to
 * msg. The time shown is the device clock captured in initView, not a value passed in. Both
 * buttons just close the screen.
 */
package com.zallarel.hualaishi.activity.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.common.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 后台充值返回数据显示
 */
public class MyWalletBanlanceOfWithdrawalActivity extends BaseActivity implements View.OnClickListener{

	TextView tv_top_text,tv_recharge_money,tv_recharge_success,tv_recharge_time;
	Button btn_back,btn_success;
	ImageView iv_success;
	String timeStr;
	private ImageView withdraw_info;
	
	
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_balance_of_withdrawal);
	}

	@Override
	public void initView() {
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		withdraw_info = (ImageView) findViewById(R.id.withdraw_info);
		tv_recharge_success = (TextView) findViewById(R.id.tv_recharge_success);
		tv_recharge_time = (TextView) findViewById(R.id.tv_recharge_time);
		tv_recharge_money = (TextView) findViewById(R.id.tv_recharge_money);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);		
		btn_success = (Button) findViewById(R.id.btn_success);
		iv_success = (ImageView) findViewById(R.id.iv_success);	
		// The time is formatted from the device's current local time at view setup, for example
		// "2024-01-05 14:30" for that pattern.
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		timeStr = sdformat.format(Calendar.getInstance().getTime());		
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		btn_success.setOnClickListener(this);
	}

	@Override
	public void initData() {	
		// All four strings come from the Bundle extra named "bundle". If that bundle is absent,
		// getBundleExtra returns null and this line throws; if msg is null, the equals calls below
		// throw.
		String chargeAmt = getIntent().getBundleExtra("bundle").getString("chargeAmt");
		String msg = getIntent().getBundleExtra("bundle").getString("msg");
		String title = getIntent().getBundleExtra("bundle").getString("title");
		String content = getIntent().getBundleExtra("bundle").getString("content");
		tv_top_text.setText(title);
		// This is the default amount line. For example, msg "提现", chargeAmt "100" and content "X"
		// give "提现￥100元X"; only the "充值" branch replaces it.
		tv_recharge_money.setText(msg+"￥"+chargeAmt+"元"+content);
		// "充值" rewrites both lines. "转账" and "处理中" change only the success line. Any other msg is
		// shown as accepted with T+1 arrival, and withdraw_info is hidden.
		if(msg.equals("充值")){
			tv_recharge_success.setText(msg+"操作完成!");
			tv_recharge_money.setText(msg+"￥"+chargeAmt+"元,预计1分钟到账,实际到账以银行为准!");
		}else if(msg.equals("转账")) {
			tv_recharge_success.setText("恭喜您，"+msg+"成功！");
		}else if(msg.equals("处理中")){
			tv_recharge_success.setText("充值"+msg+",预计1分钟到账,实际到账以银行为准!");
		}else{
			tv_recharge_success.setText("恭喜您，"+msg+"已受理,预计T+1到账。");
			withdraw_info.setVisibility(View.GONE);
		}		
		tv_recharge_time.setText(timeStr);		
	}

	@Override
	public void onClick(View v) {
		// Both the success button and back simply close the screen; no result is returned to the
		// caller.
		switch (v.getId()) {
		case R.id.btn_success:
			finish();
			break;

		case R.id.btn_back:
			finish();
			break;
		}
	}

}
