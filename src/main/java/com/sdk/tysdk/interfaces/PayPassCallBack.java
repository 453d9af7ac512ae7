package com.sdk.tysdk.interfaces;

/**
 * 支付密码输入框的回调
 */
public interface PayPassCallBack {
    /**
     * 忘记支付密码
     */
    void forget();

    /**
     * 输入了支付密码
     */
    void pay(String payPwd);
}
