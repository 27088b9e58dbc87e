/*
 * Hosts five bottom tabs as fragments in one container. Each fragment is created on its first
 * selection and afterwards only hidden or shown, so its state survives tab switches. A static
 * handler toggles the new-message red dot; onResume queries the local database and posts message 1
 * to show it or 2 to hide it. Back opens a confirmation dialog whose confirm button clears stored
 * modules, marks the user logged out and returns to LoginActivity.
 */
package com.zallarel.hualaishi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.tz.fivecourier.R;
import com.zallarel.hualaishi.bean.request.HttpMessage;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.utils.Settings;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener{
	RadioButton btn_atte_menu;
	RadioButton btn_approve_menu;
	RadioButton btn_order_menu;
	RadioButton btn_messcen_menu;
	RadioGroup mTabMenu;
	RelativeLayout rl_atte_menu;
	RelativeLayout rl_approve_menu;
	RelativeLayout rl_order_menu;
	RelativeLayout rl_messcen_menu;

	String mLastFragmentTag;
	CheckingMainActivity checkingMainActivity;
	MessageActivity messageActivity;
	FanctionMainActivity fanctionMainActivity;
	PersonMainActivity personMainActivity;
	OrderManagerActivity orderManagerActivity;
	SharedPreferences sp;
	/**
	 * Static so that the static handler can reach the dot; the handler checks it for null before
	 * each use.
	 */
	static ImageView fl_iv_red_point;
	private List<HttpMessage> list = new ArrayList<HttpMessage>();
	int currenttab = -1;

	/**
	 * Opened and closed around each use rather than kept open.
	 */
	LaucherDataBase dataBase = new LaucherDataBase(this);// 数据库查询

	// 根据是否有新通知显示或隐藏红点
	public static Handler msHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (fl_iv_red_point != null) {// 通知消息的有无标识
					fl_iv_red_point.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				if (fl_iv_red_point != null) {
					fl_iv_red_point.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(null);// 重建时不恢复旧页面，免得与新建的首页重叠

		setContentView(R.layout.activity_main);
		fl_iv_red_point = (ImageView) findViewById(R.id.iv_ms_red_point);
		mTabMenu = (RadioGroup) findViewById(R.id.tab_menu);
		mTabMenu.setOnCheckedChangeListener(this);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		// On a fresh instance the field is null, so the first tab's fragment is added to the
		// container here.
		if (checkingMainActivity == null) {// 对工作任务页面实例化
			checkingMainActivity = new CheckingMainActivity();
			transaction.add(R.id.main_content, checkingMainActivity);
		} else {
			transaction.show(checkingMainActivity);
		}
		transaction.commit();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Every fragment created so far is hidden first, so after the commit only the selected
		// tab's fragment is visible.
		hideFragment(transaction);
		
		switch (checkedId) {
		// Each case adds its fragment on first selection and shows the existing one afterwards;
		// keeping it in a field is what lets hideFragment find it later.
		case R.id.btn_atte_menu:// 主页面
			if (checkingMainActivity == null) {
				checkingMainActivity = new CheckingMainActivity();
				transaction.add(R.id.main_content, checkingMainActivity);
			} else {
				transaction.show(checkingMainActivity);
			}
			break;
		case R.id.btn_approve_menu:
			if (messageActivity == null) {
				messageActivity = new MessageActivity();
				transaction.add(R.id.main_content, messageActivity);
			} else {
				transaction.show(messageActivity);
			}
			break;
		case R.id.btn_order_menu:// 功能
			if (fanctionMainActivity == null) {
				fanctionMainActivity = new FanctionMainActivity();
				transaction.add(R.id.main_content, fanctionMainActivity);
			} else {
				transaction.show(fanctionMainActivity);
			}
			break;
		case R.id.btn_messcen_menu:
			if (personMainActivity == null) {
				personMainActivity = new PersonMainActivity();
				transaction.add(R.id.main_content, personMainActivity);
			} else {
				transaction.show(personMainActivity);
			}
			break;
		case R.id.btn_photo_menu:// 我的门店
			if (orderManagerActivity == null) {
				orderManagerActivity = new OrderManagerActivity();
				transaction.add(R.id.main_content, orderManagerActivity);
			} else {
				transaction.show(orderManagerActivity);
			}
			break;
		default:
			break;
		}
		// One commit applies the hides together with the add or show.
		transaction.commit();
	}

	/**
	 * 设置五个界面都不可见
	 * 
	 * @param transaction
	 */
	private void hideFragment(FragmentTransaction transaction) {
		if (checkingMainActivity != null) {
			transaction.hide(checkingMainActivity);
		}
		if (fanctionMainActivity != null) {
			transaction.hide(fanctionMainActivity);
		}

		if (messageActivity != null) {
			transaction.hide(messageActivity);
		}

		if (personMainActivity != null) {
			transaction.hide(personMainActivity);
		}
		if (orderManagerActivity != null) {
			transaction.hide(orderManagerActivity);
		}

	}

	public void dialog(Context con) {
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		// Only the confirm button signs out. Cancel just closes the dialog and leaves the user on
		// this screen, still logged in.
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dataBase.open();
						dataBase.deleteFaction();//清除之前保存的模块
						dataBase.close();

						Settings.setIsLogined( false); // 设置登录状态为未登录
						Intent intent = new Intent();
						intent.setClass(MainActivity.this,LoginActivity.class);
						startActivity(intent);
						dialog.dismiss();
						finish();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
			dialog(this);
			return true; // 由对话框决定是否退出，不再交给默认的返回处理(会直接关闭页面)
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		dataBase.open();
		// True when the database reports new notifications; the result goes through msHandler
		// instead of setting the view directly.
		boolean flag = dataBase.getMessageCount();
		dataBase.close();

		if (flag) {// 查询通知消息是否有新消息
			Message mg = new Message();
			mg.what = 1;
			msHandler.sendMessage(mg);
		} else {
			Message mg = new Message();
			mg.what = 2;
			msHandler.sendMessage(mg);
		}
		super.onResume();
	}
}
