/*
 * Counts down the 60 seconds before a new SMS code can be requested, writing the remaining seconds
 * onto the dialog's code button each second. When it finishes, it restores the button's label,
 * makes the button clickable again and resets the counter.
 */
package com.brasaren.dialog;

import android.os.CountDownTimer;

final class SmsCountDownTimer extends CountDownTimer {
	private RegistDialog dialog;
	
	SmsCountDownTimer(RegistDialog registDialog, long millisInFuture,
			long countDownInterval) {
		// The superclass always receives 60000 ms and a 1000 ms interval, whatever arguments are
		// passed.
		super(60000, 1000);
		dialog = registDialog;
	}
	
	@Override
	public final void onFinish() {
		dialog.getCodeButton.setText("获取验证码");
		dialog.getCodeButton.setClickable(true);
		dialog.countdownSeconds = 59;
		cancel();
	}
	
	@Override
	public final void onTick(long millisUntilFinished) {
		// Each tick shows the count and then decrements it, so the labels read 59, 58, and so on.
		dialog.getCodeButton.setText(dialog.countdownSeconds + "s后可以重新获取");
		dialog.countdownSeconds--;
	}
}
