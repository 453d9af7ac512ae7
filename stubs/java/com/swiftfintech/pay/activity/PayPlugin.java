// Stand-in for the com.swiftfintech.pay (SwiftPass) payment SDK's entry point (billing stand-in): it
// never charges anything. It answers "not paid" unless a test has called setNextResult first.
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.swiftfintech.pay.bean.RequestMsg;

/**
 * unifiedH5Pay starts StandInPayActivity for a result (request code REQUEST_CODE) when the context
 * is an Activity; that activity at once hands back an Intent whose extra resultCode is "success"
 * when paid and DEFAULT_RESULT_CODE ("cancel") otherwise, to the calling activity's
 * onActivityResult. setNextResult sets the answer of the next call only.
 */
public class PayPlugin {
    private static final String TAG = "PayPlugin";
    public static final int REQUEST_CODE = 0x2021;
    public static final String DEFAULT_RESULT_CODE = "cancel";

    private static String nextResultCode;

    /** For tests: the resultCode the next unifiedH5Pay call answers with, e.g. "success". */
    public static synchronized void setNextResult(String resultCode) {
        nextResultCode = resultCode;
    }

    public static void unifiedH5Pay(Context context, RequestMsg msg) {
        String resultCode;
        synchronized (PayPlugin.class) {
            resultCode = nextResultCode != null ? nextResultCode : DEFAULT_RESULT_CODE;
            nextResultCode = null;
        }
        Log.i(TAG, "unifiedH5Pay " + msg + " -> resultCode=" + resultCode);
        Intent intent = new Intent(context, StandInPayActivity.class);
        intent.putExtra(StandInPayActivity.EXTRA_REQUEST, String.valueOf(msg));
        intent.putExtra("resultCode", resultCode);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
