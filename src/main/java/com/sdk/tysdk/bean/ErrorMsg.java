/*
 * Holds the message of a failed request; OnetError builds on it.
 */
package com.sdk.tysdk.bean;

/**
 * 请求失败的信息
 */
public class ErrorMsg {
    public String msg;
}
