/*
 * Contract for an account dialog: show or dismiss it on an Activity, clear its state, and give it
 * a progress callback.
 */
package com.brasaren.ui;

import android.app.Activity;

import com.brasaren.dialog.WaitProgressCallback;

public interface AccountDialogController {
	
	void showDialog(Activity activity);


	void dismissDialog(Activity activity);
	
	void clearState();

	
	void setCallback(WaitProgressCallback progress);
}
