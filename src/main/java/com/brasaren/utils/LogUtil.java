/*
 * Wraps android.util.Log at the info and error levels and prints only while BrasaRen.isDebug()
 * returns true.
 */
package com.brasaren.utils;

import android.util.Log;

import com.brasaren.GameSDK.BrasaRen;

/**
 * 日志输出，只在 BrasaRen.isDebug() 时打印
 */
public final class LogUtil {

	public static void i(String tag, String msg) {
		if (BrasaRen.isDebug()) {
			// String.valueOf turns a null msg into the text "null", because Log rejects a null
			// message.
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (BrasaRen.isDebug()) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
