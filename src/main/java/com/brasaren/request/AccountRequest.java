/*
 * Account calls: each static method fills OkGo HttpParams, appends an endpoint path to
 * Constants.SERVER_ROOT and hands the request to HttpUtils together with the caller's Handler and
 * a numeric code. Most methods read UserConfig.initInfo, and getMessages also reads
 * UserConfig.userInfoBean, so SDK init (and, for getMessages, login) must have filled those
 * statics or the call throws NullPointerException; login reads neither.
 */
package com.brasaren.request;

import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.model.HttpParams;
import com.brasaren.constant.Constants;
import com.brasaren.constant.UserConfig;
import com.brasaren.utils.HttpUtils;

public final class AccountRequest {
    public static void getMessages(Context context, Handler handler, int code) {
        HttpParams httpParams = new HttpParams();
        String url = Constants.SERVER_ROOT + "sdkMsg/findMsgPage";
        httpParams.put("userid", UserConfig.userInfoBean.getMemberId());
        httpParams.put("sdkid", UserConfig.initInfo.getSdkId());
        httpParams.put("type", "1");
        httpParams.put("page", "1");
        httpParams.put("sdktype", UserConfig.initInfo.getSdktype());

        // HttpUtils gets the fixed code 10010; the code parameter is not passed on.
        HttpUtils.postRequestData(context, handler, url, httpParams, 10010);

    }

    public static void sendIdentityCode(Context context, String phoneNumber, Handler handler, int code) {
        String url = Constants.SERVER_ROOT + Constants.SEND_IDENTITY_CODE;//电话号码发送验证码接口
        HttpParams params = new HttpParams();
        params.put("sdkid", UserConfig.initInfo.getSdkId());//sdkid
        params.put("mobile", phoneNumber);//电话号码
        // Unlike the other methods here, this one forwards the caller's code unchanged.
        HttpUtils.postRequest(context, handler, url, params, code);
    }

    public static void login(Context context, String userno, String password, Handler handler, int code) {
        String url = Constants.SERVER_ROOT + Constants.LOGIN;//登录接口
        HttpParams params = new HttpParams();
        params.put("userno", userno);//用户名
        params.put("password", password);//密码
        // Needs no UserConfig state, so it can run before init; HttpUtils gets fixed code 10086,
        // not the code argument.
        HttpUtils.postRequestData(context, handler, url, params, 10086);
    }

    public static void registerByPhone(Context context, String phoneNo, String smsCode, String password, Handler handler, int code) {
        String url = Constants.SERVER_ROOT + Constants.REGIST_PHONE_SUCCESS; //手机注册接口
        HttpParams params = new HttpParams();
        params.put("shareCode", smsCode);//验证码
        params.put("sdkid", UserConfig.initInfo.getSdkId());//sdkId
        // The phone number doubles as the account name; it is also sent as mobile below.
        params.put("userno", phoneNo);//用户名
        params.put("password", password);//密码
        params.put("mobile", phoneNo);//电话号码
        // Uses fixed code 10001, the same as registerAccount, so a shared Handler cannot tell the
        // two replies apart by code.
        HttpUtils.postRequest(context, handler, url, params, 10001);
    }

    public static void registerAccount(Context context, String account, String password, String smsCode, String phoneNo, Handler handler, int code) {
        String url = Constants.SERVER_ROOT + Constants.REGIST_USER_SUCCESS; //账户注册接口
        HttpParams params = new HttpParams();
        params.put("shareCode", smsCode);//验证码
        params.put("sdkid", UserConfig.initInfo.getSdkId());//sdkId
        params.put("userno", account);//账户
        params.put("password", password);//密码
        params.put("mobile", phoneNo);//电话号码
        HttpUtils.postRequest(context, handler, url, params, 10001);
    }

    public static void resetPassword(Context context, String accountName, String phoneNo, String smsCode, String password, Handler handler, int code) {
        String url = Constants.SERVER_ROOT + Constants.RESET_PASSWORD; //重置密码
        HttpParams params = new HttpParams();
        params.put("userno", accountName);//账户
        params.put(Constants.USER_MOBILE, phoneNo);//电话号码
        params.put("pwd", password);//密码
        params.put("shareCode", smsCode);//验证码
        params.put("sdkid", UserConfig.initInfo.getSdkId());//sdkId
        params.put("type", "1");
        // Fixed code 100011 is passed instead of the code argument.
        HttpUtils.postRequest(context, handler, url, params, 100011);
    }
}
