/*
 * Runs the wallet home screen: it shows the balance fetched from the server, a three-entry grid
 * that opens the recharge, withdraw and bank-card screens, and an ad carousel that advances on its
 * own with dot indicators. initView must find the views before initData fills the grid and builds
 * the carousel through pagerView, and initData must set encryptMgr before onResume calls
 * getUserInfo. Each request is encrypted and signed with that shared EncryptManager, serialized
 * with Gson and sent through an HttpsHandler. That handler's onHttpSuccess decrypts or parses the
 * reply and writes it into the TextViews found in initView.
 */
package com.zallarel.hualaishi.activity.pay;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.adapter.MyWellatMainCheckAdapter;
import com.zallarel.hualaishi.adapter.MyWellatMainPagerAdapter;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.RequestParams4GetUserInfo;
import com.zallarel.hualaishi.bean.RequestParams4SolutionCard;
import com.zallarel.hualaishi.bean.ResponseParams4EtfInfo;
import com.zallarel.hualaishi.bean.ResponseParams4GetUserInfo;
import com.zallarel.hualaishi.bean.request.AddFanction;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *this is MyWallet ALL Activity
 */
public class MyWalletMainActivity extends BaseActivity implements View.OnClickListener{

	Button btn_back;    //返回按钮
	ImageView install;    //设置按钮
	ImageView billing_details;    //交易明细
	ImageView image;    //广告图片
	private TextView look_financial; //明天您的金钱能获得多少，的点击查看
	GridView gridview;    //gridview，充值，提现，银行卡
	MyWellatMainCheckAdapter gridViewAdapter;
	MyWellatMainPagerAdapter pagerAdapter;
	AddFanction add;
	RelativeLayout bank_card_rl;    //绑定银行卡
	RelativeLayout account_balance_rl;    //帐户余额
	private TextView top_name;    //我的钱包的标题
	private MyApplication baseApp;
	private EncryptManager encryptMgr;
	/**
	 * Key index parsed from the user-info reply; it stays 0 until a reply arrives.
	 */
	int ksn=0;
	/**
	 * Decrypted balance text from the latest user-info reply; it is empty before the first reply.
	 */
	String  balance = "";
	private LinearLayout my_wallet_top;

	/**
	 * Grid entries in display order. The click handler reads the entry at the clicked position and
	 * routes by its name, so these names must match the strings compared in onItemClick.
	 */
	private List<AddFanction> data_list = new ArrayList<AddFanction>();
	private TextView balance_num;    //余额
	private TextView earning_yes;    //昨日的收益
	private TextView earning_total;    //总收益
	private TextView year_qiri;    //7日年化利率


	protected int lastPosition;

	/*-----轮播图处理----*/
	private ViewPager viewPager;    //广告条
	/**
	 * Each id yields one carousel page and one indicator dot. Positions 0, 1 and 2 map to the
	 * money, financial and prompt ad screens in onPageSelected.
	 */
	private final int[] imageIds = new int[] { 
			R.drawable.newbieonroad, R.drawable.financial,
			R.drawable.warmprompt };    //图片三张
	private ArrayList<ImageView> imageList;
	private LinearLayout pointGroup;
	private ImageView[] imageViews;
	/**
	 * Gates the re-posting in handler; pagerView sets it to true to start the loop.
	 */
	private boolean isRunning = false;
	/**
	 * Each message moves the pager forward one page and, while isRunning holds, posts itself again
	 * 4000 ms later. So one message keeps a four-second loop alive, and removeMessages(0) ends it.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
			if(isRunning){	
				handler.sendEmptyMessageDelayed(0, 4000);
			}
		}
	};


	private Runnable runnable;


	/**
	 * Handles the user-info reply: it parses the JSON in msg.obj and decrypts the DES fields with
	 * encryptMgr, so initData must already have run.
	 */
	private HttpsHandler userInfoHandler = new HttpsHandler() {

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			Gson gson = new Gson();
			ResponseParams4GetUserInfo res = gson.fromJson(msg.obj.toString(),
					ResponseParams4GetUserInfo.class);
			//返回数据
			String userId = encryptMgr.getDecryptDES(res.getUserId());    //用户id
			balance = encryptMgr.getDecryptDES(res.getBalance());    //返回数据的余额,解密后的余额
            String lastLoginTime = res.getLastLoginTime();        //用户的最后登陆时间
			// parseInt throws NumberFormatException on a null or non-numeric ksn, and then the
			// balance below is not shown.
			ksn = Integer.parseInt(res.getKsn());    //密钥索引号
			// The decrypted string is shown as is; the look_financial click later reads this view
			// back.
			balance_num.setText(balance);    //设置余额到界面 
		};

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
		}
	};

	/**
	 * Handles the earnings reply from getEtfInfo: yesterday's profit, total profit and the
	 * seven-day annualized rate go straight into their views.
	 */
	private HttpsHandler etfHandler = new HttpsHandler() {

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			Gson gson = new Gson();
			ResponseParams4EtfInfo res = gson.fromJson(msg.obj.toString(),
					ResponseParams4EtfInfo.class);
			earning_yes.setText(res.getYestProfit()); //上日的总收益
			earning_total.setText(res.getSumProfit()); //总收益
			year_qiri.setText(res.getSevenIncome().trim());    //7日年化利率
		};

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
            // The toast appears only when the timeout message carries no object.
            if (msg.obj == null) {
                ToastUtil.showShort(getApplicationContext(), "服务器返回超时");
            }
		}
	};



	@Override
	public void initContentView() {
		setContentView(R.layout.activity_new_mywallet_all);
		// Registers this screen in the application-wide activity list.
		MyApplication.getInstance().addAcitivty(this);    //activity顺序标识
	}

	@Override
	public void initView() {
		earning_yes=(TextView) findViewById(R.id.earning_yes);    //上日收益
		earning_total=(TextView) findViewById(R.id.earning_total);    //目前收益
		year_qiri=(TextView) findViewById(R.id.year_qiri);    //7日年化利率
		look_financial=(TextView) findViewById(R.id.look_financial); //点击查看财务明细

		top_name = (TextView) findViewById(R.id.tv_top_text);    //标题
		top_name.setTextColor(getResources().getColor(R.color.white));    //字体颜色改变为白色

		my_wallet_top = (LinearLayout) findViewById(R.id.top_mywallet);    //我的钱包获取到top_mywallet
		my_wallet_top.setBackgroundColor(getResources().getColor(R.color.mywellat_top));   //TOP显示
		btn_back = (Button) findViewById(R.id.btn_back);    //返回按钮
		btn_back.setVisibility(View.VISIBLE);    //返回按钮可见
		btn_back.setBackgroundColor(getResources().getColor(R.color.mywellat_top));
		btn_back.setTextColor(getResources().getColor(R.color.white));
		Drawable drawableLeft = getResources().getDrawable(R.drawable.btn_back);    //把XML文件内容转化成Drawable对象
		// 这一步必须要做,否则不会显示.
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
		btn_back.setCompoundDrawables(drawableLeft, null, null, null);

		balance_num = (TextView) findViewById(R.id.balance_num);    //余额
		billing_details = (ImageView) findViewById(R.id.billing_details);    //交易明细
		install = (ImageView) findViewById(R.id.install);    //设置
		viewPager = (ViewPager) findViewById(R.id.guidePages);    //界面的广告
		gridview = (GridView) findViewById(R.id.gridview_mywallet);    //充值，提现，银行卡
		pointGroup = (LinearLayout) findViewById(R.id.viewGroup);

		// Routes by the entry's name rather than its index. An entry whose name matches none of
		// the three strings starts nothing, because startActivity is called only inside each
		// branch.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//在你单机的时候，或者获取到该子控件在GridView中的位置
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String name=data_list.get(position).getName();  //返回名字
				Intent intent = new Intent();
				if(name.equals("充值")){
					intent.setClass(MyWalletMainActivity.this, MyWalletRechargeActivity.class);
					startActivity(intent);    //跳到充值界面
				}
				if(name.equals("银行卡")){
					intent.setClass(MyWalletMainActivity.this, MyWalletBindBankCardListActivity.class);
					startActivity(intent);    //跳到银行卡界面
				}
				if(name.equals("提现")){
					intent.setClass(MyWalletMainActivity.this, MyWalletWithrawOutActivity.class);
					startActivity(intent);    //跳到提现界面
				}
			}
		});

	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		billing_details.setOnClickListener(this);
		install.setOnClickListener(this);
		look_financial.setOnClickListener(this);
		// No case in onClick handles the pager's id, so it falls to default. Taps on ads are
		// handled by listeners on the page ImageViews instead.
		viewPager.setOnClickListener(this);
	}

	/*--轮播图处理----*/
	public void pagerView(){
		//初始化数据
		imageList = new ArrayList<ImageView>();

		// Builds one page view and one dot per image id. The first dot starts blue and enabled,
		// and the rest start gray and disabled.
		imageViews = new ImageView[imageIds.length];
		for (int i = 0; i < imageIds.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(imageIds[i]);
			imageList.add(imageView);
			image = new ImageView(this);//创建点
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 5;
			imageView.setLayoutParams(params);
			imageViews[i] = image;
			if (i == 0) {    //显示在几个位置的小点
				imageViews[i].setBackgroundResource(R.drawable.point_blue);
				imageViews[i].setEnabled(true);//开关控件，确定是否可用
			} else {
				imageViews[i].setEnabled(false);
				imageViews[i].setBackgroundResource(R.drawable.point_gray);
			}
			// Dots are appended on every call, so pagerView must run only once per instance or the
			// indicator row doubles.
			pointGroup.addView(imageViews[i]);    //下面的几个位置的小点
		}

		pagerAdapter = new MyWellatMainPagerAdapter(imageList);
		viewPager.setAdapter(pagerAdapter);

		// Right after setAdapter the current item is 0, so this gives the first page its money-ad
		// target. onPageSelected does not fire for that first page.
		imageList.get(viewPager.getCurrentItem()).setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyWalletMainActivity.this, MyWalletAdvertisingMoneyActivity.class);
				startActivity(intent);    //跳到广告界面

			}
		});

		//页面切换时更新小点和点击跳转
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Folds the position into the image range. For example, position 4 with 3 images
				// gives 1, and the negative check shifts a negative remainder back into 0..2.
				position = position % imageList.size();
				if (position < 0) {
					position += imageList.size();
				}
				// Once the loop ends, only the selected dot is blue. For position 1, dot 1 is blue
				// and dots 0 and 2 are gray.
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[position].setBackgroundResource(R.drawable.point_blue);
					//不是当前选中的page，其小白点设置为未选中的状态 
					if (position != i) {
						imageViews[i].setBackgroundResource(R.drawable.point_gray);
					}
				}
				// The listener is reattached on every selection, replacing the previous one on
				// that page, so each page opens its own ad screen.
				if(position == 2){    //第几个图片
					imageList.get(position).setOnClickListener(new View.OnClickListener() {  
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(MyWalletMainActivity.this, MyWalletAdvertisingPromptActivity.class);
							startActivity(intent);    //跳到广告界面

						}
					});
				}else if(position==1){
					imageList.get(position).setOnClickListener(new View.OnClickListener() {  
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(MyWalletMainActivity.this, MyWalletAdvertisingFinancialActivity.class);
							startActivity(intent);    //跳到广告界面

						}
					});
				}else if(position==0){
					imageList.get(position).setOnClickListener(new View.OnClickListener() {  
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(MyWalletMainActivity.this, MyWalletAdvertisingMoneyActivity.class);
							startActivity(intent);    //跳到广告界面

						}
					});
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override    //页面的滚动状态
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Starts the auto-advance; the first page change comes 4 seconds after pagerView runs.
		isRunning = true;
		handler.sendEmptyMessageDelayed(0, 4000);
	}

	@Override
	public void initData() {
		// Shared encryptor for both requests and both reply handlers.
		baseApp = (MyApplication) getApplication();
		encryptMgr = baseApp.getAdapter(EncryptManager.class);

		/*--充值，提现，银行卡图片显示--*/
		add=new AddFanction();    //充值
		add.setName("充值");
		add.setImgId(String.valueOf(R.drawable.recharge));  //图片资源id的字符串形式
		data_list.add(add);

		add=new AddFanction();    //提现
		add.setName("提现");
		add.setImgId(String.valueOf(R.drawable.tixian));
		data_list.add(add);

		add=new AddFanction();    //银行卡
		add.setName("银行卡");
		add.setImgId(String.valueOf(R.drawable.bankcard));
		data_list.add(add);

		// The adapter receives data_list in the order recharge, withdraw, bank card, which fixes
		// their grid positions.
		gridViewAdapter = new MyWellatMainCheckAdapter(this, data_list, null, R.layout.item_wallet_gradview);
		gridview.setAdapter(gridViewAdapter);

		// Needs viewPager and pointGroup, which initView finds, so initView must run first.
		pagerView();   //广告条动画引用

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:    //返回主界面
			// Clears the pending advance before finishing so no page change is posted to a closing
			// screen.
			handler.removeMessages(0);
			this.finish();
			break;

		case R.id.look_financial:    //昨日的财务状况
			// Passes whatever text the balance view holds now. Before the first user-info reply,
			// that is the layout's initial text.
			Intent intent = new Intent(this,MyWalletFinancialDetailActivity.class); 
			String walletMoney= balance_num.getText().toString();
			intent.putExtra("walletMoney", walletMoney);    //将剩余资金保存到下一个界面
			startActivity(intent);    //跳到昨日的财务状态
			break; 
		case R.id.billing_details:    //交易明细
		    	// Reuses the intent variable declared in the look_financial case, since the whole
		    	// switch body is one scope.
		    	intent = new Intent(this,MyWalletAccountListActivity.class);
				startActivity(intent);    //跳到交易明细
			break;
		case R.id.install:    //设置
			intent = new Intent(this,MyWalletInstallActivity.class);
			startActivity(intent);    //跳到设置界面
			break;

		default:
			break;
		}
	}

	/**
	 * Encrypts the stored user id and builds a signed request with it. The reply then arrives in
	 * userInfoHandler. A failure in initEncrypt is only printed, and the request is still built
	 * and sent.
	 */
	private void getUserInfo() {
		String userId = Settings.getUserId();    //获得用户的id
		try {
			encryptMgr.initEncrypt();    //密钥初始化
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams4GetUserInfo req = RequestParamesUtil.getUserInfo(
				baseApp, encryptMgr.getEncryptDES(userId));   //加密id到服务器去请求余额，返回用户的信息
		req.setFunCodeType("01");    //实操
		req.setMobKey(encryptMgr.getMobKey());    //返回密钥
		// The signature is computed from the request's parameter names and map as they stand after
		// the setters above.
		req.setSign(encryptMgr.getReqSign(req.getParamNames(), req.getMap()));    //签名
		String reqStr = new Gson().toJson(req);
        userInfoHandler.getHttpsResponse(MyWalletMainActivity.this,
                "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", reqStr, Boolean.valueOf(false));    //用httpHander返回到用户信息
	}

	@Override
	protected void onResume() {
		// Runs on every return to the foreground, so the balance refreshes after leaving the
		// recharge or withdraw screens.
		getUserInfo();
		super.onResume();
	}

	/**
	 * Uses the same build, sign and send sequence as getUserInfo, but encrypts the stored pay id,
	 * passes "0016", and has etfHandler fill the earnings views.
	 */
	public void getEtfInfo() {
		String taccountId = Settings.getPay_id();    //取出账户ID 
		try {
			encryptMgr.initEncrypt();  //密钥初始化
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams4SolutionCard req = RequestParamesUtil.getEtf(
				baseApp, encryptMgr.getEncryptDES(taccountId),"0016");    //加密账户Id到服务器返回信息
		req.setFunCodeType("01");    //实操
		req.setMobKey(encryptMgr.getMobKey());    //返回密钥
		req.setSign(encryptMgr.getReqSign(req.getParamNames(), req.getMap()));    //签名
		String reqStr = new Gson().toJson(req);
        etfHandler.getHttpsResponse(MyWalletMainActivity.this,
                "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", reqStr, Boolean.valueOf(false));    //返回收益数据
	};

	@Override
	protected void onDestroy() {
		// Removes any pending advance so the handler does not touch the pager after the activity
		// is destroyed.
		handler.removeMessages(0);
		super.onDestroy();
	}

}
