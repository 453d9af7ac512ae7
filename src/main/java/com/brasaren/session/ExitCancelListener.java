/*
 * Handles the quit dialog's return-to-game button: it dismisses the dialog, then calls cancelExit
 * on the game's listener when one was given.
 */
package com.brasaren.session;

import android.content.DialogInterface;

import com.brasaren.callback.IGameQuitDialogIntetface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
	
	private final IGameQuitDialogIntetface listener;
	
	ExitCancelListener(SdkDelegate delegate, IGameQuitDialogIntetface listener) {
		this.listener=listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (listener != null) {
			listener.cancelExit();
		}
	}
}
