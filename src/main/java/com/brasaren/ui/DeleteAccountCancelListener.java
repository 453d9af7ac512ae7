/*
 * Cancel button handler for DeleteAccountDialog: a click only dismisses, so no delete message
 * reaches the handler.
 */
package com.brasaren.ui;

import android.view.View;

final class DeleteAccountCancelListener implements
		android.view.View.OnClickListener {

	DeleteAccountCancelListener(DeleteAccountDialog deleteAccountDialog) {
		dialog = deleteAccountDialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

	private DeleteAccountDialog dialog;
}
