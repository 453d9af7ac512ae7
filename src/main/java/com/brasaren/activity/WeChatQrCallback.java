/*
 * Finishes the PaPaPayHandler's activity when the user confirms the WeChat QR-code popup.
 */
package com.brasaren.activity;

import com.brasaren.ui.QrConfirmCallback;

final class WeChatQrCallback implements QrConfirmCallback {
	private PaPaPayHandler handler;

	WeChatQrCallback(PaPaPayHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onConfirm() {
		handler.activity.finish();
	}
}
