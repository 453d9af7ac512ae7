/*
 * Payment calls. createOrder posts the order through OkGoNetEngine with a PayOrderCallback, which
 * on success continues into SdkController.pay; the other request methods post through HttpUtils
 * with the caller's Handler and a code. Confirm calls come in two shapes: payHxConfirm and
 * payHfbConfirm send amount and product name, while the other four confirm methods delegate to
 * postPayConfirm, which sends order number, submit time and password. Every request method reads
 * UserConfig.initInfo, and most also read userInfoBean, so init and login must come first.
 */
package com.brasaren.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.model.HttpParams;
import com.brasaren.callback.PayCallBack;
import com.brasaren.constant.Constants;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.PayInfoNew;
import com.brasaren.entity.UserExtraData;
import com.brasaren.net.OkGoNetEngine;
import com.brasaren.utils.HttpUtils;

public class PayRequest {
    private static PayRequest instance;

    /**
     * Lazily creates one shared instance under the class lock; every request method is static, so
     * the instance carries no state.
     */
    public static synchronized PayRequest getInstance() {
        if (instance == null) {
            instance = new PayRequest();
        }
        return instance;
    }


    public static void createOrder(Activity context, String amt, String productName, String cpPayNo, PayCallBack cb) {

        HttpParams httpParams = new HttpParams();
        String url = Constants.SERVER_ROOT + Constants.CREATEORDER;
        httpParams.put("totalfee", amt);
        httpParams.put("outorderno", cpPayNo);
        // Device clock in milliseconds since the epoch, not a server time.
        httpParams.put("submittime", System.currentTimeMillis());
        httpParams.put("productname", productName);
        httpParams.put("smid", UserConfig.userInfoBean.getMemberId());
        httpParams.put("gameid", UserConfig.initInfo.getGameId());

        UserExtraData extraData = UserConfig.userExtraData;

        // Without role data a fresh UserExtraData is used, so the role fields are still sent,
        // holding that object's default values.
        if (extraData == null) {
            extraData = new UserExtraData();
        }
        httpParams.put("sleve", extraData.getRoleLevel());
        httpParams.put("sgameplay", extraData.getServerName());
        httpParams.put("srole", extraData.getRoleName());
        httpParams.put("roleid", extraData.getRoleID());
        httpParams.put("serviceid", extraData.getServerID());
        httpParams.put("levename", extraData.getLevelName());
        httpParams.put("sex", extraData.getRoleGendar());
        httpParams.put("num", "1");

        // The activity serves as both engine arguments and is kept by PayOrderCallback for the
        // later pay step.
        OkGoNetEngine.getInstance(context, context).postInsideCreateOrderRequest(url, httpParams, new PayOrderCallback(context, cb));
    }

    public static void getPayList(Context context, Handler handler, String terminalType) {
        // Same path as Constants.PAY_LIST; HttpUtils gets fixed code 50050.
        String url = Constants.SERVER_ROOT + "pay/payListnew";//支付列表接口
        HttpParams params = new HttpParams();
        params.put("sdkId", UserConfig.initInfo.getSdkId());//sdkid
        params.put("type", "2");//固定传2
        params.put("gameid", UserConfig.initInfo.getGameId());
        params.put("ptype", terminalType);
        params.put("sdktype", UserConfig.initInfo.getSdktype());
        HttpUtils.postRequestData(context, handler, url, params, 50050);
    }

    public static void payHxConfirm(Context context, PayInfoNew payInfoNew, Handler handler, int code) {
        HttpParams params = new HttpParams();
        params.put("userId", UserConfig.userInfoBean.getMemberId());
        params.put("amt", payInfoNew.getAmt());
        params.put("paytype", payInfoNew.getPaytype());
        params.put("sdkId", payInfoNew.getSdkId());
        params.put("gameid", UserConfig.initInfo.getGameId());
        String url = Constants.SERVER_ROOT + Constants.ZFBHXCONFIRM;
        params.put("platformCode", payInfoNew.getPlatformCode());
        params.put("productName", payInfoNew.getProductName());

        HttpUtils.postRequestData(context, handler, url, params, code);
    }

    /**
     * Shared body of the order-based confirm calls; its keys are lowercase (userid, sdkid,
     * platformcode), unlike the camelCase keys of payHxConfirm and payHfbConfirm, and each
     * spelling goes to its own endpoint.
     */
    private static void postPayConfirm(Context context, String url, PayInfoNew payInfoNew, Handler handler, int code) {
        HttpParams params = new HttpParams();
        params.put("userid", UserConfig.userInfoBean.getMemberId());
        params.put("orderno", payInfoNew.getOrderno());
        params.put("paytype", payInfoNew.getPaytype());
        params.put("sdkid", payInfoNew.getSdkId());
        params.put("gameid", UserConfig.initInfo.getGameId());
        // Submit time comes from payInfoNew here, whereas createOrder stamps its own.
        params.put("submittime", payInfoNew.getSubmittime());
        params.put("platformcode", payInfoNew.getPlatformCode());
        params.put("password", payInfoNew.getPassword());
        HttpUtils.postRequestData(context, handler, url, params, code);
    }

    public static void payHfbConfirm(Context context, PayInfoNew payInfoNew, Handler handler, int code) {
        String url = Constants.SERVER_ROOT + Constants.HFB_PAY_CONFIRM;//汇付宝

        HttpParams params = new HttpParams();
        params.put("userId", UserConfig.userInfoBean.getMemberId());
        params.put("amt", payInfoNew.getAmt());
        params.put("paytype", payInfoNew.getPaytype());
        params.put("gameid", UserConfig.initInfo.getGameId());
        params.put("sdkId", payInfoNew.getSdkId());
        params.put("platformCode", payInfoNew.getPlatformCode());
        params.put("productName", payInfoNew.getProductName());
        HttpUtils.postRequestData(context, handler, url, params, code);
    }

    public static void payZfbConfirm(Context context, PayInfoNew payInfoNew, Handler handler, int code) {
        String url = Constants.SERVER_ROOT + Constants.XY_ZFB_PAY_CONFIRM;//三方支付宝支付
        // Passes fixed code 50061, not the code argument.
        postPayConfirm(context, url, payInfoNew, handler, 50061);
    }

    public static void payHxZfbConfirm(Context context, PayInfoNew payInfoNew, Handler handler, int code) {
        String url = Constants.SERVER_ROOT + Constants.CPPAYHXZFBCONFIRM;//中付互学支付
        HttpParams params = new HttpParams();
        postPayConfirm(context, url, payInfoNew, handler, code);
    }

    public static void cpPayHfbConfirm(Context context, PayInfoNew payInfoNew, Handler handler, int code) {
        String url = Constants.SERVER_ROOT + Constants.XY_HFB_PAY_CONFIRM;//三方汇付宝支付
        // Forwards the caller's code, as payHxZfbConfirm does.
        postPayConfirm(context, url, payInfoNew, handler, code);
    }

    public static void papaPayHandler(Context context, PayInfoNew payInfoNew, Handler handler, int code) {
        String url = Constants.SERVER_ROOT + Constants.XY_PABI_PAY_CONFIRM;
        // Passes fixed code 50060 instead of the code argument.
        postPayConfirm(context, url, payInfoNew, handler, 50060);
    }
}
