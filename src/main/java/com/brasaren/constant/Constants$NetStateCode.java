package com.brasaren.constant;

public class Constants$NetStateCode {

    //网络状态相关码
    // 请求成功码
    public static final int REQUSTSUCESS = 0;
    // 网络连接错误码
    public static final int NETERROR = 11001;
    // 数据解析错误码
    public static final int DATAANAEROOR = 11002;
    // 用户登录相关错误码
    public static final int LOGINERROR = 11003;
    // 连接服务器码
    public static final int CONNSERVICEERROR = 11004;
    // 注销登录码
    public final static int OUTLOGINEERROR = 11005;
}
