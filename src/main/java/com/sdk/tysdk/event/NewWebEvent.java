/*
 * Carries the URL and title for a web page opened inside the SDK.
 */
package com.sdk.tysdk.event;

/**
 * 在 SDK 内打开网页
 */
public class NewWebEvent {
    public String url;
    public String title;

    public NewWebEvent(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
