// Stand-in for the com.alipay.sdk.app payment client (billing stand-in): it never charges anything.
// It answers "cancelled by the user" unless a test has called setNextResult first.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

/**
 * pay returns a result string of the form resultStatus={..};memo={..};result={..}. By default the
 * answer is unpaid (6001, 用户取消). setNextResult sets the answer of the next pay call only; after
 * that call the answer is unpaid again.
 */
public class PayTask {
    private static final String TAG = "PayTask";
    public static final String RESULT_CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests: the result string the next pay call returns, e.g. "resultStatus={9000};memo={};result={...}". */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    private static synchronized String takeResult() {
        String result = nextResult != null ? nextResult : RESULT_CANCELLED;
        nextResult = null;
        return result;
    }

    /** Called on a worker thread; returns at once with the prepared result. */
    public String pay(String orderInfo, boolean showLoading) {
        String result = takeResult();
        Log.i(TAG, "pay orderInfo=" + orderInfo + " -> " + result);
        return result;
    }
}
