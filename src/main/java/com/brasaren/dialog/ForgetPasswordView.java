/*
 * Operations for showing, wiring a callback to, messaging from and closing the forgot-password
 * dialog.
 */
package com.brasaren.dialog;

import android.app.Activity;

public interface ForgetPasswordView {
	void show(Activity activity);
	void setCallback(ForgetPasswordCallback callback);
	void showMessage(String message);
	void dismiss(Activity activity);
}
