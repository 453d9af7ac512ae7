/*
 * Drives the sixty-second resend countdown on the forgot-password dialog's code button, writing
 * the button label and the dialog's shared secondsLeft counter directly.
 */
package com.brasaren.dialog;

import android.os.CountDownTimer;

/**
 * 忘记密码界面倒计时
 */
final class ForgetCodeTimer extends CountDownTimer {
	
	ForgetCodeTimer(ForgetPasswordDialog forgetDialog,
			long millisInFuture, long countDownInterval) {
		super(60000, 1000);
		this.forgetDialog = forgetDialog;
	}

	private ForgetPasswordDialog forgetDialog;

	@Override
	public void onFinish() {
		forgetDialog.getCodeButton.setText("获取验证码");
		forgetDialog.getCodeButton.setClickable(true);
		forgetDialog.secondsLeft = 59;
		cancel();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Shows the count before decrementing, so after onClick resets secondsLeft to 59 the first
		// label reads 59s.
		forgetDialog.getCodeButton.setText(forgetDialog.secondsLeft+"s后可以重新获取");
		forgetDialog.secondsLeft--;
	}

	
}
