/*
 * Actions the forgot-password dialog hands off: submitting a reset, requesting a code for a mobile
 * number, and returning to login.
 */
package com.brasaren.dialog;

import android.app.Activity;

/**
 * 忘记密码界面回调
 */
public interface ForgetPasswordCallback {
	
	void submitReset(String account, String mobile, String identity, 
			String newPassword, Activity activity);
	
	void requestCode(String mobile, Activity activity);
	
	void backToLogin(Activity activity);
}
