/*
 * Thin wrapper around OkGo. okGoInit must run once with the Application before any request is
 * made. Each engine stamps its form POSTs with its own tag.
 */
package com.brasaren.net;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

/**
 * SDK 内部网络请求：以表单 POST 参数，按 tag 标记以便取消，回调在主线程
 */
public final class OkGoNetEngine {
	private final Object tag;

	private OkGoNetEngine(Object tag) {
		this.tag = tag;
	}

	public static void okGoInit(Application application) {
		OkGo.init(application);
	}

	/**
	 * @param context 发起请求的界面，可以为空
	 * @param tag     请求的标记，cancelTag 按它取消
	 */
	public static OkGoNetEngine getInstance(Context context, Object tag) {
		// Makes a new engine on every call. Only the tag is kept.
		return new OkGoNetEngine(tag);
	}

	public void postInsideRequest(String url, HttpParams params, StringCallback callback) {
		OkGo.post(url).tag(tag).params(params).execute(callback);
	}

	/**
	 * 下单请求，与其他内部请求一样以表单提交
	 */
	public void postInsideCreateOrderRequest(String url, HttpParams params, StringCallback callback) {
		postInsideRequest(url, params, callback);
	}

	public void cancelTag(Object tag) {
		// Cancels by the argument, not by this engine's tag, so it stops every OkGo request
		// carrying that tag, whichever engine sent it.
		OkGo.getInstance().cancelTag(tag);
	}
}
