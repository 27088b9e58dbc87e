/*
 * Shows the user's bound bank cards and opens the card-info screen to add or replace one. Each
 * onResume clears listItem, posts an encrypted card query and binds a fresh MyListAdapter over
 * that same list. payCardListHandler then appends the returned cards, labels the top-right button
 * "换卡" or "添加" depending on whether any came back, and refreshes the adapter. Tapping that button
 * opens MyWalletBindBankCardInfoActivty with the extra "add". The dialog method asks for
 * confirmation before deleteBankCard posts a removal request; a "0000" reply opens the same info
 * screen and closes this list.
 */
package com.zallarel.hualaishi.activity.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.appwidget.MyApplication;
import com.zallarel.hualaishi.bean.BaseResponseParams;
import com.zallarel.hualaishi.bean.PayCardInfo;
import com.zallarel.hualaishi.bean.ResponseParams4CardBindInfoCheck;
import com.zallarel.hualaishi.common.BaseActivity;
import com.zallarel.hualaishi.handler.HttpsHandler;
import com.zallarel.hualaishi.utils.BankLogoUtils;
import com.zallarel.hualaishi.utils.EncryptManager;
import com.zallarel.hualaishi.utils.RequestParamesUtil;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * 银行卡绑定列表
 */
public class MyWalletBindBankCardListActivity extends BaseActivity implements View.OnClickListener {
	TextView tv_search, tv_bandcard, tv_top_text;
	Button btn_back;
	/**
	 * Shared by the adapter and the query handler. The adapter keeps this reference, so clearing
	 * or appending here changes the rows shown after notifyDataSetChanged.
	 */
	private List<PayCardInfo> listItem = new ArrayList<PayCardInfo>();
	private ListView mListView;
	private TextView emptyView;
	public static final String TAG = MyWalletBindBankCardListActivity.class.getSimpleName();
	private MyApplication app;
	private EncryptManager encryptManager;
	private MyListAdapter myListAdapter;
	/**
	 * Handles the card query reply.
	 */
	private HttpsHandler payCardListHandler = new HttpsHandler(){
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			ResponseParams4CardBindInfoCheck parseObject;
			Gson gson = new Gson();
			parseObject = gson.fromJson(msg.obj.toString(), ResponseParams4CardBindInfoCheck.class);
			List<PayCardInfo> cardList = parseObject.getCardList();
			// Appends rather than replaces, so only the clear in onResume keeps repeated queries
			// from duplicating rows.
			listItem.addAll(cardList);
			// An empty reply switches the label back to "添加"; any card switches it to "换卡".
			if(cardList.size() > 0){
				tv_search.setText("换卡");
			}else{
				tv_search.setText("添加");
			}
			myListAdapter.notifyDataSetChanged();
		}
		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			// Shows the timeout toast only when the message carries no object.
			if(msg.obj == null){
				ToastUtil.showShort(getApplicationContext(), "服务器返回超时");
			}	
		}
	};
	
	/**
	 * Only retCode "0000" opens the info screen in replace mode and finishes this list; other
	 * codes do nothing here.
	 */
	private HttpsHandler delCardListHandler = new HttpsHandler(){
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			BaseResponseParams parseObject;
			Gson gson = new Gson();
			parseObject = gson.fromJson(msg.obj.toString(), BaseResponseParams.class);
			if (parseObject.getRetCode().equals("0000")) {
				Intent intent = new Intent(MyWalletBindBankCardListActivity.this, MyWalletBindBankCardInfoActivty.class);
				intent.putExtra("add", "add");
				startActivity(intent);
				finish();
			}
		}
		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			if(msg.obj == null){
				ToastUtil.showShort(getApplicationContext(), "服务器返回超时");
			}	
		}
	};
	@Override
	public void initContentView() {
		 setContentView(R.layout.activity_pay_card_list);
	}

	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setVisibility(View.VISIBLE);
		tv_top_text = (TextView) findViewById(R.id.tv_top_text);
		tv_top_text.setText("我的银行卡");
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setText("添加");
		tv_search.setVisibility(View.VISIBLE);
		tv_search.setTextColor(getResources().getColor(R.color.black));
		tv_bandcard = (TextView) findViewById(R.id.tv_bandcard);
		mListView = (ListView) findViewById(R.id.lv_pay_card);
		emptyView = (TextView) findViewById(R.id.empty_view);
	}

	@Override
	public void initData() {
		app = (MyApplication)getApplication();
		encryptManager = app.getAdapter(EncryptManager.class);
		// The empty view shows while the adapter has no rows, including before the first reply
		// arrives.
		mListView.setEmptyView(emptyView);
	}
	
  /**
   * @doc 查询支付卡列表
   */
	private void queryPayCardList(){
		//加密错误
		try {
			// If encryption setup fails, a toast is shown and the query is not sent.
			encryptManager.initEncrypt();
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.encrypt_manager_error),Toast.LENGTH_SHORT).show();
			return;
		}
		String userId = Settings.getAccountId();
		String request = RequestParamesUtil.getPayCardQueryRequest(app, encryptManager, userId);
		payCardListHandler.getHttpsResponse(this, "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", request);
	}
	
	private void deleteBankCard(){
		//加密错误
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.encrypt_manager_error),Toast.LENGTH_SHORT).show();
			return;
		}
		// The removal request is built only from app and encryptManager and names no card.
		String request = RequestParamesUtil.deleteBankCard(app, encryptManager);
		delCardListHandler.getHttpsResponse(this, "https://203.0.113.10/mobileFront/mobFrontBusiness.do?reqJson=", request);
	}
	

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_search:
			Intent intent = new Intent(this, MyWalletBindBankCardInfoActivty.class);
			intent.putExtra("add", "add");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	 /**
	  * The positive button dismisses the dialog and then calls deleteBankCard; the negative button
	  * only dismisses it.
	  */
	 public void dialog(Context context){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("换卡后原卡将会被解除，您确定换卡吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					deleteBankCard();
				}
			});
			
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
	 }
	 
	 @Override
	public void onResume()  {
		// Clears before querying, so returning from the card-info screen reloads the cards instead
		// of appending them again.
		listItem.clear();
		queryPayCardList();
		// A new adapter is created on every resume, but it wraps the same listItem the handler
		// fills.
		myListAdapter = new MyListAdapter(this, listItem);
		mListView.setAdapter(myListAdapter);
		super.onResume();
	}
	/**
	 * Reads the shared list directly, so getCount reflects the list's current size at each redraw.
	 */
	class MyListAdapter extends BaseAdapter {
		private Activity activity;
		private List<PayCardInfo> list;
		public MyListAdapter(Activity activity, List<PayCardInfo> list){
			this.activity = activity;
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is offered and inflates a new one only otherwise.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.paycard_item, parent,false);
			}
			TextView balance_name = (TextView) convertView.findViewById(R.id.balance_name);
			ImageView bank_img = (ImageView) convertView.findViewById(R.id.bank_img);
			TextView bank_num = (TextView) convertView.findViewById(R.id.bank_num);
			 balance_name.setText(list.get(position).getBank());
			// Shows the last four characters of the card number; for example, "12345678" becomes
			// "尾号5678".
			bank_num.setText("尾号" + list.get(position).getCardNo().substring(list.get(position).getCardNo().length() - 4));
			// BankLogoUtils maps the card's logoImage value to a drawable resource id.
			int rid = BankLogoUtils.getRid(list.get(position).getLogoImage());
			bank_img.setImageResource(rid);
			return convertView;
		}
	}
}
