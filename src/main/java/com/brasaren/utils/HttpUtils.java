/*
 * Sends POST requests through the shared OkGo engine after adding an sdktype parameter from
 * UserConfig.initInfo. The result reaches the given handler under the what code, through
 * HandlerCallback or DataHandlerCallback.
 */
package com.brasaren.utils;

import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.model.HttpParams;
import com.brasaren.constant.UserConfig;
import com.brasaren.net.OkGoNetEngine;

public class HttpUtils {

    public static void postRequest(Context context , Handler handler , String url , HttpParams httpParams , int what) {
        OkGoNetEngine netEngine = OkGoNetEngine.getInstance(context , context);
        // Adds sdktype to the caller's own params object; UserConfig.initInfo must be set before
        // this call.
        httpParams.put("sdktype" , UserConfig.initInfo.getSdktype());
        netEngine.postInsideRequest(url, httpParams , new HandlerCallback(handler, what));
    }

    public static void postRequestData(Context context , Handler handler , String url , HttpParams httpParams , int what) {
        OkGoNetEngine netEngine = OkGoNetEngine.getInstance(context , context);
        httpParams.put("sdktype" , UserConfig.initInfo.getSdktype());
        netEngine.postInsideRequest(url, httpParams , new DataHandlerCallback(handler, what));
    }
}
