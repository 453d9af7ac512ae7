/*
 * The single public field holds the payment address returned with the order.
 */
package com.sdk.tysdk.bean;

/**
 * 官方微信支付下单结果：officialweixinconfig 是要在浏览器打开的支付地址
 */
public class WXGFBean {
    public String officialweixinconfig;
}
