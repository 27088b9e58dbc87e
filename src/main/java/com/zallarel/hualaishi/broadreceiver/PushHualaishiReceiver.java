/*
 * Handles push SDK broadcasts by branching on the bundle's integer "action". For a pass-through
 * payload it acknowledges receipt, parses the JSON into HttpResultMessege and chooses the activity
 * a notification should open. It then posts that notification unless DevicesUtils.isHome reports
 * true, plays a sound, stores the message in LaucherDataBase and signals MainActivity.msHandler
 * with what=1. A client-id broadcast saves the id to shared preferences, and a third action is
 * only logged.
 */
package com.zallarel.hualaishi.broadreceiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.tz.fivecourier.R;
import com.zallarel.hualaishi.activity.LoadingActivity;
import com.zallarel.hualaishi.activity.MainActivity;
import com.zallarel.hualaishi.activity.SalaryListActivity;
import com.zallarel.hualaishi.activity.pay.MyWalletAccountListActivity;
import com.zallarel.hualaishi.activity.pay.MyWalletLoginActivity;
import com.zallarel.hualaishi.activity.pay.MyWalletRegisterAuthenticationActivity;
import com.zallarel.hualaishi.bean.request.HttpMessage;
import com.zallarel.hualaishi.bean.result.HttpResultMessege;
import com.zallarel.hualaishi.database.LaucherDataBase;
import com.zallarel.hualaishi.utils.DevicesUtils;
import com.zallarel.hualaishi.utils.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PushHualaishiReceiver extends BroadcastReceiver {

	public static StringBuilder payloadData = new StringBuilder();

	HttpResultMessege massegeObj;
	LaucherDataBase dataBase;
	Intent intentTemp;

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		// A new database helper is made on every broadcast, and the payload branch opens and
		// closes it around each query or insert.
		dataBase = new LaucherDataBase(context);
		Bundle bundle = intent.getExtras();
		// getInt returns 0 when "action" is absent, which matches no case and falls to default.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// The acknowledgement goes out before the null check, so it is sent even when the
			// payload is null; its result is only printed.
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90003);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
			pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);// 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
			if (payload != null) {
				String data = new String(payload);
				massegeObj = new Gson().fromJson(data, HttpResultMessege.class);
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// getTransmissionContent() is dereferenced directly, so the parsed message must
				// carry it. "9" selects SalaryListActivity, "8"
				// MyWalletRegisterAuthenticationActivity, and "10" to "13" LoadingActivity, while
				// any other value falls to the account checks.
				if (massegeObj.getTransmissionContent().equals("9")) {
					intentTemp = new Intent(context.getApplicationContext(), SalaryListActivity.class);
				} else if (massegeObj.getTransmissionContent().equals("8")) {
					intentTemp = new Intent(context.getApplicationContext(), MyWalletRegisterAuthenticationActivity.class);
				} else if (massegeObj.getTransmissionContent().equals("12") || massegeObj.getTransmissionContent().equals("13")) {
					intentTemp = new Intent(context.getApplicationContext(), LoadingActivity.class);
				} else if (massegeObj.getTransmissionContent().equals("10") || massegeObj.getTransmissionContent().equals("11")) {
					intentTemp = new Intent(context.getApplicationContext(), LoadingActivity.class);
				} else {
					// An empty account id opens LoadingActivity. Otherwise an empty pay password
					// leads to MyWalletLoginActivity and a non-empty one to
					// MyWalletAccountListActivity.
					if (Settings.getAccountId().equals("")) {
						intentTemp = new Intent(context.getApplicationContext(), LoadingActivity.class);
					} else {
						if (Settings.getPayPwd().equals("")) {
							/* 登录 */
							intentTemp = new Intent(context.getApplicationContext(), MyWalletLoginActivity.class);
						} else {
							/* 账户列表 */
							intentTemp = new Intent(context.getApplicationContext(), MyWalletAccountListActivity.class);
						}
					}
				}
				// NEW_TASK is required because the activity is started from a non-activity
				// context, and CLEAR_TOP drops any activities above an existing instance of the
				// target.
				intentTemp.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending
				// intent, so the notification opens the newly chosen activity.
				PendingIntent pi = PendingIntent.getActivity(context.getApplicationContext(), 0, intentTemp, PendingIntent.FLAG_CANCEL_CURRENT);

				Notification notification=new Notification.Builder(context)
						.setContentTitle(massegeObj.getTitle())
						.setContentText(massegeObj.getContent())
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentIntent(pi)
						.build();
				notification.flags |= Notification.FLAG_AUTO_CANCEL;   //这一行代码表示点击之后,当前的通知会被取消
				// When isHome is true only the notification is skipped; the sound, storage and
				// handler message below still happen.
				if (DevicesUtils.isHome(context, "com.tz.fivecourier") == true) {

				} else {
					// Because the id is fixed at 0, each new notification replaces the previous
					// one.
					notificationManager.notify(0,notification);
				}

				SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat sdformat1 = new SimpleDateFormat("HH:mm:ss");
				String timeStr = sdformat.format(Calendar.getInstance().getTime());
				String hourStr = sdformat1.format(Calendar.getInstance().getTime());
				// One HttpMessage object is reused for every insert below, and its fields are
				// overwritten before each insert.
				HttpMessage HttpMessage = new HttpMessage();
				if (massegeObj.getTransmissionContent().equals("10") || massegeObj.getTransmissionContent().equals("11")) {
					// Order ids arrive as one comma-separated string. For example, "A1,B2" gives
					// two ids, each checked and stored on its own.
					String oid = new String(massegeObj.getOrderIds());
					String[] oidArr = oid.split(",");
					sourceid = pool.load(context, R.raw.order_sound, 0);
					// SoundPool loads asynchronously, so playback waits for the load callback.
					pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() { // 声音加载完成后播放
						@Override
						public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
							pool.play(sourceid, 1, 1, 0, 0, 1);
						}
					});
					for (int i = 0; i < oidArr.length; i++) {
						dataBase.open();
						if (oidArr[i] != null) {
							// An id already present in the local table is neither stored again nor
							// reported to MainActivity.
							flag1 = dataBase.selectMessageOid(oidArr[i]); // 判断消息是否在本地数据库存在
							dataBase.close();
							if (flag1 == false) {
								dataBase.open();
								HttpMessage.setOid(oidArr[i]);
								HttpMessage.setId(massegeObj.getTransmissionContent());
								HttpMessage.setTitle(massegeObj.getTitle());
								HttpMessage.setContent(massegeObj.getContent());
								HttpMessage.setTime(timeStr);
								HttpMessage.setHour(hourStr);
								HttpMessage.setFlag("1");
								dataBase.insertMessageData(HttpMessage);
								dataBase.close();
								Message message1 = new Message();
								message1.what = 1;
								// One what=1 message is sent per newly stored id, so "A1,B2" with
								// both ids new sends two. The static msHandler must be set before
								// a broadcast arrives.
								MainActivity.msHandler.sendMessage(message1);
							}
						}
					}
				} else {
					sourceid = pool.load(context, R.raw.sound, 0); // 加载消息提示音
					pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() { // 声音加载完成后播放
						@Override
						public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
							pool.play(sourceid, 1, 1, 0, 0, 1);
						}
					});
					dataBase.open();
					// Other messages are stored under oid "0" without a duplicate check, so
					// repeated pushes each add a row.
					HttpMessage.setOid("0");
					HttpMessage.setId(massegeObj.getTransmissionContent());
					HttpMessage.setTitle(massegeObj.getTitle());
					HttpMessage.setContent(massegeObj.getContent());
					HttpMessage.setTime(timeStr);
					HttpMessage.setHour(hourStr);
					HttpMessage.setFlag("1");
					dataBase.insertMessageData(HttpMessage);
					dataBase.close();
					Message message1 = new Message();
					message1.what = 1;
					MainActivity.msHandler.sendMessage(message1);
				}
			}
			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			// Mode 0 is private mode, and commit writes the "cid" entry synchronously.
			SharedPreferences pres = context.getSharedPreferences("initcid", 0);
			SharedPreferences.Editor edi = pres.edit();
			edi.putString("cid", cid);
			edi.commit();
			Log.e("clientid", "cid " + cid);
			break;
		// This case only logs, then with no break falls into default, which just breaks.
		case 10006:
			String appid = bundle.getString("appid");
			String actionid = bundle.getString("actionid");
			long timestamp = bundle.getLong("timestamp");

			Log.d("GetuiSdkDemo", "appid = " + appid);
			Log.d("GetuiSdkDemo", "actionid = " + actionid);
			Log.d("GetuiSdkDemo", "timestamp = " + timestamp);
		default:
			break;
		}
	}
	boolean flag1;

	/**
	 * The anonymous listeners read sourceid and pool through the enclosing instance at callback
	 * time, so they see the values assigned in onReceive.
	 */
	int sourceid = 0;
	SoundPool pool = null;

	{
		pool = null;
		sourceid = 0;
	}

	String[] total;

}
