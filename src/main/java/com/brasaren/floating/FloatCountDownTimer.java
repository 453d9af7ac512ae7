/*
 * Five-second timer that, when it finishes and the menu is not showing, hides the tip view, moves
 * the floating button toward its side's edge and stops it from taking touches. The touch listener
 * starts the timer on release and cancels it on press, so it fires only after five idle seconds.
 */
package com.brasaren.floating;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.TranslateAnimation;

final class FloatCountDownTimer extends CountDownTimer {

	private FloatView view;

	FloatCountDownTimer(FloatView view, long p2, long p3) {
		// Duration and tick interval are both fixed at 5000 ms, whatever p2 and p3 hold.
		super(5000, 5000);
		this.view = view;
	}

	@Override
	public final void onFinish() {
		if (!this.view.isMenuShowing()) {
			// The left side shifts the button by -hideOffset and the right side by +hideOffset,
			// each time toward the edge it rests on.
			if (this.view.side == this.view.leftSide) {
				this.view.tipView.setVisibility(View.GONE);
				TranslateAnimation translateAnimation = new TranslateAnimation(-this.view.hideOffset, -this.view.hideOffset, 0, 0);
				translateAnimation.setDuration(10000);
				translateAnimation.setFillAfter(true);
				this.view.floatButton.startAnimation(translateAnimation);
				// With the touch listener removed, the shifted button no longer reacts to drags.
				this.view.floatButton.setOnTouchListener(null);
				if (this.view.floatLayout != null) {
					this.view.wManager.updateViewLayout(this.view.floatLayout, this.view.layoutParams);
				}
			} else {
				this.view.tipView.setVisibility(View.GONE);
				TranslateAnimation translateAnimation = new TranslateAnimation(this.view.hideOffset, this.view.hideOffset, 0, 0);
				translateAnimation.setDuration(10000);
				translateAnimation.setFillAfter(true);
				this.view.floatButton.startAnimation(translateAnimation);
				this.view.floatButton.setOnTouchListener(null);
				if (this.view.floatLayout != null) {
					this.view.wManager.updateViewLayout(this.view.floatLayout, this.view.layoutParams);
				}
			}
		}
	}

	/**
	 * Ticks do nothing; only onFinish acts.
	 */
	@Override
	public final void onTick(long millisUntilFinished) {

	}
}
