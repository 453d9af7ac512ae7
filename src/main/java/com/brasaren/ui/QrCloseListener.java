/*
 * Cancel button handler for QrCodePopup: it closes the popup and then finishes its host activity.
 */
package com.brasaren.ui;

import android.view.View;

final class QrCloseListener implements android.view.View.OnClickListener {

	QrCloseListener(QrCodePopup qrCodePopup) {
		popup = qrCodePopup;
	}

	@Override
	public void onClick(View view) {
		popup.dismiss();
		popup.activity.finish();
	}

	private QrCodePopup popup;
}
