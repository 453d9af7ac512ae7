/*
 * Bridges the outer TYRSDK framework to the channel SDK reached through BrasaRen. On application
 * onCreate it initializes BrasaRen and registers an activity listener with TYRSDK. The listener's
 * onCreate builds the channel instance with a callback and stores it in SDKFild.mSdkInstance, then
 * calls its onCreate and connService. The callback turns channel events into TYRSDK results:
 * connection outcomes go to setInitResult, login to setLoginResult with a TYRLoginBean, and logout
 * to setSubSDKLogout. Many later activity lifecycle events are forwarded to the stored instance,
 * so they and the login, pay and submit classes depend on an activity onCreate having run first.
 */
package qd;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.tygrm.sdk.TYRUtils;
import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.cb.IActivityListener;
import com.tygrm.sdk.cb.IApplicationCB;
import com.tygrm.sdk.cb.ITYRBackCallBack;
import com.tygrm.sdk.core.TYRSDK;
import com.brasaren.GameSDK.BrasaRen;
import com.brasaren.callback.IXYGameSdkCallBack;
import com.brasaren.constant.Constants.NetStateCode;
import com.brasaren.entity.UserInfoBean;
import com.brasaren.enums.SdkTypeEnum;

import java.util.HashMap;
import java.util.Map;

// Application 对应的虚拟接口类 类似C++ 的 virtual 函数
public class TYApplication implements IApplicationCB {
    private Context mContext;

    public TYApplication(Context context) {
        this.mContext = context;
    }
    @Override
    public void onCreate(Application application) {
        // BrasaRen.init runs here and again at the end of this method, once before and once after
        // the activity listener is registered.
        Log.w("TYYSDK", "Application : onCreate");
        /**
         * 下级渠道初始化
         */
        BrasaRen.init(application);

        // The listener is registered with TYRSDK once per application onCreate and then receives
        // the activity lifecycle events, including the one that creates the channel instance.
        TYRSDK.getInstance().setIActivityListener(new IActivityListener() {

            @Override
            public void onAttachedToWindow(Activity activity) {

            }

            public void jupslash(Activity activity) {

            }

            // Each call creates a new channel instance and overwrites SDKFild.mSdkInstance, so
            // later forwards and the login, pay and submit callbacks use the instance from the
            // most recent activity onCreate. The instance's onCreate runs before connService, and
            // connService with XWUSDK starts the connection whose outcome arrives in
            // onConnServiceSuccess or onError.
            @Override
            public void onCreate(Activity activity) {
                // 将对应的生命周期回调 传入下级渠道，以便调用下级渠道对应的生命周期

                // 创建下级渠道的实例保存 并调用其生命周期
                SDKFild.mSdkInstance = BrasaRen.getSdkInstance(new IXYGameSdkCallBack() {

                    @Override
                    public void onError(int code, String message) {
                        // Only connection and login errors are reported upward; a code matching
                        // neither constant falls to the default branch, and TYRSDK gets no init or
                        // login result for it.
                        switch (code) {
                            case NetStateCode.CONNSERVICEERROR:
                                // 初始化失败回调
                                TYRSDK.getInstance().setInitResult(false, "下级渠道初始化失败");
                                break;
                            case NetStateCode.LOGINERROR:
                                // 登录失败回调
                                TYRSDK.getInstance().setLoginResult(false, null);
                                break;
                            default:
                                break;
                        }
                    }

                    // The channel's message is not passed on; TYRSDK receives a fixed text with
                    // the success flag.
                    @Override
                    public void onConnServiceSuccess(String message) {
                        // 初始化成功回调
                        TYRSDK.getInstance().setInitResult(true, "下级渠道初始化成功");
                    }

                    @Override
                    public void onOutLoginSucess(UserInfoBean userInfoBean) {
                        // 登出接口
                        TYRSDK.getInstance().setSubSDKLogout();
                    }

                    // Copies the channel user data into a TYRLoginBean: the member ID becomes the
                    // session ID, the token is carried as is, and all nine fields are also packed
                    // into a string map for the raw JSON.
                    @Override
                    public void onLoginSuccess(UserInfoBean data) {
                        String amt = data.getAmt(); // 账号余额
                        String cmavatar = data.getCmavatar(); // 用户头像
                        String gameAmt = data.getGameAmt(); // 游戏币
                        String memberId = data.getMemberId(); // 用户ID
                        String token = data.getToken(); // 用户登陆成功后token 用于判断用户是否登录
                        String memberNo = data.getMemberNo(); // 用户编号
                        String memberMobile = data.getMemberMobile(); // 用户手机号
                        String memberName = data.getMemberName(); // 用户名
                        String memberNick = data.getMemberNick(); // 用户昵称
                        //封装sdk返回的登录信息
                        final TYRLoginBean loginBean = new TYRLoginBean();
                        loginBean.setsID(memberId);
                        loginBean.setToken(token);
                        Map<String, String> datas = new HashMap<>();
                        // Concatenating with an empty string turns a null getter result into text,
                        // so if getAmt() returns null the amt entry holds the four-letter string
                        // "null" and every key is still present.
                        datas.put("amt", "" + amt);
                        datas.put("cmavatar", "" + cmavatar);
                        datas.put("gameAmt", "" + gameAmt);
                        datas.put("memberId", "" + memberId);
                        datas.put("memberMobile", "" + memberMobile);
                        datas.put("memberName", "" + memberName);
                        datas.put("memberNo", "" + memberNo);
                        datas.put("token", "" + token);
                        datas.put("memberNick", "" + memberNick);
                        // The raw JSON is set before setLoginResult, so the bean is complete when
                        // TYRSDK receives it.
                        loginBean.setRawJson(TYRUtils.map2Jsonzy(datas));
                        //登陆完成后回调
                        //此处会回调至 [TYLogin.java]
                        TYRSDK.getInstance().setLoginResult(true, loginBean);
                    }
                });

                // 下级渠道生命周期
                SDKFild.mSdkInstance.onCreate();
                // 连接下级渠道sdk并初始化
                SDKFild.mSdkInstance.connService(activity, SdkTypeEnum.XWUSDK);
            }

            // Forwarding methods call the shared instance directly, so they need the listener's
            // onCreate to have stored one first.
            @Override
            public void onResume(Activity activity) {
                SDKFild.mSdkInstance.onResume();
            }

            // Pause is not forwarded; the channel instance receives no onPause.
            @Override
            public void onPause(Activity activity) {

            }

            @Override
            public void onStop(Activity activity) {
                SDKFild.mSdkInstance.onStop();
            }

            @Override
            public void onDestroy(Activity activity) {
                SDKFild.mSdkInstance.onDestroy();
            }

            @Override
            public void onStart(Activity activity) {
                SDKFild.mSdkInstance.onStart();
            }

            @Override
            public void onRestart(Activity activity) {
                SDKFild.mSdkInstance.onRestart();
            }

            @Override
            public void onNewIntent(Intent intent, Activity activity) {
                SDKFild.mSdkInstance.onNewIntent(intent);
            }

            @Override
            public void onBackPressed(Activity activity) {
                SDKFild.mSdkInstance.onBackPressed();
            }

            @Override
            public void onActivityResult(int i, int i1, Intent intent, Activity activity) {
                SDKFild.mSdkInstance.onActivityResult(i, i1, intent);
            }

            // Saved and restored state, like permission results below, are not passed to the
            // channel instance.
            @Override
            public void onSaveInstanceState(Bundle outState, Activity activity) {

            }

            @Override
            public void onRestoreInstanceState(Bundle savedInstanceState, Activity activity) {

            }

            @Override
            public void onConfigurationChanged(Configuration configuration, Activity activity) {
                SDKFild.mSdkInstance.onConfigurationChanged(configuration);
            }

            // Key presses are never handed to the channel instance or the back callback; this
            // always returns false.
            @Override
            public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event, ITYRBackCallBack iTYRBackCallBack) {
                return false;
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {

            }
        });

        BrasaRen.init(application);
    }

    /**
     * The remaining application hooks do nothing; only onCreate takes part in wiring the channel
     * SDK.
     */
    @Override
    public void onAttachBaseContext(Context context, Application application) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration, Application application) {

    }

    @Override
    public void onTerminate(Application application) {

    }

}
