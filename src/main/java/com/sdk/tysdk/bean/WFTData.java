/*
 * Every field is a string with a plain getter and setter; one payment route reads pay_info and the
 * other reads the remaining three.
 */
package com.sdk.tysdk.bean;

/**
 * 微信支付下单结果：现在支付用 pay_info，威富通用 token_id、order_no 和 payamount
 */
public class WFTData {
    private String pay_info;
    /**
     * payamount is text; parse it before comparing it with a number.
     */
    private String payamount;
    private String token_id;
    private String order_no;

    public String getPay_info() {
        return pay_info;
    }

    public void setPay_info(String pay_info) {
        this.pay_info = pay_info;
    }

    public String getPayamount() {
        return payamount;
    }

    public void setPayamount(String payamount) {
        this.payamount = payamount;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
}
