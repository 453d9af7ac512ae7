package com.brasaren.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Closes the dialog on the back key and consumes it; other keys pass on.
 */
final class DeleteAccountKeyListener implements
		android.content.DialogInterface.OnKeyListener {
	DeleteAccountKeyListener(DeleteAccountDialog deleteAccountDialog) {
		dialog = deleteAccountDialog;
	}

	public final boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent) {
		if (i == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			return true;
		} else {
			return false;
		}
	}

	private DeleteAccountDialog dialog;
}
