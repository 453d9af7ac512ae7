// Stand-in for the com.heepay.plugin payment plugin (billing stand-in): it never charges anything.
// It answers "not paid" unless a test has called setNextResult first.
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.heepay.plugin.activity.StandInPayActivity;

/**
 * pay starts StandInPayActivity for a result; that activity at once returns result code 0x1020 with
 * the extras respCode ("01" paid, "00"/"-1" not paid) and respMessage. The default answer is
 * respCode "-1", respMessage "用户取消支付". setNextResult sets the answer of the next pay call
 * only.
 */
public class HeepayPlugin {
    private static final String TAG = "HeepayPlugin";
    public static final int REQUEST_CODE = 0x1020;
    public static final String DEFAULT_RESP_CODE = "-1";
    public static final String DEFAULT_RESP_MESSAGE = "用户取消支付";

    private static String nextRespCode;
    private static String nextRespMessage;

    /** For tests: the respCode and respMessage the next pay call answers with. */
    public static synchronized void setNextResult(String respCode, String respMessage) {
        nextRespCode = respCode;
        nextRespMessage = respMessage;
    }

    /** payInfo is "token_id,agent_id,bill_no,pay_type". */
    public static void pay(Activity activity, String payInfo) {
        String respCode;
        String respMessage;
        synchronized (HeepayPlugin.class) {
            respCode = nextRespCode != null ? nextRespCode : DEFAULT_RESP_CODE;
            respMessage = nextRespCode != null ? nextRespMessage : DEFAULT_RESP_MESSAGE;
            nextRespCode = null;
            nextRespMessage = null;
        }
        Log.i(TAG, "pay " + payInfo + " -> respCode=" + respCode);
        Intent intent = new Intent(activity, StandInPayActivity.class);
        intent.putExtra(StandInPayActivity.EXTRA_PAY_INFO, payInfo);
        intent.putExtra("respCode", respCode);
        intent.putExtra("respMessage", respMessage);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
