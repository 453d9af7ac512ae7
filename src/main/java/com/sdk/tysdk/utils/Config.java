package com.sdk.tysdk.utils;

/**
 * 服务器配置
 */
public final class Config {
    // 系统属性 tysdk.server.root 可指向别的服务器（测试和演示用本机的替身服务器），末尾不带 "/"
    public static final String TYY_BASE_URL = System.getProperty("tysdk.server.root", "http://tysdk.example");

    // 游戏的 appid：由 SDK 初始化时按游戏给的值设置
    public static String TYY_BASE_APPID = "YOUR_APPID";
}
