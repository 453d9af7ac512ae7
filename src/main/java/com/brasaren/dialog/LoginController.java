/*
 * Actions the login dialog delegates: opening register or forgot-password screens, logging in, and
 * supplying saved accounts.
 */
package com.brasaren.dialog;

import android.app.Activity;

import java.util.List;

public interface LoginController {
	void showRegister(Activity activity);
	
	void showForgetPassword(String userName, Activity activity);
	
	void login(String mobile, String password, Activity activity);
	
	List getAccounts(Activity activity);
}
