/*
 * Outcomes the waiting dialog reports: the wait ended, or the user switched accounts.
 */
package com.brasaren.dialog;

import android.app.Activity;

/**
 * 等待界面回调
 */
public interface WaitProgressCallback {
	
	void onWaitTimeout(Activity activity);
	
	void onChangeAccount(Activity activity);
}
