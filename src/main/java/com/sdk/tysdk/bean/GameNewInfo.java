package com.sdk.tysdk.bean;

import java.io.Serializable;

/**
 * sdk.init 的 gameinfo（游戏信息），SDK 内没有读取的字段
 */
public class GameNewInfo implements Serializable {
}
