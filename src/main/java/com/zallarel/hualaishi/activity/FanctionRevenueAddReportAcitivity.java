/*
 * Lets a user fill in a daily revenue report, take a photo, and post both to the server. On start,
 * and again on return from the configuration screen, getOrderList loads the department's order
 * types into the list adapter, where per-type counts and amounts are entered. Picking the camera
 * image writes a downscaled PNG that the upload sends as a file. On submit, addReport1 copies the
 * form fields and the adapter's shared static map into fields. If every field is filled and a
 * photo was saved, addreport posts them with a timestamp, device id and MD5 signature.
 */
package com.zallarel.hualaishi.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.FanctionAddReportAdapter;
import com.zallarel.hualaishi.bean.result.BaseReturnInfo;
import com.zallarel.hualaishi.bean.result.HttpResultRevenueConfig;
import com.zallarel.hualaishi.bean.result.ReturnListInfo;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.common.DialogShow;
import com.zallarel.hualaishi.http.HttpClient;
import com.zallarel.hualaishi.http.MyJsonHttpResponseHandler;
import com.zallarel.hualaishi.utils.BitmapUtils;
import com.zallarel.hualaishi.utils.MD5;
import com.zallarel.hualaishi.utils.RequestParamterUtils;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;
import com.zallarel.hualaishi.view.MyListview;
import com.zallarel.hualaishi.view.XListView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class FanctionRevenueAddReportAcitivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener{

	Button btn_back;
	Button btn_report_go;
	Button btn_date_cancel;
	Button btn_date_ok;
	TextView tv_top_text;
	TextView tv_report_shangchuan;
	TextView et_report_riqi;
	EditText et_report_shijiao;
	EditText et_report_xianjin;
	EditText et_report_waimai;
	EditText et_report_danshu;
	EditText et_report_money;
	EditText et_report_yingjiao;
	ImageView iv_report_shangchuan;
	ImageView iv_report_quxiao;
	LinearLayout ll_add_report1;
	MyListview lv_add;
	FanctionAddReportAdapter adapter;
	ProgressDialog myDialog = null;
	TextView tv_configuration;
	RelativeLayout rl_baidu;
	RelativeLayout rl_eleme;
	RelativeLayout rl_meituan;
	RelativeLayout rl_zhifubao;
	
	/**
	 * Never changed, so file_2 and the path saveFile writes in onActivityResult both resolve to
	 * hualaishi/0.png under external storage.
	 */
	int fileIndex = 0;
	/**
	 * True while tapping the photo view may open the camera; saveFile clears it and the cancel
	 * icon sets it again.
	 */
	boolean isPhoto = true;
	/**
	 * Set by saveFile once a photo has been written; submission is refused while it is false, and
	 * the cancel icon clears it.
	 */
	boolean flag = false;
	/**
	 * Set when the configuration screen is opened so onResume reloads the order types on return;
	 * only a tap on the photo view clears it, so until then every resume reloads.
	 */
	boolean setFlag = false;
	String file_str = Environment.getExternalStorageDirectory().getPath();
	String bitmap;//bit字符串
	/**
	 * JSON array text built by addReport1; keeps its previous value, initially null, when the
	 * order type list is empty.
	 */
	String orderTypeBussList;//列表数据
	String id;
	String isDefault = "1";
	File mars_file = new File(file_str + "/hualaishi");
	/**
	 * Full-size camera output; the camera app is told to write here, and both compressed copies
	 * are decoded from it.
	 */
	File file_1 = new File(file_str + "/hualaishi/" + "material.png");
	/**
	 * Upload source sent as the img1 part; it names the same file that saveFile writes.
	 */
	File file_2 = new File(file_str + "/hualaishi/" + fileIndex + ".png");//用于传递图片参数
	String QueryDate,busMoney,busDate,busSummoney,busOrdernum,busOtherOrderMoney,busReadyMoney,Paymoney;
	String orderSum,orderNum,otCode;
	List<HttpResultRevenueConfig> list_add = new ArrayList<HttpResultRevenueConfig>();
	
	//接收选择的日期并显示
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				QueryDate = msg.getData().getString("QueryDate");
				et_report_riqi.setText(QueryDate);
				et_report_riqi.setTextColor(0xFF000000);
			}
		}
	};
	
	@Override
	public void initContentView() {//添加营收主界面视图
		setContentView(R.layout.activity_add_report);

	}

	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_date_cancel = (Button) findViewById(R.id.btn_date_cancel);
		btn_date_ok = (Button) findViewById(R.id.btn_date_ok);
		btn_back.setVisibility(View.VISIBLE);
		tv_configuration = (TextView) findViewById(R.id.tv_search);
		tv_configuration.setText("配置");
		tv_configuration.setVisibility(View.VISIBLE);
		btn_report_go = (Button) findViewById(R.id.btn_report_go);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("添加营收上报");
		tv_report_shangchuan = (TextView) findViewById(R.id.tv_report_shangchuan);
		et_report_riqi = (TextView) findViewById(R.id.et_report_riqi);
		et_report_money = (EditText) findViewById(R.id.et_report_money);
		ll_add_report1 = (LinearLayout) findViewById(R.id.ll_add_report1);
		et_report_danshu = (EditText) findViewById(R.id.et_report_danshu);
		et_report_waimai = (EditText) findViewById(R.id.et_report_waimai);
		et_report_xianjin = (EditText) findViewById(R.id.et_report_xianjin);
		et_report_shijiao = (EditText) findViewById(R.id.et_report_shijiao);
		iv_report_shangchuan = (ImageView) findViewById(R.id.iv_report_shangchuan);
		iv_report_quxiao = (ImageView) findViewById(R.id.iv_report_quxiao);
		et_report_yingjiao = (EditText) findViewById(R.id.et_report_yingjiao);
		lv_add = (MyListview) findViewById(R.id.lv_addreport);
		
	}

	@Override
	public void initListener() {// 视图监听
		btn_back.setOnClickListener(this);
		btn_report_go.setOnClickListener(this);
		et_report_riqi.setOnClickListener(this);
		ll_add_report1.setOnClickListener(this);
		tv_report_shangchuan.setOnClickListener(this);
		iv_report_quxiao.setOnClickListener(this);
		iv_report_shangchuan.setOnClickListener(this);
		tv_configuration.setOnClickListener(this);

	}

	@Override
	public void initData() {// 获取数据
        // Kept in a field, but nothing in this class reads it.
        id = getIntent().getStringExtra("id");
		myDialog = ProgressDialog.show(this, "", "正在加载", true);
		// Dismisses the loading dialog after 3 seconds whether or not the list request has
		// answered; a successful getOrderList response also dismisses it.
		final Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					myDialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
		});
		thread.start();
		
		getOrderList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the blank form area hides the soft keyboard.
		case R.id.ll_add_report1:
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.et_report_riqi:
			// Opens the date picker dialog with mode 6 and this activity as the fourth argument.
			DialogShow dialogShow = new DialogShow(this,
					R.layout.dialog_undering_date, 6, this);
			dialogShow.show(getFragmentManager(), "6");
			break;
			
		// Reset here, so after this tap a later onResume no longer reloads the list.
		case R.id.iv_report_shangchuan:
	         setFlag = false;
			// Once a photo is saved isPhoto is false, so the camera opens again only after the
			// cancel icon restores it.
			if (isPhoto) {
				takePhoto();
			}
			break;
		case R.id.iv_report_quxiao:
			// Puts the placeholder drawable back and re-enables the camera. The saved 0.png is
			// left in place, but flag is false, so submit still demands a new photo.
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.photograph);
			iv_report_shangchuan.setImageBitmap(bm);
					
			iv_report_quxiao.setVisibility(View.GONE);
			isPhoto = true;
			flag = false;
			break;
		case R.id.btn_report_go:
			// Must run before the checks below, because it fills busMoney and the other fields
			// from the inputs.
			addReport1();//获取列表参数
			if(busMoney.equals("")||busDate.equals("")||busSummoney.equals("")||busOrdernum.equals("")||busOtherOrderMoney.equals("")||busReadyMoney.equals("")||Paymoney.equals("")||!flag)
			{
			InputMethodManager imm1 = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
			    // Missing fields take precedence: the photo prompt only appears when every field
			    // is filled but flag is false.
			    if(busMoney.equals("")||busDate.equals("")||busSummoney.equals("")||busOrdernum.equals("")||busOtherOrderMoney.equals("")||busReadyMoney.equals("")||Paymoney.equals(""))
			    {
			      Toast.makeText(FanctionRevenueAddReportAcitivity.this, "请输入完整上报信息！", Toast.LENGTH_LONG).show();
			    }
			    else {
			      ToastUtil.showShort(getApplicationContext(), "请拍照");
			    }
			}
			else {
			addreport();
			}
			break;
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.tv_search:
			Intent intent = new Intent();
			intent.setClass(FanctionRevenueAddReportAcitivity.this, FanctionRevenueConfigurationActivity.class);
			startActivity(intent);
			setFlag = true;
			break;
		default:
			break;
		}

	}
	public  void takePhoto() {

		// The camera needs mounted external storage, since its output goes to file_1 under that
		// directory; the hualaishi folder is created first if absent.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			if (!mars_file.exists()) {
				mars_file.mkdirs();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_1));
			// Request code 1 is the one onActivityResult checks.
			startActivityForResult(intent, 1);
		} else {
			Toast toast = Toast.makeText(this, "请先安装好sd卡", Toast.LENGTH_LONG);
			toast.show();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {// 返回照片
		super.onActivityResult(requestCode, resultCode, data);

		// Other results, such as a cancelled capture, leave the form and flags unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The image is decoded twice from the same file: a 400-pixel target copy is saved for
			// upload, and a 200-pixel target copy is only shown as the thumbnail.
			Bitmap bitmap = compressBySize("" + file_1, 400, 400);//压缩，为了保存成文件作为参数传递给后台
	
			try {
				// Errors while saving are only printed; flag then stays as it was, and the
				// thumbnail may still show.
				saveFile(bitmap, mars_file + "/" + fileIndex + ".png");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Bitmap bitmap1 = compressBySize("" + file_1, 200, 200);//仅仅压缩作为照片显示
			if (bitmap1 != null) {
				iv_report_shangchuan.setImageBitmap(bitmap1);
				iv_report_quxiao.setVisibility(View.VISIBLE);
			}
			
		}

	}
	public void saveFile(Bitmap bm, String fileName) throws Exception {
        File dirFile = new File(fileName);  
        // Any earlier photo at this path is deleted before writing, so the file is replaced.
        if (dirFile.exists()) {
            dirFile.delete(); 
        } 
        File myCaptureFile = new File(fileName);  
        BufferedOutputStream bos = new BufferedOutputStream(  
                new FileOutputStream(myCaptureFile));  
        // PNG is lossless, so the quality value 70 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 70, bos);  
        bos.flush();  
        bos.close();
        // After writing, the field bitmap receives the string BitmapUtils.GetImageStr builds from
        // the file. The two flags then mark a photo as present and stop the camera from reopening.
        bitmap = BitmapUtils.GetImageStr(fileName);
        flag = true;
        isPhoto = false;
    }  
	public Bitmap compressBySize(String pathName, int targetWidth,
			int targetHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// First pass reads only the image size; no pixels are decoded.
		opts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
		float imgWidth = opts.outWidth;
		float imgHeight = opts.outHeight;
		// 获取比例大小
		int widthRatio = (int) Math.ceil(imgWidth / (float) targetWidth);
		int heightRatio = (int) Math.ceil(imgHeight / (float) targetHeight);
		// 如果超过指定大小的话就缩小相应的比例
		opts.inSampleSize = 2;
		if (widthRatio > 1 || heightRatio > 1) {
			if (widthRatio > heightRatio) {
				
				opts.inSampleSize = widthRatio;
			} else {
				
				opts.inSampleSize = heightRatio;
			}
		}
		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(pathName, opts);
		return bitmap;
	}
	public void addreport() {//上传
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		// Request signature: MD5 of account id, IMEI and timestamp concatenated in that order;
		// getOrderList signs its request the same way.
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("emp_Id", Settings.getEmpid());
		params.put("useraccount", Settings.getAccountId());
		params.put("comp_id", Settings.getCompid());
		params.put("dept_id",  Settings.getDeptid());
		params.put("busMoney",busMoney);
		params.put("busDate", busDate);
		params.put("busSummoney", busSummoney);
		params.put("busOtherOrderMoney", busOtherOrderMoney);
		params.put("busReadyMoney", busReadyMoney);
		params.put("busOrdernum", busOrdernum);
		// JSON text prepared by addReport1 from the per-type list.
		params.put("orderTypeBussList", orderTypeBussList);
		params.put("Paymoney", Paymoney);
		
		try {
			// If the file is missing, the exception is only printed and the request is sent
			// without img1.
			params.put("img1", file_2);//以文件参数上传照片
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		myDialog = ProgressDialog.show(this, "", "正在上报..", true);
		// Dismisses the upload dialog after 5 seconds whatever the request state; the response
		// handlers dismiss it too.
		final Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(5000);
				    myDialog.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
		});
		thread.start();
		
		HttpClient.post1("/app/order/business/report",params, new MyJsonHttpResponseHandler<BaseReturnInfo>(this) {

			@Override
			public void onSuccess(BaseReturnInfo result) {
				// The result is only processed when handleError returns true; a ret value other
				// than 0 then does nothing here.
				if (handleError(FanctionRevenueAddReportAcitivity.this, result)) {
		             if(result.ret==0)
		             {
		            	 ToastUtil.showShort(FanctionRevenueAddReportAcitivity.this, "上报成功！");
		            	 // The adapter's entries live in a static map shared across instances;
		            	 // clearing it on success keeps the next report from starting with these
		            	 // counts.
		            	 FanctionAddReportAdapter.map.clear();
		            	 myDialog.dismiss();
		            	 FanctionRevenueAddReportAcitivity.this.finish();
		             }
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(FanctionRevenueAddReportAcitivity.this, "服务器连接超时，请稍候再试！", Toast.LENGTH_LONG).show();
				myDialog.dismiss();
			}
		});
	}
	
	public void getOrderList()
	{
		String timestr = RequestParamterUtils.getTimestr();
		String imei = RequestParamterUtils.getImei(this);
		String md5text = MD5.GetMD5Code(Settings.getAccountId() + imei + timestr);
		RequestParams params = new RequestParams();
		params.put("timestr", timestr);
		params.put("imei", imei);
		params.put("md5text", md5text);
		params.put("useraccount", Settings.getAccountId());
		params.put("depId", Settings.getDeptid());
		// Always "1"; it is sent as isDefault with the department id.
		params.put("isDefault", isDefault);
		
		HttpClient.post1("/app/order/type/depTypeList", params, new MyJsonHttpResponseHandler<ReturnListInfo<HttpResultRevenueConfig>>(this){

			@Override
			public void onSuccess(ReturnListInfo<HttpResultRevenueConfig> result) {
				if (handleError(FanctionRevenueAddReportAcitivity.this, result)) {
					myDialog.dismiss();
					// The list is cleared first, so a null data field leaves an empty list rather
					// than stale types.
					list_add.clear();
					if(result.data!=null)
					{
						list_add = result.data;
					}    
			          // A new adapter is built on each load, which happens on start and on return
			          // from configuration; the values entered are kept in its static map, keyed
			          // by type code.
			          adapter = new FanctionAddReportAdapter(getApplicationContext(), R.layout.item_addreport, list_add);
			          lv_add.setAdapter(adapter);
				}
			}

			@Override
			public void onFailure() {
				Toast.makeText(FanctionRevenueAddReportAcitivity.this, "服务器连接超时，请稍候再试！", Toast.LENGTH_LONG).show();
			}
	    	
	    });
	}
	public void addReport1()//获取列表数据并组装成Json串
	{
		// Copies each input as text; empty inputs give "" and are caught by the check in onClick.
		busSummoney = et_report_money.getText().toString();
		busDate = et_report_riqi.getText().toString();
		busOrdernum = et_report_danshu.getText().toString();
		busOtherOrderMoney = et_report_waimai.getText().toString();
		busReadyMoney = et_report_xianjin.getText().toString();
		busMoney = et_report_shijiao.getText().toString();
		Paymoney = et_report_yingjiao.getText().toString();
		String orderTypeBuss = "";
		
		int position = 0;
		if(list_add.size()!=0)
		{
		for(Iterator<HttpResultRevenueConfig> it = list_add.iterator();it.hasNext();)
		{
			HttpResultRevenueConfig temp = it.next();
			position++;
			String orderNum = "0";
			String orderSum = "0";
			// Map keys are the type code plus "_num" for the count and "_moneynum" for the amount;
			// a missing or null entry falls back to "0".
			if (FanctionAddReportAdapter.map.containsKey(temp.getCode()+"_num")&&FanctionAddReportAdapter.map.get(temp.getCode()+"_num") != null)
			{
				orderNum = FanctionAddReportAdapter.map.get(temp.getCode()+"_num");
			}
			if (FanctionAddReportAdapter.map.containsKey(temp.getCode()+"_moneynum") && FanctionAddReportAdapter.map.get(temp.getCode()+"_moneynum") != null)
			{
				orderSum = FanctionAddReportAdapter.map.get(temp.getCode()+"_moneynum");
			}
			// Values are inserted without escaping, and every value is quoted as a string.
			String orderTypeBuss1="{\"otCode\":"+"\""+temp.getCode()+"\"" + "," + "\"orderNum\":"+"\""+orderNum+"\""+","+ "\"orderSum\":" + "\"" + orderSum + "\"" +"}";
			orderTypeBuss = orderTypeBuss+orderTypeBuss1+",";
		}
			// Drops the trailing comma. Example: type A with 3 orders worth 50, and type B with no
			// entries, give
			// [{"otCode":"A","orderNum":"3","orderSum":"50"},{"otCode":"B","orderNum":"0","orderSum":"0"}].
			orderTypeBussList ="["+orderTypeBuss.substring(0, orderTypeBuss.length()-1)+"]";
		}
	}
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onResume() {

		// Also runs on the first resume after initData when setFlag is true; at launch it is
		// false, so the list is not loaded twice then.
		if(setFlag)
		{
		    myDialog = ProgressDialog.show(this, "", "正在加载", true);
			final Thread thread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(3000);
						myDialog.dismiss();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				}
			});
			thread.start();
			getOrderList(); 
		}
	    super.onResume();
	}
	
}
