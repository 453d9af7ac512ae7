/*
 * Holds the URL and title for the in-SDK web page.
 */
package com.sdk.tysdk.bean;

/**
 * 打开网页页面的参数
 */
public class TYWebParam {
    public String url;
    public String title;
}
