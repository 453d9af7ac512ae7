package com.sdk.tysdk.event;

/**
 * 打开宇币充值页面
 */
public class ToTybEvent {
}
