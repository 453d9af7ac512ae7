/*
 * Handler on the given looper; no message code has a case, so every message returns at once.
 */
package com.brasaren.floating;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class FloatServiceHandler extends Handler {
	FloatServiceHandler(FloatService service, Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			switch (message.what) {
			default:
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
