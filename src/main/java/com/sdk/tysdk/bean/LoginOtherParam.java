package com.sdk.tysdk.bean;

import java.io.Serializable;

/**
 * 登录信息中的 pokergame，SDK 内没有读取的字段
 */
public class LoginOtherParam implements Serializable {
}
