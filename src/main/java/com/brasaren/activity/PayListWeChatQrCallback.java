/*
 * Finishes the PayListHandler's activity when the user confirms the WeChat QR-code popup.
 */
package com.brasaren.activity;

import com.brasaren.ui.QrConfirmCallback;

final class PayListWeChatQrCallback implements QrConfirmCallback {
	private PayListHandler handler;

	PayListWeChatQrCallback(PayListHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onConfirm() {
		handler.activity.finish();
	}
}
