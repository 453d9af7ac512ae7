/*
 * The one-argument constructor leaves webviewFunc null, which marks a payment with no page
 * function to call back.
 */
package com.sdk.tysdk.event;

/**
 * 发起了威富通支付：记下充值金额，以及支付结果要回调的网页函数（游戏支付页面没有）
 */
public class WFTPayEvent {
    public double money;
    public String webviewFunc;

    public WFTPayEvent(double money) {
        this.money = money;
    }

    public WFTPayEvent(double money, String webviewFunc) {
        this.money = money;
        this.webviewFunc = webviewFunc;
    }
}
