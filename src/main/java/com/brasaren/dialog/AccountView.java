package com.brasaren.dialog;

import android.app.Activity;

public interface AccountView {
	void show(Activity activity);
	void showWithData(Activity activity, RegistCallback callback);
	void showMessage(String message);
}
