package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.JSCallBackBean;

/**
 * 网页 JS 调用 SDK 后交给网页所在页面处理
 */
public interface OnJSCallBack {
    void onCallBack(JSCallBackBean callback);

    /**
     * 跳转到 SDK 页面：action 与 actionurl
     */
    void jump(String action, String url);

    /**
     * The web page asked to go back; the hosting page decides what that means.
     */
    void onWebBack();
}
