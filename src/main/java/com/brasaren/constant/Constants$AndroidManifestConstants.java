package com.brasaren.constant;

public class Constants$AndroidManifestConstants {

    /**
     * VERSION_ID用于标识当前使用API版本
     */
    public static String PAPA_VERSION_ID = "PAPA_VERSION_ID";

    /**
     * 分配的应用ID
     */
    public static String PAPA_GAME_ID = "PAPA_GAME_ID";
    /**
     * 分配的秘钥
     */
    public static String PAPA_API_KEY = "PAPA_API_KEY";
    /**
     * 渠道账户信息
     */
    public static String PAPA_ACCOUN_TNUMBER = "PAPA_ACCOUN_TNUMBER";
    public static String PAPA_DEACON_ID = "PAPA_DEACON_ID";


}
