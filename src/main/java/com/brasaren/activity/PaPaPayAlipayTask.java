/*
 * Runs one Alipay SDK payment for an order string and posts the raw result back to the
 * PaPaPayActivity handler as a ZFB_SDK_PAY_FLAG message.
 */
package com.brasaren.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class PaPaPayAlipayTask implements Runnable {
	private PaPaPayActivity activity;
	private final String orderInfo;

	PaPaPayAlipayTask(PaPaPayActivity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public final void run() {
		// pay() returns only when the payment flow ends, so the result is sent through the handler
		// rather than used here.
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(orderInfo, true);

		Message msg = new Message();
		msg.what = PaPaPayActivity.ZFB_SDK_PAY_FLAG;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
};
