/*
 * Carries the group identifier as text to whoever handles the event.
 */
package com.sdk.tysdk.event;

/**
 * 加入 QQ 群
 */
public class QQGroupEvent {
    public String qqGroup;

    public QQGroupEvent(String qqGroup) {
        this.qqGroup = qqGroup;
    }
}
