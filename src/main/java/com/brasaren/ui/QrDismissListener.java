/*
 * Runs when QrCodePopup closes: it rereads the host window attributes and sets alpha back to 1.0,
 * undoing the 0.7 dim applied in showAt.
 */
package com.brasaren.ui;

import android.widget.PopupWindow;

final class QrDismissListener implements
		android.widget.PopupWindow.OnDismissListener {
	QrDismissListener(QrCodePopup qrCodePopup) {
		popup = qrCodePopup;
	}

	public final void onDismiss() {
		popup.layoutParams = popup.activity.getWindow().getAttributes();
		popup.layoutParams.alpha = 1.0f;
		popup.activity.getWindow().setAttributes(popup.layoutParams);
	}

	private QrCodePopup popup;
}
