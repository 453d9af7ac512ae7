/*
 * A plain carrier for a prompt the page asks for; the public fields are set once in the
 * constructor.
 */
package com.sdk.tysdk.event;

/**
 * 网页要求显示的提示框：isSuc 为网页 param4 == 1，p1 标题，p2 内容，p3 按钮文字
 */
public class DialogEvent {
    public boolean isSuc;
    public String p1;
    public String p2;
    public String p3;

    public DialogEvent(boolean isSuc, String p1, String p2, String p3) {
        this.isSuc = isSuc;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }
}
