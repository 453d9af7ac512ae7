package com.sdk.tysdk.event;

/**
 * 关闭当前页面（TYActivity 弹出最上层 fragment）
 */
public class ClosAllEvent {
}
