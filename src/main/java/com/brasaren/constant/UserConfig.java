/*
 * Holds process-wide mutable static session state (logged-in user, init info, role data, SDK
 * callback) that the request classes read directly, so init and login must fill it first.
 */
package com.brasaren.constant;

import com.brasaren.callback.IXYGameSdkCallBack;
import com.brasaren.entity.InitInfo;
import com.brasaren.entity.UserExtraData;
import com.brasaren.entity.UserInfoBean;

public class UserConfig {
    //所有基于个人SDK的数据全局变量

    public static UserInfoBean userInfoBean;

    public static boolean sIsInited = false;

    public static InitInfo initInfo;


    public static UserExtraData userExtraData;

    public static IXYGameSdkCallBack ixyGameSdkCallBack;

    public static String sdktype;

    /**
     * Resets the session fields but leaves sdktype and saveDownFilePath unchanged.
     */
    public static void exitCleanData() {
        userInfoBean = null;
        sIsInited = false;
        userExtraData = null;
        initInfo = null;
        ixyGameSdkCallBack = null;
    }


    public static String saveDownFilePath;

}
