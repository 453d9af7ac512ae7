package com.sdk.tysdk.event;

/**
 * “我的”页面被重新显示，需要刷新
 */
public class UpdateMineEvent {
}
