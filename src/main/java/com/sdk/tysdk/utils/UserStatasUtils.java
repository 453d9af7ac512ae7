/*
 * Logout only clears the session data held by TYAppService. Nothing here touches storage or the
 * UI.
 */
package com.sdk.tysdk.utils;

import android.content.Context;

import com.sdk.tysdk.ui.TYAppService;

/**
 * 用户状态
 */
public final class UserStatasUtils {

    /** 退出登录：清掉会话数据（悬浮按钮在 TYActivity.onStart 时已收起，切换账号时不再显示） */
    public static void logout(Context context) {
        TYAppService.clearServiceData();
    }
}
