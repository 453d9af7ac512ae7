/*
 * Finishes the PayListHandler's activity when the user confirms the Alipay QR-code popup.
 */
package com.brasaren.activity;

import com.brasaren.ui.QrConfirmCallback;

final class PayListAliPayQrCallback implements QrConfirmCallback {
	private PayListHandler handler;

	PayListAliPayQrCallback(PayListHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onConfirm() {
		handler.activity.finish();
	}
}
