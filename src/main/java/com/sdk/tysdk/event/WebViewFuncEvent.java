/*
 * Hiding uses the one-argument constructor, which leaves name, url and func null; showing passes
 * all four values.
 */
package com.sdk.tysdk.event;

/**
 * 网页要求显示（isShow 为 true，带按钮名、地址和回调函数）或隐藏标题栏上的功能按钮
 */
public class WebViewFuncEvent {
    public boolean isShow;
    public String name;
    public String url;
    public String func;

    public WebViewFuncEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public WebViewFuncEvent(boolean isShow, String name, String url, String func) {
        this.isShow = isShow;
        this.name = name;
        this.url = url;
        this.func = func;
    }
}
