package com.sdk.tysdk.utils;

/**
 * 设备信息（TYAppService.dm）；树中只用到这个类型本身
 */
public class DeviceMsg {
}
