/*
 * Click handler for the floating button that works on the FloatView's shared fields. It starts a
 * ten-second translate animation that keeps its end state, reattaches the view's touch listener
 * and resets the view.
 */
package com.brasaren.floating;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class FloatClickListener implements View.OnClickListener {

	private FloatView view;

	FloatClickListener(FloatView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		TranslateAnimation translateAnimation;
		if ( this.view.side == this.view.leftSide ) {
		translateAnimation = new TranslateAnimation(0, 0, 0, 0);
		} else {
		translateAnimation = new TranslateAnimation(0, 0, 0, 0);
		}
		translateAnimation.setDuration(10000);
		translateAnimation.setFillAfter(true);
		this.view.floatButton.startAnimation(translateAnimation);
		this.view.floatButton.setOnTouchListener(this.view.touchListener);
		this.view.resetFloatView();
		// Skipped when floatLayout is null, since there is then no window to push the layout
		// params to.
		if (this.view.floatLayout != null) {
		this.view.wManager.updateViewLayout(this.view.floatLayout, this.view.layoutParams);
		}
		this.view.floatButton.setOnTouchListener(this.view.touchListener);
	}
}
