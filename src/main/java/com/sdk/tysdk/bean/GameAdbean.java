package com.sdk.tysdk.bean;

import java.io.Serializable;

/**
 * sdk.init 的 popup 中的一条弹窗，SDK 内没有读取的字段
 */
public class GameAdbean implements Serializable {
}
