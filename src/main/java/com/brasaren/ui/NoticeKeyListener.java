/*
 * Key listener for NoticeDialog that returns true for every key, including back, so no key press
 * reaches the dialog's own handling.
 */
package com.brasaren.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class NoticeKeyListener implements
		android.content.DialogInterface.OnKeyListener {
	NoticeKeyListener(NoticeDialog noticeDialog) {
	}

	public final boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent) {
		return true;
	}

}
