/*
 * Stores role and server details for a game session plus an int dataType naming the kind of event.
 * Most string getters substitute a fixed default when the stored value is null or empty, and
 * toString adds a text label for dataType.
 */
package com.brasaren.entity;

import android.text.TextUtils;

/**
 * 用户所携带的数据封装类
 */
public class UserExtraData {
    /**
     * Each field initializer matches the getter's fallback, so a value cleared to null or "" reads
     * back as the default; for example, setRoleID("") followed by getRoleID() returns "1".
     */
    private String roleID = "1";

    private String roleName = "无角色";
    private String roleLevel = "0";
    private String roleGendar = "2";
    private String serverID = "1";
    private String serverName = "无区服";
    private String moneyNum = "0";
    /**
     * This field has no initializer, so it starts null, and getOtherInfo returns "" for it.
     */
    private String otherInfo;
    /**
     * Defaults to 0, which equals TYPE_SELECT_SERVER, so an object never given a type reads as a
     * server selection.
     */
    private int dataType;
    /**
     * getLevelName has no fallback, so after setLevelName(null) it returns null.
     */
    private String levelName = "无等级名称";

    public int getDataType() {
        return dataType;
    }

    public String getLevelName() {
        return levelName;
    }

    /**
     * TextUtils.isEmpty counts both null and a zero-length string as empty, but a string of spaces
     * is not empty and is returned as is.
     */
    public String getMoneyNum() {
        if (TextUtils.isEmpty(moneyNum))
            return "0";
        return moneyNum;
    }

    public String getOtherInfo() {
        if (TextUtils.isEmpty(otherInfo))
            return "";
        return otherInfo;
    }

    public String getRoleGendar() {
        if (TextUtils.isEmpty(roleGendar))
            return "2";
        return roleGendar;
    }

    public String getRoleID() {
        if (TextUtils.isEmpty(roleID))
            return "1";
        return roleID;
    }

    public String getRoleLevel() {
        if (TextUtils.isEmpty(roleLevel))
            return "0";
        return roleLevel;
    }

    public String getRoleName() {
        if (TextUtils.isEmpty(roleName))
            return "无角色";
        return roleName;
    }

    public String getServerID() {
        if (TextUtils.isEmpty(serverID))
            return "1";
        return serverID;
    }

    public String getServerName() {
        if (TextUtils.isEmpty(serverName))
            return "无区服";
        return serverName;
    }

    /**
     * toString matches the codes 0 to 4; any other value leaves the label null.
     */
    public static final int TYPE_SELECT_SERVER = 0;
    public static final int TYPE_CREATE_ROLE = 1;
    public static final int TYPE_ENTER_GAME = 2;
    public static final int TYPE_LEVEL_UP = 3;
    public static final int TYPE_EXIT_GAME = 4;



    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setRoleGendar(String roleGendar) {
        this.roleGendar = roleGendar;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        // Reads the raw fields, not the getters, so stored null or empty values print as they are,
        // without defaults. For example, dataType 7 with roleID null gives "dataType=7=null,
        // roleID='null'".
        String dataHint=null;
        switch (dataType){
            case TYPE_ENTER_GAME:
                dataHint="进入游戏";
                break;
            case TYPE_CREATE_ROLE:
                dataHint="选创建角色";
                break;
            case TYPE_EXIT_GAME:
                dataHint="退出游戏";
                break;
            case TYPE_LEVEL_UP:
                dataHint="等级提升";
                break;
            case TYPE_SELECT_SERVER:
                dataHint="选择服务器";
                break;
            default:
                break;
        }
        return "UserExtraData{" +
                "dataType=" + dataType + "=" + dataHint+
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleGendar='" + roleGendar + '\'' +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", moneyNum='" + moneyNum + '\'' +
                ", otherInfo='" + otherInfo + '\'' +
                '}';
    }
}
