package com.sdk.tysdk.event;

/**
 * 按 action 和 uri 打开第三方应用
 */
public class SchemeOpenAppEvent {
    public String action;
    public String uri;

    /**
     * Either value may be null; nothing is checked here.
     */
    public SchemeOpenAppEvent(String action, String uri) {
        this.action = action;
        this.uri = uri;
    }
}
