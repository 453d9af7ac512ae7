/*
 * Holds process-wide SDK state in static fields and hands out one shared IXYGameSDK. An init
 * overload must run first, typically from Application.onCreate: it sets up the network engine and
 * marks the SDK initialized. Only then does getSdkInstance succeed. getSdkInstance stores the
 * game's callback in UserConfig on every successful call, but it builds a BrasaRenImpl only when
 * none exists. exit clears that instance, so the next call builds a fresh one. Debug and
 * config-location flags are read here by the implementation and by other code.
 */
package com.brasaren.GameSDK;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.brasaren.callback.IXYGameSdkCallBack;
import com.brasaren.constant.UserConfig;
import com.brasaren.net.OkGoNetEngine;
import com.brasaren.utils.LogUtil;

import java.io.File;

public class BrasaRen {

    // debug 开关
    private static String debugFlag = "false";
    /**
     * isDebug consults this when debugFlag is not "true". Flags are stored as strings and compared
     * with "true".
     */
    private static String debugFallback = "false";
    /**
     * isChannelDis returns true only when this string equals "true".
     */
    private static String channelDisabled = "false";
    private static boolean initialized = false; // 是否已经初始化
    /**
     * BrasaRenImpl.connService reads this flag to choose between the assets loader and the default
     * config loader.
     */
    private static boolean configInfoInAssets = false; // 是否把配置文件放在assets目录下。

    public static void setDebug(boolean debug){
        debugFlag = debug?"true":"false";
    }
    public static final String VERSIONCODE = "5.2.9";
    private static Application application;



    /**
     * Only drops the cached instance. The controller's resources are released by
     * IXYGameSDK.exitSDK, so call that first if they must be freed.
     */
    public static void exit() {
        sdkInstance = null;
    }

    /**
     * 初始化SDK，请在 【 Application 的 onCreate 】 中首先初始化，初始化以后，才能获取SDK实例。
     */
    public static void init(Application application) {
        // Debug is forced off on every call, so an earlier setDebug(true) does not survive this
        // overload.
        setDebug(false);
        if (application != null) {
            OkGoNetEngine.okGoInit(application);
            initialized = true;
            // Downloaded files are saved under the app's external cache directory, or its own cache
            // directory when external storage is unavailable, with a trailing separator so file
            // names can be appended directly.
            File cacheDir = application.getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = application.getCacheDir();
            }
            UserConfig.saveDownFilePath = cacheDir.getAbsolutePath() + File.separator; // 记录apk保存路径
        } else {
            LogUtil.e("BRASAREN", "application is null");
        }
    }
    /**
     * Unlike the one-argument overload, this one takes debug from the caller and stores the
     * Application for getmApplication. It does not set UserConfig.saveDownFilePath.
     */
    public static void init(Application application, boolean debug) {
        BrasaRen.setDebug(debug);
		BrasaRen.application = application;
		if (application != null) {
			OkGoNetEngine.okGoInit(application);
			initialized = true;
		} else {
			LogUtil.e("BRASAREN", "application is null");
		}
	}

    /**
     * 是否开启Debug模式
     */
    public static boolean isDebug() {
        // For example, debugFlag "true" returns true at once. Otherwise the result is whether
        // debugFallback is "true".
        boolean isDebug = debugFlag.equals("true");
        if(!isDebug) {
            return debugFallback.equals("true");
        }
        return isDebug;
    }

    public static boolean isChannelDis() {

        return channelDisabled.equals("true") ;
    }

    private static IXYGameSDK sdkInstance;
    /**
     * Nothing in this class assigns it, so getChannelInfo returns the empty string.
     */
    private static String channelInfo = "";
    /**
     * 单例模式，获取SDK客户端接口
     *
     */
    public static IXYGameSDK getSdkInstance(Activity activity, IXYGameSdkCallBack callBack) {
        String tag = "BRASAREN";
        // Each failed precondition logs and returns null instead of throwing, so callers must
        // null-check the result.
        if (initialized == false) {
            LogUtil.e(tag, "请先初始化SDK,请在applcation oncreate()中调用XYGameSDK.init()初始化SDK");
            return null;
        }

        if (callBack == null) {
            LogUtil.e(tag, "IXYGameSdkCallBack 不能为空");
            return null;
        }

        if (activity == null) {
            LogUtil.e(tag, "mActivity 不能为空");
            return null;
        }

        if (!(activity instanceof Activity)) {
            Log.i(tag, " Activity no instanceof activiity return false");
            return null;
        }

        // The callback is replaced even when an instance already exists, so the latest caller's
        // callback wins.
        UserConfig.ixyGameSdkCallBack = callBack;

        // The Activity is used only for the first creation. Later calls with a different Activity
        // get the existing instance.
        if (sdkInstance == null) {
            sdkInstance = createInstance(activity);
        }

        return sdkInstance;
    }

    public static IXYGameSDK getSdkInstance( IXYGameSdkCallBack callBack)
    {
        String tag ="BRASAREN";

        if(initialized == false ){
            LogUtil.e(tag,"请先初始化SDK,请在applcation oncreate()中调用XYGameSDK.init()初始化SDK");
            return null ;
        }

        if(callBack == null )
        {
            LogUtil.e(tag,"IXYGameSdkCallBack 不能为空");
            return  null ;
        }
        UserConfig.ixyGameSdkCallBack = callBack;

        if(sdkInstance == null) {

            // The instance is built with a null Activity, which SdkController.getInstance receives
            // as-is.
            sdkInstance = createInstance(null);
        }
        return sdkInstance;
    }

    private static synchronized IXYGameSDK createInstance(Activity activity) {
        return new BrasaRenImpl(activity);
    }

    public static String getChannelInfo() {
        return channelInfo;
    }

    public static Application getmApplication() {
        return application;
    }

    public static boolean isConfigInfoInAssets() {
        return configInfoInAssets;
    }

    public static void setConfigInfoInAssets(boolean flag) {
        configInfoInAssets = flag;
    }

}
