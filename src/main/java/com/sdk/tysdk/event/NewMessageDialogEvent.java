/*
 * Carries the title, body and close-button text for the message box, all set once in the
 * constructor.
 */
package com.sdk.tysdk.event;

/**
 * 网页要求显示的消息框
 */
public class NewMessageDialogEvent {
    public String title;
    public String content;
    public String closeText;

    public NewMessageDialogEvent(String title, String content, String closeText) {
        this.title = title;
        this.content = content;
        this.closeText = closeText;
    }
}
