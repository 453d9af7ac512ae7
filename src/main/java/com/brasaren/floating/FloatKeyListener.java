package com.brasaren.floating;

import android.view.KeyEvent;
import android.view.View;

final class FloatKeyListener implements View.OnKeyListener {

	private FloatView view;

	FloatKeyListener(FloatView view) {
		this.view = view;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Returning false in both branches leaves the event to other handlers.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.view.removeAllWindow();
			return false;
		} else {
			return false;
		}
	}
}
