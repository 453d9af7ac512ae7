/*
 * The constructor maps title, hint, btnName and content onto param1, param2, param3 and code in
 * that order, so argument order matters.
 */
package com.sdk.tysdk.event;

/**
 * 领取礼包提示：param1 标题，param2 提示，param3 按钮文字，code 礼包码内容
 */
public class GiftEvent {
    public String param1;
    public String param2;
    public String param3;
    public String code;

    public GiftEvent(String title, String hint, String btnName, String content) {
        this.param1 = title;
        this.param2 = hint;
        this.param3 = btnName;
        this.code = content;
    }
}
