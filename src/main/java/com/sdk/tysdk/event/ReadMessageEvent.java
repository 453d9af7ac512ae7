package com.sdk.tysdk.event;

/**
 * 有消息被标记为已读，侧边栏刷新红点
 */
public class ReadMessageEvent {
}
