/*
 * Carries the phone number as raw text; nothing here validates it.
 */
package com.sdk.tysdk.event;

/**
 * 拨打电话
 */
public class CallPhoneEvent {
    public String number;

    public CallPhoneEvent(String number) {
        this.number = number;
    }
}
