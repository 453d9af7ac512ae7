/*
 * Closes the PaPaPayHandler's activity when the user confirms the Alipay QR-code popup.
 */
package com.brasaren.activity;

import com.brasaren.ui.QrConfirmCallback;

final class AliPayQrCallback implements QrConfirmCallback {
	private PaPaPayHandler handler;

	AliPayQrCallback(PaPaPayHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onConfirm() {
		handler.activity.finish();
	}
}
