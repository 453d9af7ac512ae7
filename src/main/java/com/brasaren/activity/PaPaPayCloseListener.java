/*
 * Finishes the PaPaPayActivity when the view this listener is attached to is clicked.
 */
package com.brasaren.activity;

import android.view.View;

final class PaPaPayCloseListener implements View.OnClickListener {
	private PaPaPayActivity activity;

	PaPaPayCloseListener(PaPaPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
