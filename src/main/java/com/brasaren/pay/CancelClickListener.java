/*
 * A click handler that dismisses the payment password dialog without calling its callback, so the
 * password entered is dropped.
 */
package com.brasaren.pay;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	private PayPasswordDialog dialog = null;

	CancelClickListener(PayPasswordDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
