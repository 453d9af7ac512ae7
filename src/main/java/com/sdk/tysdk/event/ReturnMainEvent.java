package com.sdk.tysdk.event;

/**
 * 返回用户中心首页
 */
public class ReturnMainEvent {
}
