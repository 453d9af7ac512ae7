/*
 * Carries the download address for the new version, unvalidated.
 */
package com.sdk.tysdk.event;

/**
 * 版本更新，url 为下载地址
 */
public class VerEvent {
    public String url;

    public VerEvent(String url) {
        this.url = url;
    }
}
