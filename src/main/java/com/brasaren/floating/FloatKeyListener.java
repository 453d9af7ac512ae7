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
		// Key code 4 is the Android back key. Returning false in both branches leaves the event to
		// other handlers.
		if (keyCode == 4) {
			this.view.removeAllWindow();
			return false;
		} else {
			return false;
		}
	}
}
