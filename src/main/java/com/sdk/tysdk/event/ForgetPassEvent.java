package com.sdk.tysdk.event;

/**
 * 忘记支付密码，打开找回支付密码页面
 */
public class ForgetPassEvent {
}
