package com.sdk.tysdk.event;

/**
 * 网页要求退出游戏
 */
public class ExitEvent {
}
