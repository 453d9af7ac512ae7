package com.brasaren.callback;

import com.brasaren.entity.UserInfoBean;

/**
 * Stored in UserConfig.ixyGameSdkCallBack; exitCleanData sets it to null, so it must be set again
 * after an exit.
 */
public interface IXYGameSdkCallBack {
    /**
     * 连接服务器成功
     * @param msg
     */
    public void onConnServiceSuccess(String msg);

    /**
     * 登录成功
     * @param userInfoBean
     */
    public void onLoginSuccess(UserInfoBean userInfoBean);

    /**
     * 注销成功
     * @param userInfoBean
     */
    public void onOutLoginSucess(UserInfoBean userInfoBean);

    /**
     * 登录，初始化等错误
     * @param code
     * @param msg
     */
    public void onError(int code, String msg);

}
