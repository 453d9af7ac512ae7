/*
 * Actions the registration dialog calls: close, phone registration, username account creation, and
 * SMS code request.
 */
package com.brasaren.dialog;

import android.app.Activity;

public interface RegistCallback {
	void close(Activity activity);
	void register(String mobile, String identity, String password, Activity activity);
	void createAccount(String account, String password, Activity activity);
	void sendSmsCode(String phone, Activity activity);
}
