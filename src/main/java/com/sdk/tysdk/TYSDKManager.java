/*
 * Singleton front end that the game calls. init stores the app credentials in TYAppService and
 * Config, starts the service, fetches the SDK configuration and reports the result through
 * TYRSDK.setInitResult. login shows a login dialog whose LoginHandler sends user actions back. A
 * successful login saves the account, reports mem_id, token and the user JSON to TYRSDK, then
 * shows the float button. The login and register dialogs hand off to each other, and each closes
 * its own dialog first. pay opens TYActivity with the order.
 */
package com.sdk.tysdk;

import android.app.Activity;
import android.view.View;

import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.db.impl.UserLoginInfodao;
import com.sdk.tysdk.handle.LoginHandler;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.handle.RegisterHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFloatViewClickListener;
import com.sdk.tysdk.run.NewMsgNoticeRun;
import com.sdk.tysdk.ui.CommonDialog;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.buoy.FloatViewImpl;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Config;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.core.TYRSDK;

/**
 * SDK 入口：初始化、登录（登录框、注册、忘记密码）、支付；结果交给聚合SDK（TYRSDK）
 */
public class TYSDKManager {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static TYSDKManager instance;
    /** 游戏设置后，网页显示切换账号 */
    public static Runnable sSwitchUserCallBack;

    public static synchronized TYSDKManager getInstance() {
        if (instance == null) {
            instance = new TYSDKManager();
        }
        return instance;
    }

    /**
     * Reads the init flag kept in TYAppService; this class never sets it.
     */
    public boolean isInit() {
        return TYAppService.sIsInitSuccess;
    }

    /**
     * 初始化：取 SDK 配置（sdk.init），结果交给聚合SDK
     */
    public void init(Activity activity, String appid, String clientId, String clientKey) {
        // Ry must be set up with a context before any Ry.layout or Ry.id value is used.
        Ry.init(activity);
        Config.TYY_BASE_APPID = appid;
        TYAppService.appid = appid;
        TYAppService.clientId = clientId;
        TYAppService.clientKey = clientKey;
        TYAppService.startService(activity);
        // On success only reports; on failure the error message goes to TYRSDK as the reason.
        NetHandler.InitAllData(activity, new NewNetCallBack<NewInitSdkBean>() {
            @Override
            public void onSuccess(NewInitSdkBean bean) {
                TYRSDK.getInstance().setInitResult(true, "初始化成功");
            }

            @Override
            public void onFail(OnetError error) {
                TYRSDK.getInstance().setInitResult(false, error.getMsg());
            }
        });
    }

    /**
     * 显示登录框
     */
    public void login(Activity activity) {
        login(activity, null, null);
    }

    /**
     * account and pwd fill in the form; they are null from the public login and carry the new
     * account after registration.
     */
    private void login(final Activity activity, String account, String pwd) {
        Ry.init(activity);
        View root = View.inflate(activity, Ry.layout.tysdkn_login_dialog, null);
        // Not cancelable, so only LoginHandler callbacks close it, and onCancel reports a failed
        // login.
        final CommonDialog dialog = new CommonDialog.Builder(activity).setView(root)
                .setNoTitle(true).setCancelable(false).create();
        dialog.show();
        new LoginHandler(root, activity, account, pwd, new LoginHandler.OnLoginCallBack() {
            @Override
            public void onLogin(final String name, final String pass) {
                NetHandler.login(name, pass, new NewNetCallBack<TYUserInfo>() {
                    @Override
                    public void onSuccess(TYUserInfo info) {
                        // sID and token are read from TYAppService, not from info; info is used
                        // only for the raw JSON.
                        dialog.dismiss();
                        // Saves the name and password as typed, so they can appear again in the
                        // saved-account list.
                        UserLoginInfodao.getInstance(activity).saveUserLoginInfo(name, pass);
                        TYRLoginBean bean = new TYRLoginBean();
                        bean.setsID(TYAppService.mem_id);
                        bean.setToken(TYAppService.token);
                        bean.setRawJson(JsonUtil.parseBeanToJson(info));
                        TYRSDK.getInstance().setLoginResult(true, bean);
                        showFloat(activity);
                    }

                    @Override
                    public void onFail(OnetError error) {
                        // A failure leaves the dialog open so the user can try again.
                        AppUtils.show(activity, error.getMsg());
                    }
                });
            }

            @Override
            public void onRegiste() {
                // Closes the login dialog before the register dialog opens, so only one shows at a
                // time.
                dialog.dismiss();
                register(activity);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                TYRSDK.getInstance().setLoginResult(false, null);
            }
        });
    }

    private void register(final Activity activity) {
        View root = View.inflate(activity, Ry.layout.tysdkn_phone_registe_dialog, null);
        final CommonDialog dialog = new CommonDialog.Builder(activity).setView(root)
                .setNoTitle(true).setCancelable(false).create();
        dialog.show();
        new RegisterHandler(activity, root, new RegisterHandler.OnRegisterCallBack() {
            @Override
            public void onRegisteSucc(String account, String pwd) {
                dialog.dismiss();
                // Reopens the login dialog with the new account and password already filled in.
                login(activity, account, pwd);
            }

            @Override
            public void ononRegisteFail(OnetError error) {
                AppUtils.show(activity, error.getMsg());
            }

            @Override
            public void onBack() {
                dialog.dismiss();
                // Going back reopens an empty login dialog.
                login(activity);
            }
        });
    }

    /**
     * 浮标：点击打开用户中心；显示后请求一次新消息提醒
     */
    private void showFloat(final Activity activity) {
        // Without init data, fetches it and calls this method again on success; on failure no
        // float button appears.
        if (!isInit()) {
            // 切换账号时 UserStatasUtils.logout 连初始化数据一起清掉了：重新取到后再显示
            NetHandler.InitAllData(activity, new NewNetCallBack<NewInitSdkBean>() {
                @Override
                public void onSuccess(NewInitSdkBean bean) {
                    showFloat(activity);
                }

                @Override
                public void onFail(OnetError error) {
                }
            });
            return;
        }
        // The click listener opens the user center page in TYActivity.
        FloatViewImpl floatView = FloatViewImpl.getInstance(activity);
        floatView.setOnFloatViewClickListener(new OnFloatViewClickListener() {
            @Override
            public void onClick() {
                TYActivity.newInstance(activity);
            }
        });
        floatView.showFloat(activity);
        new NewMsgNoticeRun(activity).run();
    }

    /**
     * 支付：打开支付界面
     */
    public void pay(Activity activity, TYPayParam param) {
        // The order is handed on unchanged; payment results are reported from that activity.
        TYActivity.newInstance(activity, param);
    }
}
