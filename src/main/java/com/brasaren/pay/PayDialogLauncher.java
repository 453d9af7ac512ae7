package com.brasaren.pay;

import android.app.Activity;

/**
 * 支付密码窗口抽象类
 * 
 */
public interface PayDialogLauncher {

	/**
	 * 显示支付密码确认窗口
	 * 
	 * @param ctx
	 * @param callback
	 */
	public void showPasswordDialog(Activity ctx, PayPasswordCallback callback);
}
