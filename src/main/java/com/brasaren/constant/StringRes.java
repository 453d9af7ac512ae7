/*
 * Fixed error message texts; PayOrderCallback logs DATAERROR on parse failure.
 */
package com.brasaren.constant;

public class StringRes {
    public static final String NETERROR="网络正忙";
    public static final String DATAERROR = "数据解析错误";
    public static final String GETINDETITYERROR = "获取验证码失败";
}
