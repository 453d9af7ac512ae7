/*
 * Shows a short toast directly on the main thread. From any other thread it posts a message
 * carrying the text to a ToastHandler bound to the main looper, which is created on first use and
 * then kept.
 */
package com.brasaren.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * 显示 Toast；不在主线程时交给 ToastHandler 到主线程显示
 */
public final class ToastUtil {
	static Context context;
	private static ToastHandler handler;

	public static void showToast(Context context, String text) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// The static field keeps only the latest caller's context, and a later call from
			// another thread overwrites it.
			ToastUtil.context = context;
			if (handler == null) {
				handler = new ToastHandler(Looper.getMainLooper());
			}
			Message msg = handler.obtainMessage(0);
			Bundle data = new Bundle();
			// The text travels in the message Bundle under the key "TEXT".
			data.putString("TEXT", text);
			msg.setData(data);
			handler.sendMessage(msg);
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
