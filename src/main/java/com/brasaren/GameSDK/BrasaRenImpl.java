/*
 * Implements the game-facing SDK facade together with Activity lifecycle forwarding, all backed by
 * one SdkController taken at construction. The expected order is connService, then login, then
 * payment. connService loads config and initializes the controller. login is refused until
 * UserConfig.sIsInited is set. Both payment methods are refused until UserConfig holds a user with
 * a non-empty member id. Each lifecycle method forwards only when the controller is non-null.
 * Failures are reported through toasts or logs rather than exceptions or callbacks.
 */
package com.brasaren.GameSDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.brasaren.Channel.IActivityLife;
import com.brasaren.session.SdkController;
import com.brasaren.callback.IGameQuitDialogIntetface;
import com.brasaren.callback.PayCallBack;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.InitInfo;
import com.brasaren.entity.PayInfo;
import com.brasaren.entity.UserExtraData;
import com.brasaren.enums.SdkTypeEnum;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

/**
 * Thin wrapper that checks sdkManager for null and then hands every call to the SdkController
 * singleton.
 */
final class BrasaRenImpl implements IActivityLife, IXYGameSDK {
    private SdkController sdkManager ;
	private SharedPreferences preferences;

    public BrasaRenImpl(Activity activity) {
        super();
        // The Activity can be null when built through BrasaRen.getSdkInstance(callBack).
        sdkManager = SdkController.getInstance(activity);
    }

    // 连接服务器
    @Override
    public final void connService(Activity activity, SdkTypeEnum mSdkType) {
        if (sdkManager != null) {
            InitInfo initInfo = null;
            // The source follows BrasaRen.setConfigInfoInAssets. With the default false, config
            // comes from getCpConfiInfo; otherwise the assets loader is used.
            if (!BrasaRen.isConfigInfoInAssets()) {
                initInfo = BrasaRenUtil.getCpConfiInfo(activity, mSdkType);
            } else {
                initInfo = BrasaRenUtil.getAssestCpConfiInfo(activity, mSdkType);
            }
            // Without config the controller is never initialized, so later login calls keep
            // failing the sIsInited check.
            if (initInfo == null) {
                LogUtil.e("BRASAREN", "检查配置参数信息");
                return;
            } else {
				// Opens the private preferences file and reads the stored version, which defaults
				// to VERSIONCODE when none is saved.
				preferences = activity.getSharedPreferences("papauVersion", Context.MODE_PRIVATE);
				String saveCode = preferences.getString("version",BrasaRen.VERSIONCODE);
				sdkManager.init(activity, initInfo);
            }

        } else {
            LogUtil.e("BRASAREN", "BrasaRenImpl.sdkManage is null");
        }
    }

    // 消费充值
    @Override
    public final void consumptionPay(Activity activity, PayInfo payInfo, PayCallBack callBack) {
        // This check runs before the controller check, so a missing order shows a toast even when
        // sdkManager is null.
        if (payInfo == null) {
            ToastUtil.showToast(activity, "请先创建订单");
            return;
        }

        if (sdkManager != null) {
            // TextUtils.isEmpty treats both null and "" as empty. A user object without a member
            // id therefore counts as not logged in.
            if(UserConfig.userInfoBean != null && !TextUtils.isEmpty(UserConfig.userInfoBean.getMemberId())) {
                sdkManager.pay(activity, payInfo, callBack);
            } else {

                BrasaRenUtil.showToast(activity, "请您先登录");
            }
        } else {
            LogUtil.i("BRASAREN", "BrasaRenImpl.sdkManage is null");
        }
    }


    /**
     * 使用已有订单参数完成交易，需先登录
     */
    @Override
    public final void consumptionPay(Activity activity, String amount, String productName, String cpPayNo, PayCallBack callBack) {
        if (sdkManager != null) {
            if(UserConfig.userInfoBean != null && !TextUtils.isEmpty(UserConfig.userInfoBean.getMemberId())) {
                // Applies the same logged-in rule as the PayInfo overload, then passes the raw
                // order fields through to payWithOrder.
                sdkManager.payWithOrder(activity, amount, productName, cpPayNo, callBack);
            } else {

                BrasaRenUtil.showToast(activity, "请您先登录");
            }
        } else {
            LogUtil.i("BRASAREN", "BrasaRenImpl.sdkManage is null");
        }
    }

    
    
    // 登录接口
    @Override
    public final void login(Activity activity, boolean needLoginDialog) {
        // A null activity is routed to the same toast as an unconnected SDK.
        if (activity == null || !UserConfig.sIsInited) {

            BrasaRenUtil.showToast(activity, "请您先连接服务器");
            return;
        }

        if (sdkManager != null) {
            sdkManager.login(activity, needLoginDialog);
        } else {
            LogUtil.i("BRASAREN", "BrasaRenImpl.sdkManage is null");
        }
    }

    // 退出sdk
    @Override
    public final void exitSDK() {
        // Releases the controller's resources but keeps this object; BrasaRen.exit() is what
        // clears the singleton.
        if (sdkManager != null) {
            sdkManager.release();// 释放SDK资源。
        } else {
            LogUtil.i("BRASAREN", "BrasaRenImpl.sdkManage is null");
        }

    }

    // 提交游戏信息的接口
    @Override
    public final void submitExtraData(Activity activity, UserExtraData userExtraData) {
        // Unlike the other entry points, a null controller is ignored here without a log.
        if (sdkManager != null) {
            sdkManager.submitUserData(activity,userExtraData);
        }
    }
    
    // 回退键回调中调用
    @Override
    public final void onBackPressed() {
        if (sdkManager != null) {
            sdkManager.onBackPressed();
        }
    }

    @Override
    public final void showQuitDialog() {
        // Passes null for both the Activity and the quit callback.
        sdkManager.showQuitDialog(null,null);
    }

    @Override
    public final void showQuitDialog(Activity activity,IGameQuitDialogIntetface iGameQuitDialogIntetface) {
        if (sdkManager != null) {
            sdkManager.showQuitDialog(activity,iGameQuitDialogIntetface);
        }else {
            LogUtil.i("BRASAREN", "iGameQuitDialogIntetface is null");
        }
    }
    @Override
    public final void showQuitDialog(IGameQuitDialogIntetface iGameQuitDialogIntetface) {
        if (sdkManager != null) {
            // Passes a null Activity through to the controller.
            sdkManager.showQuitDialog(null,iGameQuitDialogIntetface);
        }else {
            LogUtil.i("BRASAREN", "iGameQuitDialogIntetface is null");
        }
    }

    @Override
    public final String getVsersin() {

        // Returns the compiled constant, not the value kept in preferences.
        return BrasaRen.VERSIONCODE;
    }


    @Override
    public final void onNewIntent(Intent intent) {
        // The lifecycle methods below must be called from the matching host Activity callbacks so
        // the controller sees each event.
        if (sdkManager != null) {
            sdkManager.onNewIntent(intent);
        }
    }

    // 应用生命周期 在Activity 中onDestroy()中调用
    @Override
    public final void onDestroy() {
        if (sdkManager != null) {
            sdkManager.onDestroy();
        }
    }

    // 应用生命周期 在Activity 中OnConfigureChanged()中调用
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        if (sdkManager != null) {
            sdkManager.onConfigurationChanged(newConfig);
        }
    }

    // 应用生命周期 在Activity 中onActivityResult()中调用
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sdkManager != null) {
            sdkManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate() {
        if (sdkManager != null) {
            sdkManager.onCreate();
        }
    }

    @Override
    public final void onRestart() {
        if (sdkManager != null) {
            sdkManager.onRestart();
        }
    }

    // 应用生命周期 在Activity 中onStop()中调用
    @Override
    public final void onStop() {
        if (sdkManager != null) {
            sdkManager.onStop();
        }
    }

    // 应用生命周期 在Activity 中onStart()中调用
    @Override
    public final void onStart() {
        if (sdkManager != null) {
            sdkManager.onStart();
        }
    }

    // 应用生命周期 在Activity 中OnResumer()中调用
    @Override
    public final void onResume() {
        if (sdkManager != null) {
            sdkManager.onResume();
        }
    }

    // 应用生命周期 在Activity 中OnPause()中调用
    @Override
    public final void onPause() {
        if (sdkManager != null) {
            sdkManager.onPause();
        }
    }
}
