/*
 * Both amounts arrive as strings; parse them before doing any arithmetic.
 */
package com.sdk.tysdk.bean;

/**
 * 资金账户：宇币数量和余额
 */
public class NewZJInfo {
    public String tyb_num;
    public String balance;
}
