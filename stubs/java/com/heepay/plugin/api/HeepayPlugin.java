// Stand-in for the com.heepay.plugin payment plugin (billing stand-in): it never charges anything.
// It answers "not paid" unless a test answers paid on its pay screen, StandInPayActivity.
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.heepay.plugin.activity.StandInPayActivity;

/**
 * pay starts StandInPayActivity for a result; that activity at once returns result code 0x1020 with
 * the extras respCode ("01" paid, "00"/"-1" not paid) and respMessage. Unless a test starts that
 * screen with a respCode of its own, the answer is respCode "-1", respMessage "用户取消支付".
 */
public class HeepayPlugin {
    private static final String TAG = "HeepayPlugin";
    public static final int REQUEST_CODE = 0x1020;

    /** payInfo is "token_id,agent_id,bill_no,pay_type". */
    public static void pay(Activity activity, String payInfo) {
        Log.i(TAG, "pay " + payInfo);
        Intent intent = new Intent(activity, StandInPayActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
