/*
 * Contract for showing, dismissing and messaging from an account dialog with a RegistCallback.
 */
package com.brasaren.dialog;

import android.app.Activity;

public interface AccountView {
	void dismiss(Activity activity);
	void showWithData(Activity activity, RegistCallback callback);
	void showMessage(String message);
}
