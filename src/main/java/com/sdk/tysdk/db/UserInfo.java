package com.sdk.tysdk.db;

/**
 * 保存过的账号（数据库与 SD 卡文件共用）
 */
public class UserInfo {
    /**
     * Shared by the SQLite store and the SD card file, so keep both formats in step.
     */
    public String username;
    public String password;
}
