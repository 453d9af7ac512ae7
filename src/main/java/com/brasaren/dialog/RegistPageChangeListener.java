/*
 * Keeps the dialog in step when the user swipes between its two pages. A newly selected page sets
 * mode and goes through switchMode, which updates the tabs and slides the indicator. The
 * animations are created lazily and shared with the tab-click path in RegistDialog.
 */
package com.brasaren.dialog;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

final class RegistPageChangeListener implements ViewPager.OnPageChangeListener {
	private RegistDialog dialog;
	
	RegistPageChangeListener(RegistDialog registDialog) {
		dialog = registDialog;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Mode is set before switchMode, which writes the same value again.
		dialog.mode = position;
		if (position == 0) {
			if (dialog.toPhoneAnimation == null) {
				dialog.toPhoneAnimation = new TranslateAnimation(dialog.indicatorOffset, 0, 0, 0);
			}
			dialog.switchMode(dialog.toPhoneAnimation, true, 0);
		} else {
			if (dialog.toUsernameAnimation == null) {
				dialog.indicatorOffset = dialog.phoneTabButton.getWidth();
				dialog.toUsernameAnimation = new TranslateAnimation(0, dialog.indicatorOffset, 0, 0);
			}
			dialog.switchMode(dialog.toUsernameAnimation, false, 1);
		}
	}
}
