// Stand-in for the com.ipaynow.plugin payment plugin (billing stand-in): it never charges anything.
// It answers "cancelled" unless a test has called setNextResult first.
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

/**
 * pay hands the answer to the receiver set with setCallResultReceiver, posted on the main thread.
 * By default the answer is respCode "02" (cancelled), respMsg "用户取消支付". setNextResult sets the
 * answer of the next pay call only; after that call the answer is unpaid again.
 */
public class IpaynowPlugin {
    private static final String TAG = "IpaynowPlugin";
    public static final String DEFAULT_RESP_CODE = "02";
    public static final String DEFAULT_RESP_MSG = "用户取消支付";

    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private static ResponseParams nextResult;

    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /** For tests: the answer of the next pay call, e.g. ("00", null, "支付成功"). */
    public static synchronized void setNextResult(String respCode, String errorCode, String respMsg) {
        ResponseParams params = new ResponseParams();
        params.respCode = respCode;
        params.errorCode = errorCode;
        params.respMsg = respMsg;
        nextResult = params;
    }

    private static synchronized ResponseParams takeResult() {
        ResponseParams params = nextResult;
        nextResult = null;
        if (params == null) {
            params = new ResponseParams();
            params.respCode = DEFAULT_RESP_CODE;
            params.respMsg = DEFAULT_RESP_MSG;
        }
        return params;
    }

    public IpaynowPlugin init(Context context) {
        return this;
    }

    public IpaynowPlugin unCkeckEnvironment() {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String payInfo) {
        final ResponseParams params = takeResult();
        final ReceivePayResult target = receiver;
        Log.i(TAG, "pay " + payInfo + " -> respCode=" + params.respCode);
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onIpaynowTransResult(params);
                }
            });
        }
    }
}
