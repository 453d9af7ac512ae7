/*
 * Close button handler for NoticeDialog: a click dismisses the notice.
 */
package com.brasaren.ui;

import android.view.View;

final class NoticeCloseListener implements android.view.View.OnClickListener {

	NoticeCloseListener(NoticeDialog noticeDialog) {
		dialog = noticeDialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}

	private NoticeDialog dialog;
}
