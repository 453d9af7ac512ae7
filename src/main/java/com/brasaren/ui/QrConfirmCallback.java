/*
 * Callback that QrCodePopup invokes when its confirm button is pressed.
 */
package com.brasaren.ui;

public interface QrConfirmCallback {
	void onConfirm();
}
