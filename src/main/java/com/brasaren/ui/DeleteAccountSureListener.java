/*
 * Confirm button handler for DeleteAccountDialog: it sends message 2 to the dialog's handler with
 * the account index in a Bundle under "delete_index", then closes the dialog.
 */
package com.brasaren.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

final class DeleteAccountSureListener implements
		android.view.View.OnClickListener {
	DeleteAccountSureListener(DeleteAccountDialog deleteAccountDialog) {
		dialog = deleteAccountDialog;
	}

	@Override
	public void onClick(View view) {
		// The index travels in getData(), not obj, so the receiver must read it from the Bundle.
		Message message = dialog.handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("delete_index", dialog.deleteIndex);
		message.setData(bundle);
		message.what = 2;
		dialog.handler.sendMessage(message);
		dialog.dismiss();
	}

	private DeleteAccountDialog dialog;
}
