/*
 * Runs one Alipay SDK payment for an order string and posts the raw result to the PayListActivity
 * handler as a ZFB_SDK_PAY_FLAG message.
 */
package com.brasaren.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class PayListAlipayTask implements Runnable {
	private PayListActivity activity;
	private final String orderInfo;

	PayListAlipayTask(PayListActivity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public final void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(orderInfo, true);

		// pay() returns only after the payment flow ends, so the result travels back through the
		// handler.
		Message msg = new Message();
		msg.what = PayListActivity.ZFB_SDK_PAY_FLAG;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
};
