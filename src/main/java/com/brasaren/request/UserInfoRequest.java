/*
 * Reads and updates the logged-in user's profile through HttpUtils, so UserConfig.userInfoBean
 * must be set. The four update calls post to one path, memberController/update, and the server
 * tells them apart only by the type value from UpdateUsetInfoTypeEnum, with the new value always
 * in updateparam.
 */
package com.brasaren.request;

import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.model.HttpParams;
import com.brasaren.constant.Constants;
import com.brasaren.constant.UserConfig;
import com.brasaren.enums.UpdateUsetInfoTypeEnum;
import com.brasaren.utils.HttpUtils;

public final class UserInfoRequest {
    public static void getUserInfo(Context context, Handler handler, int code) {
        String url = Constants.SERVER_ROOT + Constants.UPDATE_USER_INFO;//获取用户信息接口
        HttpParams params = new HttpParams();
        // Identifies the user by member number, while the update calls below use member ID; fixed
        // code 50030 replaces the code argument.
        params.put("userno", UserConfig.userInfoBean.getMemberNo());//用户名
        HttpUtils.postRequestData(context, handler, url, params, 50030);
    }

    public static void updateNickname(Context context, String content, Handler handler, int code) {
        String url = Constants.SERVER_ROOT + Constants.UPDATE_MESSAGE;//修改个人资料的公共接口
        HttpParams params = new HttpParams();
        params.put("userId", UserConfig.userInfoBean.getMemberId());//用户ID
        params.put("updateparam", content);//要修改的昵称
        params.put("type", UpdateUsetInfoTypeEnum.MODIFYNICKNAME.getValue());
        // Fixed code 5011 is passed, not the code argument.
        HttpUtils.postRequest(context, handler, url, params, 5011);
    }

    public static void updatePhoneNumber(Context context, String phoneNumber, String shareCode, Handler handler, int code) {
        String url = Constants.SERVER_ROOT + Constants.CHAGNE_PHONE;//修改个人手机认证
        HttpParams params = new HttpParams();
        params.put("userId", UserConfig.userInfoBean.getMemberId());//用户ID
        // The new number goes in both mobile and updateparam.
        params.put("mobile", phoneNumber);//修改的号码
        params.put("updateparam", phoneNumber);//要修改的号码
        params.put("type", UpdateUsetInfoTypeEnum.MODIFYPHONENUMBER.getValue());
        params.put("shareCode", shareCode);//验证码
        // Fixed code 50024 is passed, not the code argument.
        HttpUtils.postRequest(context, handler, url, params, 50024);
    }

    public static void updateLoginPwd(Context context, String passwordOld, String passwordNew, Handler handler, int code) {
        String url = Constants.SERVER_ROOT + Constants.UPDATE_MESSAGE;//修改登录密码
        HttpParams params = new HttpParams();
        params.put("userId", UserConfig.userInfoBean.getMemberId());//用户ID
        params.put("oldpwd", passwordOld);//旧密码
        // The new password is sent twice, as newPwd and as updateparam, along with the old one.
        params.put("newPwd", passwordNew);//新密码
        params.put("updateparam", passwordNew);//新密码
        params.put("type", UpdateUsetInfoTypeEnum.MODIFYLOGINPWD.getValue());
        // Fixed code 50028; the other update calls use postRequest while this one uses
        // postRequestData.
        HttpUtils.postRequestData(context, handler, url, params, 50028);
    }

    public static void updatePayPwd(Context context, String payPassword, Handler handler, int code) {
        String url = Constants.SERVER_ROOT + Constants.UPDATE_MESSAGE;//设置支付密码
        HttpParams params = new HttpParams();
        params.put("userId", UserConfig.userInfoBean.getMemberId());//用户ID
        params.put("updateparam", payPassword);//支付密码
        params.put("type", UpdateUsetInfoTypeEnum.MODIFYPAYPWD.getValue());
        // The only method here that forwards the caller's code.
        HttpUtils.postRequest(context, handler, url, params, code);
    }
}
