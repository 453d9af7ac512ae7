/*
 * Singleton that checks the stored account token with the server and hands the outcome to the
 * caller's callback through LoginMessageHandler. verifyToken records the activity and callback and
 * calls checkToken, which posts the request with code 10010. When the activity is already
 * destroyed and the floating ball is bound, the float service is rebound instead and no check
 * runs.
 */
package com.brasaren.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import com.lzy.okgo.model.HttpParams;
import com.brasaren.callback.StringResultCallBack;
import com.brasaren.constant.Constants;
import com.brasaren.constant.UserConfig;
import com.brasaren.ui.ConfirmDialog;
import com.brasaren.ui.WaitRefresher;
import com.brasaren.utils.HttpUtils;
import com.brasaren.utils.MD5;

final class LoginManager {
    private static LoginManager instance;
    Activity activity;
    @SuppressLint("HandlerLeak")
    Handler handler = new LoginMessageHandler(this);
    StringResultCallBack loginCallback;
    ConfirmDialog linkErrorDialog;
    WaitRefresher refreshDialog;

    public LoginManager() {}

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * 校验 token；activity 已销毁且悬浮球已绑定时改为重新绑定悬浮球服务
     *
     * @param activity
     * @param callBackListener
     */
    @SuppressLint("NewApi")
    public final void verifyToken(Activity activity, StringResultCallBack callBackListener) {

        this.activity = activity;
        if (this.activity != null) {
            if (this.activity.isDestroyed()) {//activity已销毁
                FloatManager floatManager = FloatManager.getInstance();
                if (floatManager.isBound()) {//重启悬浮球服务
                    floatManager.bindFloatService(this.activity);
                    return;
                }
            }
        }

        // Set after the destroyed check, so the rebind path keeps the previous callback.
        loginCallback = callBackListener;

        checkToken();
    }

    final void checkToken() {
        String url = Constants.getServerRoot() + "loginController/checkToken";

        HttpParams params = new HttpParams();
        params.put("userid", UserConfig.initInfo.getAccountNumber());
        // The token is the MD5 of the account number followed by the app key; e.g. account "a1"
        // and key "k" hash the text "a1k".
        params.put("token", MD5.encode(UserConfig.initInfo.getAccountNumber() + UserConfig.initInfo.getAppkey()));
        params.put("sdkid", UserConfig.initInfo.getSdkId());
        params.put("sdktype", UserConfig.initInfo.getSdktype());
        params.put("vno", UserConfig.initInfo.getGameVersionId());//版本号vno

        HttpUtils.postRequestData(activity, handler, url, params, 10010);
    }
}
