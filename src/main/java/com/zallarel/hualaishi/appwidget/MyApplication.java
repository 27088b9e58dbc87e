/*
 * Process-wide application object. onCreate publishes the instance and initialises ImageLoader.
 * getAdapter lazily creates one shared EncryptManager. addAcitivty and closeActivity keep a list
 * of screens that are finished together. getInstance returns null until onCreate has run.
 */
package com.zallarel.hualaishi.appwidget;

import java.util.LinkedList;
import java.util.List;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zallarel.hualaishi.utils.EncryptManager;

/**
 * 应用入口（清单里的 android:name）：保存全局实例（Settings 用它取 SharedPreferences），
 * 初始化图片加载器，持有钱包加密用的 EncryptManager，并记下钱包开户流程里的界面以便一起关闭。
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	private EncryptManager encryptManager;
	private final List<Activity> activityList = new LinkedList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first in onCreate, which Android runs before any activity is created. Code in
		// activities can therefore rely on getInstance.
		instance = this;
		// The default configuration must be set up here, before any
		// ImageLoader.getInstance().displayImage call elsewhere.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 取全局共享的对象，目前只有 EncryptManager（整个进程一个，会话密钥跟着它）。
	 */
	public synchronized <T> T getAdapter(Class<T> clazz) {
		// EncryptManager is the only supported class, and any other class throws. Because the
		// method is synchronized, concurrent first calls still create one instance.
		if (clazz == EncryptManager.class) {
			if (encryptManager == null) {
				encryptManager = new EncryptManager();
			}
			return clazz.cast(encryptManager);
		}
		throw new IllegalArgumentException("no adapter for " + clazz);
	}

	/** 记下一个界面，closeActivity() 时一起关闭 */
	public void addAcitivty(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭所有记下的界面 */
	public void closeActivity() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after finishing, so a second call does not finish the same activities again and
		// the list no longer holds them.
		activityList.clear();
	}
}
