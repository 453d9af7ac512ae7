package com.sdk.tysdk.bean;

import java.io.Serializable;

/**
 * sdk.init 的 adlist 中的一条广告，SDK 内没有读取的字段
 */
public class ADListBean implements Serializable {
}
