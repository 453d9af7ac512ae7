/*
 * Result of a page's JS call for its host page; the chosen constructor fixes type, 1 with
 * funcEvent or 2 alone.
 */
package com.sdk.tysdk.bean;

import com.sdk.tysdk.event.WebViewFuncEvent;

/**
 * 网页 JS 调用后交给网页所在页面的结果。type 1：显示或隐藏标题栏按钮（funcEvent）；type 2：关闭网页
 */
public class JSCallBackBean {
    public int type;
    public WebViewFuncEvent funcEvent;

    /**
     * 关闭网页
     */
    public JSCallBackBean() {
        this.type = 2;
    }

    public JSCallBackBean(WebViewFuncEvent funcEvent) {
        this.type = 1;
        this.funcEvent = funcEvent;
    }
}
