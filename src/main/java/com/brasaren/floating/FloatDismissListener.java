package com.brasaren.floating;

import android.widget.PopupWindow;

final class FloatDismissListener implements PopupWindow.OnDismissListener {

	private FloatView view;

	FloatDismissListener(FloatView view) {
		this.view = view;
	}

	@Override
	public final void onDismiss() {
		this.view.resetFloatView();
		// -2 is WRAP_CONTENT, so the window shrinks back to the button once the popup closes.
		this.view.layoutParams.width = -2;
		this.view.updateViewPosition();
		// The button tucks away again 5 s after the menu closes unless it is touched.
		this.view.hideTimer.start();
	}
}
