/*
 * OkGo string callback for the order creation in PayRequest.createOrder. A transport error reports
 * code -1 with the exception message. A reply parsed as CodeBean with code 0 has its data parsed
 * as PayInfo and handed, with the same PayCallBack, to SdkController.pay; any other code is
 * forwarded with the server's message. The PayCallBack may be null, in which case outcomes are
 * only logged.
 */
package com.brasaren.request;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.brasaren.callback.PayCallBack;
import com.brasaren.constant.Constants;
import com.brasaren.constant.StringRes;
import com.brasaren.entity.CodeBean;
import com.brasaren.entity.PayInfo;
import com.brasaren.session.SdkController;
import com.brasaren.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

final class PayOrderCallback extends StringCallback {
    private final PayCallBack payCallBack;
    private final Activity activity;

    PayOrderCallback(Activity activity, PayCallBack cb) {
        this.activity = activity;
        payCallBack = cb;
    }

    @Override
    public final void onError(Call call, Response response, Exception e) {
        // The exception message can be null and is passed on as is.
        LogUtil.e(Constants.TAG, e.getMessage());
        if (payCallBack != null) {
            payCallBack.onError(-1, e.getMessage());
        }
    }

    @Override
    public final void onSuccess(String result, Call call, Response response) {
        LogUtil.i(Constants.TAG, result);
        try {
            CodeBean codeBean = JSON.parseObject(result, CodeBean.class);
            if (codeBean.getCode() == 0) {
                PayInfo payInfo = JSON.parseObject(codeBean.getData(), PayInfo.class);
                // An exception thrown by pay itself is caught below and also reported as -1.
                SdkController.getInstance(activity).pay(activity, payInfo, payCallBack);
            } else {
                if (payCallBack != null) {
                    payCallBack.onError(codeBean.getCode(), codeBean.getMsg());
                }
            }

        } catch (Exception e) {
            LogUtil.e(Constants.TAG, StringRes.DATAERROR);
            if (payCallBack != null) {
                payCallBack.onError(-1, e.getMessage());
            }

        }
    }
}
