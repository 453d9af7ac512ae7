/*
 * Shows toasts on the given Looper's thread: what 0 passes the bundle's TEXT entry, with
 * ToastUtil's shared context, to ToastUtil.showToast; other codes are ignored and exceptions only
 * printed.
 */
package com.brasaren.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ToastHandler extends Handler {

	ToastHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			try {
				ToastUtil.showToast(ToastUtil.context, msg.getData().getString(
						"TEXT"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
}
