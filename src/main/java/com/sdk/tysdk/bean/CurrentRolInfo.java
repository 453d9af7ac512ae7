package com.sdk.tysdk.bean;

import java.io.Serializable;

/**
 * 登录信息中的 currentRolInfo（当前角色），SDK 内没有读取的字段
 */
public class CurrentRolInfo implements Serializable {
}
