package com.brasaren.floating;

import android.view.WindowManager;
import android.widget.PopupWindow;

final class FloatDismissListener implements PopupWindow.OnDismissListener {

	private FloatView view;

	FloatDismissListener(FloatView view) {
		this.view = view;
	}

	@Override
	public final void onDismiss() {
		this.view.resetFloatView();
		// The window shrinks back to the button once the popup closes.
		this.view.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		this.view.updateViewPosition();
		// The button tucks away again 5 s after the menu closes unless it is touched.
		this.view.hideTimer.start();
	}
}
