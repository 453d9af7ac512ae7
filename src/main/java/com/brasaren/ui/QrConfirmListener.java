/*
 * Confirm button handler for QrCodePopup: it runs the callback when one was given, then closes the
 * popup.
 */
package com.brasaren.ui;

import android.view.View;

final class QrConfirmListener implements android.view.View.OnClickListener {
	QrConfirmListener(QrCodePopup qrCodePopup) {
		popup = qrCodePopup;
	}

	@Override
	public void onClick(View view) {
		if (null != popup.callback) {
			popup.callback.onConfirm();
		}
		popup.dismiss();
	}

	private QrCodePopup popup;
}
