package com.sdk.tysdk.event;

/**
 * 关闭 SDK 界面（TYActivity）
 */
public class FinishSDkEvent {
}
