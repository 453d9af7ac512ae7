/*
 * Turns LoginManager's token-check results into init state and callbacks: 0 shows a wait dialog
 * and resends the check, 10010 sets UserConfig.sIsInited true and passes the response text to the
 * callback, and every other code sets it false and reports a failure text.
 */
package com.brasaren.session;

import android.os.Handler;
import android.os.Message;

import com.brasaren.constant.Constants.NetStateCode;
import com.brasaren.constant.UserConfig;
import com.brasaren.ui.ConfirmDialog;
import com.brasaren.ui.WaitRefreshDialog;

final class LoginMessageHandler extends Handler {
    private LoginManager loginManager;

    LoginMessageHandler(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:// 开始向服务器请求数据
                // The wait dialog is created once and reused on later retries.
                if (loginManager.refreshDialog == null) {
                    loginManager.refreshDialog = new WaitRefreshDialog();
                }
                loginManager.refreshDialog.showWaitRefresh(loginManager.activity, "正在请求网络...");
                loginManager.checkToken();
                break;
            case 10010:
                UserConfig.sIsInited = true;
                if (loginManager.loginCallback != null) {
                    loginManager.loginCallback.onResult(msg.obj.toString());
                }
                if (loginManager.refreshDialog != null) {
                    loginManager.refreshDialog.dismissWaitRefresh();
                }

                break;
            default:
                // Parse and network errors get fixed texts; any other code must carry a String
                // message in obj.
                String result;
                if (msg.what == NetStateCode.DATAANAEROOR) { //数据解析错误
                    result = "解析错误";
                } else if (msg.what == NetStateCode.NETERROR) {//网络链接错误
                    result = "请求网络错误";

                    // A network error also reports to the SDK-wide callback, shows a confirm
                    // dialog that is given the login handler, and hides the wait dialog.
                    if (loginManager.linkErrorDialog == null) {
                        loginManager.linkErrorDialog = new ConfirmDialog();
                    }
                    // 回调网络链接错误并弹出提示框
                    if (UserConfig.ixyGameSdkCallBack != null) {
                        UserConfig.ixyGameSdkCallBack.onError(NetStateCode.NETERROR, "网络链接错误");
                    }
                    UserConfig.sIsInited = false;
                    loginManager.linkErrorDialog.showAlterDialog("null", loginManager.activity, loginManager.handler);
                    if (loginManager.refreshDialog != null) {
                        loginManager.refreshDialog.dismissWaitRefresh();
                    }
                } else {
                    result = (String) msg.obj;
                }
                // Within this handler only code 10010 sets sIsInited true.
                UserConfig.sIsInited = false;
                if (loginManager.loginCallback != null) {
                    loginManager.loginCallback.onFailure(result);
                }
        }
    }
}
