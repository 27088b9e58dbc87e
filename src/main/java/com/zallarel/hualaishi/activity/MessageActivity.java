/*
 * Fragment that lists the messages stored in the local LaucherDataBase. The list is reloaded on
 * every resume and two seconds after a pull-to-refresh. Tapping a message first marks it as read
 * in the database, then opens a screen chosen by the message's id code. Some routes also depend on
 * whether Settings holds an account id and a pay password. The database is opened and closed
 * around each access.
 */
package com.zallarel.hualaishi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.pay.MyWalletAccountListActivity;
import com.zallarel.hualaishi.activity.pay.MyWalletLoginActivity;
import com.zallarel.hualaishi.activity.pay.MyWalletRegisterAuthenticationActivity;
import com.zallarel.hualaishi.adapter.MessageAdapter;
import com.zallarel.hualaishi.bean.request.HttpMessage;
import com.zallarel.hualaishi.common.BaseFragment;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.utils.Settings;
import com.zallarel.hualaishi.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseFragment implements XListView.IXListViewListener {
	private List<HttpMessage> list = new ArrayList<HttpMessage>();
	MessageAdapter adapter;
	TextView top_name;
	XListView message_listview;
	TextView emptyView;
	HttpMessage httpMessage;
	LaucherDataBase dataBase;
	String orderid;

	@Override
	public int initContentView() {

		return R.layout.activity_message;
	}

	@Override
	public void initView(View view) {
		this.dataBase = new LaucherDataBase(getActivity());
		top_name = (TextView) view.findViewById(R.id.tv_top_text);
		message_listview = (XListView) view.findViewById(R.id.message_listview);
		top_name.setText("消息");
		emptyView = (TextView) view.findViewById(R.id.empty_view);
		// Only pull-to-refresh is used, since all messages come from the local database in one
		// query.
		message_listview.setPullLoadEnable(false);
		message_listview = (XListView) view.findViewById(R.id.message_listview);
	}

	@Override
	public void initListener() {
		message_listview.setXListViewListener(this);
		message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row id, not the position, is used as the index into list.
				HttpMessage message = list.get((int) id);
				dataBase.open();
				// A flag value of "0" records that the message has been viewed.
				dataBase.updateMessage("0", message.getMgId()); // 设置已经查看
				dataBase.close();
				Context context = getActivity();
				Intent intent = new Intent();
				// A null or empty id only marks the message as read and opens nothing.
				if (message.getId() == null || message.getId().equals("")) {

				} else {
					// Routing by id: "9" opens the salary list, "8" opens wallet authentication,
					// and "12" or "13" open the main screen.
					if (message.getId().equals("9")) {
						intent = new Intent(context, SalaryListActivity.class);
						startActivity(intent);
					} else if (message.getId().equals("8")) {
						intent = new Intent(context,
								MyWalletRegisterAuthenticationActivity.class);
						startActivity(intent);
					} else if (message.getId().equals("12") || message.getId().equals("13")) {
						intent = new Intent(context,MainActivity.class);
						startActivity(intent);
					}else if (message.getId().equals("10") || message.getId().equals("11")) {// 跳商品订单详情
						// "10" and "11" open the order detail for the message's oid when an
						// account id is stored, and otherwise open login.
						if (!Settings.getAccountId().equals("")) {
							orderid = message.getOid();
							intent = new Intent(context,
									MallOrdMangerDetailsActivity.class);
							intent.putExtra("orderid", orderid);

							startActivity(intent);
						} else {
							intent = new Intent(context, LoginActivity.class);

							startActivity(intent);
						}

					} else {
						// Any other id: with no account the loading screen opens, with no pay
						// password the wallet login opens, and otherwise the wallet account list
						// opens.
						if (Settings.getAccountId().equals("")) {
							intent = new Intent(context
									.getApplicationContext(),
									LoadingActivity.class);

							startActivity(intent);
						} else {
							if (Settings.getPayPwd().equals("")) {
								intent = new Intent(context
										.getApplicationContext(),
										MyWalletLoginActivity.class);

								startActivity(intent);
							} else {
								intent = new Intent(context
										.getApplicationContext(),
										MyWalletAccountListActivity.class);

								startActivity(intent);
							}

						}

					}

				}
			}
		});

	}

	@Override
	public void initData() {
		message_listview.setEmptyView(emptyView);
	}

	@Override
	public void onRefresh() {
		// Waits two seconds on the main thread before reloading, then stops the header's refresh
		// animation.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				getMessageList();
				message_listview.stopRefresh();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onResume() {
		// Runs before super.onResume, so the list is refreshed each time the fragment becomes
		// visible.
		getMessageList();
		super.onResume();
	}

	public void getMessageList() {
		list.clear();
		this.dataBase.open();
		// list is replaced by a new reference and the adapter is rebuilt around it, so the click
		// handler always reads the rows on screen.
		list = this.dataBase.getMessageData();
		this.dataBase.close();
		adapter = new MessageAdapter(this, R.layout.item_all_developing, list);
		message_listview.setAdapter(adapter);
	}

}
