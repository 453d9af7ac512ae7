/*
 * Checks a mobile number against a pattern: 11 digits, a leading 1, and a second digit from 3 to
 * 9; null fails.
 */
package com.sdk.tysdk.utils;

import java.util.regex.Pattern;

/**
 * 账号格式校验
 */
public final class AccountValidatorUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 11 位大陆手机号 */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
