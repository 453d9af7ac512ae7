/*
 * Carries the page's auto-login choice as a single flag.
 */
package com.sdk.tysdk.event;

/**
 * 网页设置是否自动登录
 */
public class AutoLoginEvent {
    public boolean isAutoLogin;

    public AutoLoginEvent(boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }
}
