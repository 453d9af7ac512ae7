package com.sdk.tysdk.event;

/**
 * 领取优惠券后账户资产有变化
 */
public class PropertyChangeEvent {
}
