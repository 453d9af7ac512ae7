/*
 * Carries the QQ number as text plus an int type, which nothing here interprets.
 */
package com.sdk.tysdk.event;

/**
 * 发起 QQ 聊天
 */
public class QQEvents {
    public String qq;
    public int type;

    public QQEvents(String qq, int type) {
        this.qq = qq;
        this.type = type;
    }
}
