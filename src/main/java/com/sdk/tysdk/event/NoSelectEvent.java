package com.sdk.tysdk.event;

/**
 * 选择优惠券页面选了“不使用优惠券”
 */
public class NoSelectEvent {
}
