package com.brasaren.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Closes the dialog on back key code 4 and consumes it; other keys pass on.
 */
final class DeleteAccountKeyListener implements
		android.content.DialogInterface.OnKeyListener {
	DeleteAccountKeyListener(DeleteAccountDialog deleteAccountDialog) {
		dialog = deleteAccountDialog;
	}

	public final boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent) {
		if (i == 4) {
			dialog.dismiss();
			return true;
		} else {
			return false;
		}
	}

	private DeleteAccountDialog dialog;
}
