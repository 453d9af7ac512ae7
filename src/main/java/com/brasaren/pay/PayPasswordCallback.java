package com.brasaren.pay;

import com.brasaren.entity.PayInfoNew;

/**
 * 支付密码确定回调
 * 
 */
public interface PayPasswordCallback {

	/**
	 * 支付密码确定后回调<br>
	 * 
	 * @param password
	 *            用户输入的支付密码
	 * @param payNew
	 *            支付信息
	 */
	public abstract void pay_pabi(String password, PayInfoNew payNew);
}
