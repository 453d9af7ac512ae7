/*
 * Builds the request URLs for the server actions used by this package. Each method passes a fixed
 * action name to getBaseUrl, so all URLs share one shape and differ only in the action parameter.
 * The class is package-private, so even the methods marked public can only be reached from classes
 * in com.sdk.tysdk.handle.
 */
package com.sdk.tysdk.handle;

import com.sdk.tysdk.utils.Config;

/**
 * Url管理类
 */

class UrlManager {
    /**
     * Joins the base URL, path, action and app id without encoding. For example, action user.login
     * gives <base>/index.php?action=user.login&appid=<appid>. Both Config values are read on each
     * call, and every action passed in is a plain constant that needs no escaping.
     */
    private static String getBaseUrl(String action) {
        return Config.TYY_BASE_URL + "/index.php?action=" + action + "&appid=" + Config.TYY_BASE_APPID;
    }

    static String getAddidurl() {
        return getBaseUrl("user.createsubaccount");
    }

    static String getSetdefaultId() {

        return getBaseUrl("user.changesubaccount");
    }

    static String bindNewPWD() {

        return getBaseUrl("user.changepassword");
    }

    static String getAppLogin() {

        return getBaseUrl("user.login");
    }

    static String getPublicNoticeUrl() {

        return getBaseUrl("sdk.getSdkRollNotice");
    }

    static String getMSGClearUrl() {

        return getBaseUrl("active.activeredpoint");
    }

    static String getGameNoticeUrl() {

        return getBaseUrl("sdk.getsdkpopup");
    }

    static String getNewMsgNoticeUrl() {

        return getBaseUrl("sdk.getFloatPushMessages");
    }

    /**
     * 获取手机动态短信
     */
    static String getMSGCodeUrl() {
        // Uses the same action as getBindPhoneCode, so both methods return an identical URL.
        return getBaseUrl("publics.smssend");
    }

    /**
     * 初始化
     */
    static String SdkInit() {
        return getBaseUrl("sdk.init");
    }

    /**
     * 退出登陆
     */
    static String logout() {
        return getBaseUrl("usercenter.loginout");
    }
    /**
     * 获取用户信息
     */
    static String getUserInfoUrl() {
        return getBaseUrl("user.getuserinfo");
    }

    /**
     * 修改用户信息
     */
    static String getUserInfoSet() {
        return getBaseUrl("usercenter.editprofile");
    }

    /**
     * 用户注册
     */
    static String getUserTelRgistAndLogin() {
        return getBaseUrl("user.userreg");
    }

    static String getRoleTradelist() {
        return getBaseUrl("trade.roledeallist");
    }

    /**
     * 上传sdk用户数据
     */
    static String uploadmemberinfo() {
        return getBaseUrl("sdk.uploadmemberinfo");
    }

    /**
     * Shares publics.smssend with getMSGCodeUrl; binding and registration codes go to one
     * endpoint.
     */
    public static String getBindPhoneCode() {
        return getBaseUrl("publics.smssend");
    }

    public static String getBindPhoneUrl() {
        return getBaseUrl("user.bindmobile");
    }
    public static String getChangePwdUrl() {
        return getBaseUrl("user.changeuserpass");
    }

    static String uploadFile_64() {
        return getBaseUrl("publics.uploadfile");
    }

    /**
     * 获取用户充值信息
     */
    static String getpaygame() {
        return getBaseUrl("usercenter.paygame");
    }

    /**
     * 获取用户充值账号列表
     */
    static String getpayaccount() {
        return getBaseUrl("sdk.getpayaccount");
    }


    static String getRepTYBpay() {
        return getBaseUrl("usercenter.paytianyugame");
    }


    static String getRate() {
        return getBaseUrl("usercenter.getgamerate");

    }

    static String weiduan_pay() {
        return getBaseUrl("usercenter.paygameorder");

    }
    static String checkorder() {
        return getBaseUrl("usercenter.getpayorderinfo");

    }
    public static String getCouponUrl() {
        return getBaseUrl("usercenter.getcoupon");

    }

    public static String getMyCouponUrl() {
        return getBaseUrl("usercenter.mycoupon");

    }

    public static String getGiftUrl() {
        return getBaseUrl("game.getgift");

    }

    public static String getMyListGiftUrl() {
        return getBaseUrl("game.showgift");}

    public static String newsSetting() {
        return getBaseUrl("usercenter.messagesetting");}

    public static String getNewsList() {
        return getBaseUrl("usercenter.messagelist");}

    public static String getAlipay() {
        return getBaseUrl("user.userreg");}


    public static String getGameGiftUrl() {
        return getBaseUrl("game.getgamegift");
    }
    public static String getpromotion() {
        return getBaseUrl("usercenter.get_promotion");
    }

    /**
     * Returns only the URL; the request itself is made by the caller.
     */
    static String onKeylogin() {
        return getBaseUrl("user.onekeyreg");
    }
}
