/*
 * Carries the clicked entry's URL and page title.
 */
package com.sdk.tysdk.event;

/**
 * 用户中心首页的入口被点击，打开网页
 */
public class MainItemEvent {
    public String url;
    public String title;

    public MainItemEvent(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
