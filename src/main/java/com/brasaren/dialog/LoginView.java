/*
 * Operations for showing, wiring a controller to, messaging from and closing the login dialog.
 */
package com.brasaren.dialog;

import android.app.Activity;

public interface LoginView {
	void show(Activity activity);
	void setCallback(LoginController callback);
	void showMessage(String message);
	void dismiss(Activity activity);
}
