/*
 * Adapts loopj's JSON callbacks into typed callbacks. A successful HTTP 200 response is converted
 * by Gson into the type argument T of the concrete subclass and passed to onSuccess(T). Each
 * library failure callback collapses into the no-argument onFailure(). handleError lets subclasses
 * check the server's ret code in a BaseReturnInfo and show a toast for known errors.
 */
package com.zallarel.hualaishi.http;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.zallarel.hualaishi.bean.result.BaseReturnInfo;
import com.zallarel.hualaishi.utils.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class MyJsonHttpResponseHandler<T> extends JsonHttpResponseHandler {

	/**
	 * These codes are matched against BaseReturnInfo.ret in handleError.
	 */
	private static final int SUCCESS = 0;
	private static final int FAIL = 1;
	private static final int MSG_ERROR = 2;
	private static final int URL_ERROR = 1002;
	private static final int AC_ERROR = 1003;

	private Gson gson;
	private Context mContext;

	public MyJsonHttpResponseHandler(Context context) {
		this.mContext = context;
		gson = new Gson();
	}

	public T parsonJson(String jsonStr) {
		// Reads T from the concrete subclass: new MyJsonHttpResponseHandler<Foo>(ctx){...} yields
		// Foo. If the direct superclass is not parameterized, the cast throws. Inside onSuccess
		// that error is caught as a parse failure.
		Type type = getClass().getGenericSuperclass();
		Type trueType = ((ParameterizedType) type).getActualTypeArguments()[0];
		T rs = gson.fromJson(jsonStr, trueType);
		return rs;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,JSONObject response) {// 已经获得json结果
		super.onSuccess(statusCode, headers, response);
		System.out.println("-------------response-->" + response.toString());
		// 网络请求成功
		if (statusCode == 200) {
			T t = null;
			try {
				t = parsonJson(response.toString());
			} catch (Throwable e) {
				ToastUtil.showShort(mContext,"数据解析异常!");
			}
			if (t == null) {
				ToastUtil.showShort(mContext,"数据解析异常!");
			}
			// This runs even after a parse failure, so onSuccess(T) must handle a null result.
			onSuccess(t);
		} else {
			ToastUtil.showShort(mContext,"网络请求" + statusCode + "错误");
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		// Both failure overloads end here, so the status code and error body are not passed on.
		onFailure();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,Throwable throwable,JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		onFailure();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public abstract void onSuccess(T result);

	public abstract void onFailure();

	/**
	 * 判断是否出错
	 * @param context
	 *            上下文
	 * @param result
	 *            解析bean的父类
	 */
	protected boolean handleError(Context context,BaseReturnInfo result) {
		boolean isSuccess=false;
		if (result == null) {
			ToastUtil.showShort(context,"数据异常，请重试");
			return isSuccess;
		}
		switch (result.ret) {
		case SUCCESS:
			isSuccess = true;
			break;
		case FAIL:
			isSuccess = false;
			ToastUtil.showShort(context,result.msg);
			break;
		case MSG_ERROR:
			isSuccess = false;
			ToastUtil.showShort(context,result.msg);
			break;
			
		case URL_ERROR:
			isSuccess = false;
			ToastUtil.showShort(context,"请求地址不存在!");
			break;	
			
		case AC_ERROR:
			isSuccess = false;
			ToastUtil.showShort(context,"ac参数不能为空!");
			break;	
			
		default:
			ToastUtil.showShort(context,"未知错误");
			break;
		}
		return isSuccess;
	}
}
