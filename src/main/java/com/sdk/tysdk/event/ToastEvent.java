/*
 * Carries the toast text; null is stored as given.
 */
package com.sdk.tysdk.event;

/**
 * 在页面之上显示 toast
 */
public class ToastEvent {
    public String msg;

    public ToastEvent(String msg) {
        this.msg = msg;
    }
}
