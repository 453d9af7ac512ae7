/*
 * Backs up the most recently logged-in account to a file on external storage when read/write
 * permission is held. Without it, the method requests the permission and stops, so the backup
 * happens only on a later call.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;

import com.sdk.tysdk.db.UserInfo;
import com.sdk.tysdk.db.impl.UserLoginInfodao;

/**
 * SD 卡权限与账号备份
 */
public final class SdkInfoUtil {

    /**
     * 没有 SD 卡读写权限时申请（结果回到 activity 的 onRequestPermissionsResult）；
     * 有权限时把最近登录的账号备份到 SD 卡文件（WriteToFileUtils）
     */
    public static void requestPermissions_configAndSavaeData(Activity activity, int requestCode) {
        if (!PermissionUtil.canREAD_WRITE(activity)) {
            PermissionUtil.requestPermissions_EXTERNAL_STORAGE(activity, requestCode);
            return;
        }
        UserInfo last = UserLoginInfodao.getInstance(activity).getUserInfoLast();
        // A null means no login has been recorded, so there is nothing to save.
        if (last != null) {
            WriteToFileUtils.saveUserInfo(last.username, last.password);
        }
    }
}
