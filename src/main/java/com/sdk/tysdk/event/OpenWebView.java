/*
 * Carries the address to open in a browser; nothing here checks it.
 */
package com.sdk.tysdk.event;

/**
 * 用浏览器打开网址
 */
public class OpenWebView {
    public String url;

    public OpenWebView(String url) {
        this.url = url;
    }
}
