// Stand-in for the com.calnolor.heepay.service payment service client (billing stand-in): it never
// charges anything. It answers "not paid" unless a test has called setNextResult first.
package com.calnolor.heepay.service;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

/**
 * isHeepayServiceInstalled always answers "installed" (what 0x100005). pay answers what 0x100003
 * with obj a JSON string {total_amt, pay_amt, third_status, bill_status}; bill_status 1 is paid,
 * 0 pending, anything else failed. The default answer is unpaid (bill_status -1, 用户取消).
 * setNextResult sets the answer of the next pay call only.
 */
public class HeepayServiceHelper {
    private static final String TAG = "HeepayServiceHelper";
    public static final int MSG_SERVICE_INSTALLED = 0x100005;
    public static final int MSG_PAY_RESULT = 0x100003;
    public static final String RESULT_CANCELLED =
            "{\"total_amt\":\"0.00\",\"pay_amt\":\"0.00\",\"third_status\":\"用户取消\",\"bill_status\":-1}";

    private static String nextResult;

    public HeepayServiceHelper(Activity activity) {
    }

    /** For tests: the JSON string the next pay call answers with, e.g. with "bill_status":1. */
    public static synchronized void setNextResult(String resultJson) {
        nextResult = resultJson;
    }

    private static synchronized String takeResult() {
        String result = nextResult != null ? nextResult : RESULT_CANCELLED;
        nextResult = null;
        return result;
    }

    public void isHeepayServiceInstalled(Handler handler) {
        handler.sendEmptyMessage(MSG_SERVICE_INSTALLED);
    }

    /** bundle holds tid, aid, bn, hidden. */
    public void pay(Bundle bundle, Handler handler, int requestWhat) {
        String result = takeResult();
        Log.i(TAG, "pay " + bundle + " requestWhat=" + requestWhat + " -> " + result);
        handler.sendMessage(handler.obtainMessage(MSG_PAY_RESULT, result));
    }
}
