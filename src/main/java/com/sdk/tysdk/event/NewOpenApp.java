/*
 * Holds the page's launch parameters as one unparsed string.
 */
package com.sdk.tysdk.event;

/**
 * 按网页给的参数打开第三方应用
 */
public class NewOpenApp {
    public String params;

    public NewOpenApp(String params) {
        this.params = params;
    }
}
