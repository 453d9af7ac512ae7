package com.sdk.tysdk.event;

/**
 * 切换账号
 */
public class SwitchUserEvent {
}
