package com.sdk.tysdk.event;

/**
 * 刷新宇币和余额
 */
public class MoneyRefreshEvent {
}
