/*
 * Interface through which a delete-account dialog is shown on an Activity.
 */
package com.brasaren.ui;

import android.app.Activity;

public interface DeleteAccountView {
	void showDeleteDialog(Activity activity);
}
