/*
 * Single three-second countdown for WaitProgressDialog whose finish closes the dialog only if
 * clearState has already run.
 */
package com.brasaren.dialog;

import android.os.CountDownTimer;

/**
 * 等待界面倒计时
 */
final class WaitProgressTimer extends CountDownTimer {
	
	private WaitProgressDialog waitDialog;
	
	WaitProgressTimer(WaitProgressDialog waitDialog,
			long millisInFuture, long countDownInterval) {
		super(3000, 3000);
		this.waitDialog = waitDialog;
	}
	
	@Override
	public void onFinish() {
		// If showing is still true, clearState has not run yet, so the timer only clears the flag
		// and leaves closing to clearState.
		if(!waitDialog.showing){
			if(waitDialog.notifyOnExit){
				waitDialog.notifyOnExit = false;
				WaitProgressDialog.callback.onWaitTimeout(waitDialog.activity);
			}
			waitDialog.dismissDialog(waitDialog.activity);
		}
		waitDialog.showing = false;
	}

	@Override
	public void onTick(long millisUntilFinished) {}
	
}
