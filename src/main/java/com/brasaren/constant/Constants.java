/*
 * Central constants for the SDK: the server root, relative endpoint paths, request parameter names
 * and status codes. Request classes build each URL by plain concatenation, SERVER_ROOT plus a
 * path, so the paths carry no leading slash and SERVER_ROOT must end with one. SERVER_ROOT is read
 * once, when the class loads, from the system property brasaren.server.root, falling back to the
 * built-in default; setting the property after that has no effect.
 */
package com.brasaren.constant;

public class Constants {
    /**
     * Log tag used by PayOrderCallback for its info and error log lines.
     */
    public static final String TAG = "BRASAREN";


    /**
     * 超时时间的设置
     */
    public static final int TIME_OUT = 5 * 1000;


    /**
     * 服务器地址
     */
    public static String getServerRoot() {
        // Returns the same value as the SERVER_ROOT field; the request classes read that field
        // directly instead of calling this method.
        return SERVER_ROOT;
    }

    // 系统属性 brasaren.server.root 可指向别的服务器（测试和演示用本机的替身服务器）
    public static final String SERVER_ROOT = System.getProperty("brasaren.server.root", "http://sdkhost.example:10040/sdkapi/");


    public static final String PUBLIC_KEY = "YOUR_PUBLIC_KEY";

    public static final String SHOPID = "YOUR_SHOP_ID"; //下单编号


    public static final String PHONE_REGIST = "Interface/register";

    public static final String USER_REGIST = "Interface/registerNew";//账号注册

    public static final String LOGIN = "loginController/login";//登录

    public static final String RESET_PASSWORD = "memberController/forgetpws";//重置密码

    public static final String SAVE_NOTIFYURL = "Interface/saveNotifyUrl";//保存订单服务器端地址

    public static final String SAVE_CHANNEL = "Interface/SaveChannel";//保存渠道

    public static final String SAVE_ORDER = "Interface/SaveOrder";//保存订单

    public static final String CHECKORDER = "Interface/checkOrder";//支付查询订单

    public static final String UPDATE_USER_INFO = "memberController/userInfo";//更新用户信息
    /**
     * 用户ID
     */
    public static final String USER_ID = "userId";
    /*
    * 重置密码字段
    * */
    public static final String USER_MOBILE = "mobile";

    /**
     * PayRequest.payHxConfirm posts here with amount-based parameters; the CP variant
     * CPPAYHXZFBCONFIRM below takes order-number parameters instead.
     */
    public static final String ZFBHXCONFIRM = "recOrder/payHXConfirm";//中付互学确认支付接口

    public static final String GIFT_LIST = "Card/findGameCardPage";//礼包列表

    public static final String GIFT_BAG_MESSAGE = "Card/findCardDetail";//礼包详情

    public static final String GIFT_CODE = "Card/grapNo";//礼包领取

    /**
     * Same path as NOTICE_MESSAGE; AccountRequest.getMessages appends this path as a literal
     * rather than using either constant.
     */
    public static final String NOTIFTY = "sdkMsg/findMsgPage";//公告信息接口

    public static final String MSGREAD = "sdkMsg/msgRead";//公告批量是否已读接口

    public static final String HFB_PAY_CONFIRM = "recOrder/payHfbConfirm";//汇付宝充值确认

    /**
     * Used by RealNameRequest; REALNAME_AUTH below names a different path.
     */
    public static final String AUTH_REALNAME = "memberController/certification";//实名认证

    public static final String PROTOCOL = "pay/payAgreement";//支付协议

    public static final String NOTICE_MESSAGE = "sdkMsg/findMsgPage";//接口公告消息

    public static final String PACKAGE_NAME = "sdkhost.example";//项目包名

    public static final String IDENTITY_CODE = "codeVerify";

    public static final String SELECT_INDEX = "select_index";

    public static final String DELECT_INDEX = "delete_index";

    public static final String NEW_PASSWORD = "newPwd";

    public static final String PASSWORD = "password";

    public static final String GAMEID = "gameId";

    public static final String REMARKS = "remarks";

    public static final String SEND_IDENTITY_CODE = "register/sendmsg";

    public static final String MOBILE = "mobile";

    public static final String REGIST_PHONE_SUCCESS = "register/registerMoble";

    public static final String REGIST_USER_SUCCESS = "register/registernew";

    /**
     * Differs from XY_PABI_PAY_CONFIRM, which is the path PayRequest.papaPayHandler posts to.
     */
    public static final String PABI_PAY = "Pass/papaPayHandler";//平台币支付接口

    public static final String CHECKTOKEN = "loginController/checkToken";//单点登录

    public static final String INIT_PAY = "Pass/payConfirm";//平台币支付验证支付密码接口

    /**
     * Same path as the literal that PayRequest.getPayList appends.
     */
    public static final String PAY_LIST = "pay/payListnew";//支付方式列表


    public static final String REALNAME_AUTH = "Member/certification";//实名认证接口

    public static final String AMT = "amt";//支付金额

    public static final String GAME_ID = "game_id";//游戏编号

    public static final String HELP= "help/index";

    public static final String GIFT = "card/list";

    public static final String RESOUCE_ROOT = "http://app.sdkhost.example";//h5界面根路径

    public final static String PERSONAL_URL = "";


    public static final String LOGINAUTH="interApi/loginAuth";//公司统计获取登录信息接口

    public static final String PAPAUGAMEMSG="interApi/papaugamemsg";//公司统计平台币信息接口

    public static final String  CHANNELGAMEMSG = "interApi/channelgamemsg";//公司统计渠道信息接口

    /**
     * Same path as CHAGNE_PHONE; UserInfoRequest tells nickname, phone and password changes apart
     * only by the type parameter.
     */
    public static final String  UPDATE_MESSAGE = "memberController/update";//修改用户信息公共接口

    public static final String  CHAGNE_PHONE = "memberController/update";//修改用户手机号码接口

    public static final String  PAGENUM="20";

    public static final String ALIPAYACCOUNT="ALIPAYACCOUNT";

    public static final String  GET_VERSION = "SdkSystem/getSdkVersion";//获取sdk新版本的接口

    public static final String CPPAYHXZFBCONFIRM="cpRecOrder/cpPayhxZfbConfirm";//CP中付互学确认支付接口

    public static final String XY_HFB_PAY_CONFIRM = "cpRecOrder/cpPayHfbConfirm";//CP汇付宝充值确认

    public static final String XY_ZFB_PAY_CONFIRM = "cpRecOrder/cpPayZfbConfirm";//CP中付宝充值确认

    public static final String ZFB_PAY_CONFIRM = "recOrder/cpPayZfbConfirm";

    public static final String XY_PABI_PAY_CONFIRM = "cpRecOrder/papaPayHandler";//CP平台币

    public static final String SYSRECORDERLIST="recOrder/sysRecOrderList";//渠道回调游戏

    public static final String CREATEORDER="cpRecOrder/createOrder";//游戏创建订单

    public static final String PAY = "Pay/payOnline";

    public static final String AUTH_PARAM = "auth_param";

    /**
     * Key names whose values equal their own field names; unlike the constants above these fields
     * are not final, so any code can reassign them.
     */
    public static class AndroidManifestConstants {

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

    /**
     * Status codes: 0 is success and 11001 to 11005 are errors; PayOrderCallback checks a server
     * reply against a literal 0 and reports local failures as -1, outside this range.
     */
    public static class NetStateCode {

        //网络状态相关码
        // 请求成功码
        public static final int REQUSTSUCESS = 0;
        // 网络连接错误码
        public static final int NETERROR = 11001;
        // 数据解析错误码
        public static final int DATAANAEROOR = 11002;
        // 用户登录相关错误码
        public static final int LOGINERROR = 11003;
        // 连接服务器码
        public static final int CONNSERVICEERROR = 11004;
        // 注销登录码
        public final static int OUTLOGINEERROR = 11005;
    }
}
