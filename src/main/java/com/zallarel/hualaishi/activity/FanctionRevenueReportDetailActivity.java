/*
 * Shows a read-only detail view of one revenue report. The business id passed in the launching
 * intent is posted with a signed request, and the response fills the text fields, the report image
 * and a list of order-type rows. BaseActivity's init callbacks set the order: views and busId
 * first, then listeners, then initData, which builds the image options before initAgainReport uses
 * them. The image URL from the response is kept in pic, so a tap on the image can open it full
 * screen in FanctionRevenueReportDetailPhotoActivity.
 */
package com.zallarel.hualaishi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.FanctionReportDetailAdapter;
import com.zallarel.hualaishi.bean.result.HttpResultAgainReport;
import com.zallarel.hualaishi.bean.result.OrderTypeBussRO;
import com.zallarel.hualaishi.bean.result.ReturnObjectInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.view.MyListview;

import java.util.ArrayList;
import java.util.List;

public class FanctionRevenueReportDetailActivity extends BaseActivity implements
		View.OnClickListener {
	Button btn_back;//返回按钮
	TextView tv_top_text;//顶部文字
	TextView et_report_riqi1;//再报日期
	EditText et_report_money;//营收总计
	EditText et_report_danshu;//营收单数
	EditText et_report_waimai;//扫码的外卖
	EditText et_report_xianjin;//现金
	EditText et_report_shijiao1;//实交营收总金额
	EditText et_report_yingjiao1;//应缴营收总金额
	ImageView iv_report_shangchuan;//上传图片
	EditText et_report_qiankuan;//总欠款
	FanctionReportDetailAdapter adapter;

	MyListview listview;
	/**
	 * Starts empty so the adapter always gets a non-null list; it is replaced only when the
	 * response carries an order-type list.
	 */
	List<OrderTypeBussRO> list = new ArrayList<OrderTypeBussRO>();
	String busId;
	private DisplayImageOptions options;
	EditText et_report_meituan1;
	EditText et_report_meituan2;
	EditText et_report_eleme1;
	EditText et_report_eleme2;
	EditText et_report_baidu1;
	EditText et_report_baidu2;
	EditText et_report_zhifubao1;
	EditText et_report_zhifubao2;
	
	/**
	 * Stays null until the detail response arrives; a tap on the image before then passes a null
	 * picShow extra, which makes the photo screen fall back to its bmp file path.
	 */
	String pic;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_againreport);
	}

	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("详情");
		et_report_riqi1 = (TextView) findViewById(R.id.et_report_riqi1);
		et_report_money = (EditText) findViewById(R.id.et_report_money1);
		et_report_danshu = (EditText) findViewById(R.id.et_report_danshu1);
		et_report_waimai = (EditText) findViewById(R.id.et_report_waimai1);

		et_report_xianjin = (EditText) findViewById(R.id.et_report_xianjin1);
		et_report_shijiao1 = (EditText) findViewById(R.id.et_report_shijiao1);
		iv_report_shangchuan = (ImageView) findViewById(R.id.iv_report_shangchuan1);
		et_report_yingjiao1 = (EditText) findViewById(R.id.et_report_yingjiao1);

		et_report_qiankuan = (EditText) findViewById(R.id.et_report_qiankuan);

		listview = (MyListview) findViewById(R.id.lv_reportdetail);

		Intent intent = getIntent();
		// The launching intent must carry a busId extra, or this line throws and the screen never
		// loads; initAgainReport sends this value as the key of the report to fetch.
		busId = intent.getExtras().get("busId").toString();

	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		iv_report_shangchuan.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_report_shangchuan1:
			Intent intent = new Intent();
			intent.setClass(this, FanctionRevenueReportDetailPhotoActivity.class);
			intent.putExtra("picShow", pic);
			startActivity(intent);
			break;

		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		// Built before the request is sent because the network callback displays the report image
		// with these options. A missing, empty or failing URL shows the loading drawable, and the
		// picture is drawn with corners of radius 20.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ll_loading_outside)
				.showImageForEmptyUri(R.drawable.ll_loading_outside)
				.showImageOnFail(R.drawable.ll_loading_outside) // 加载失败图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(20)) // 设置图片显示为圆角图片
				.build();
		initAgainReport();

	}

	/**
	 * Posts the business id with the shared request signature. md5text is the MD5 of the account
	 * id, IMEI and timestamp joined in that order, so the same timestr and imei values must be
	 * sent alongside it.
	 */
	public void initAgainReport() {
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(new StringBuilder().append(
				Settings.getAccountId()).append(imei).append(timestr)
				.toString());

		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("busId", busId);
		
		HttpClient.post1("/app/order/business/detail", params,
				new MyJsonHttpResponseHandler<ReturnObjectInfo<HttpResultAgainReport>>(
						this) {
					@Override
					public void onSuccess(
							ReturnObjectInfo<HttpResultAgainReport> result) {
						// Nothing on screen changes unless handleError accepts the result and data
						// is present, so a rejected or empty response leaves the fields as laid
						// out.
						if (handleError(FanctionRevenueReportDetailActivity.this,
								result)) {
							if(result.data != null){
								if(result.data.getOtbList() != null && !result.data.getOtbList().equals("")){
									list = result.data.getOtbList();
								}
								et_report_riqi1.setText(result.data.getBusDate()==null?"0":result.data.getBusDate()); 
								// Money fields arrive as numeric strings scaled by 100 and are
								// shown divided back, e.g. "1250" becomes 12.5. A null shows "0",
								// while a non-numeric string makes Float.valueOf throw
								// NumberFormatException.
								et_report_money.setText(result.data.getBusSummoney()==null?"0":String.valueOf(Float.valueOf(result.data.getBusSummoney())/100));//营收总计
								et_report_danshu.setText(result.data.getBusOrdernum()==null?"0":result.data.getBusOrdernum());//营收单数
								et_report_waimai.setText(result.data.getBusOtherordermoney()==null?"0":String.valueOf(Float.valueOf(result.data.getBusOtherordermoney())/100));//扫码的外卖
								et_report_xianjin.setText(result.data.getBusReadymoney()==null?"0":String.valueOf(Float.valueOf(result.data.getBusReadymoney())/100));//现金
								et_report_shijiao1.setText(result.data.getBusMoney()==null?"0":String.valueOf(Float.valueOf(result.data.getBusMoney())/100));//实缴营收
								et_report_yingjiao1.setText(result.data.getPayMoney()==null?"0":String.valueOf(Float.valueOf(result.data.getPayMoney())/100));//应缴营收
								et_report_qiankuan.setText(result.data.getTotalDebt()==null?"0":String.valueOf(Float.valueOf(result.data.getTotalDebt())/100));//欠款
								pic=result.data.getShowImgUrl();
								ImageLoader.getInstance().displayImage(pic, iv_report_shangchuan,options);
								// The adapter is created only after the list may have been
								// replaced, so it binds either the server rows or the initial
								// empty list.
								adapter = new FanctionReportDetailAdapter(
										FanctionRevenueReportDetailActivity.this,R.layout.item_addreport,list);
								
								listview.setAdapter(adapter);
							}
						}
					}
					@Override
					public void onFailure() {
						Toast.makeText(FanctionRevenueReportDetailActivity.this,
								"服务器连接超时，请稍候再试！", Toast.LENGTH_LONG).show();
					}
				});
	}

}
