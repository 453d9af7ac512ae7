/*
 * Logs errors under one fixed tag. A null message is logged as the text null.
 */
package com.sdk.tysdk.utils;

import android.util.Log;

/**
 * 无标签的日志，统一用 TYYSDK 作标签
 */
public final class TYLog {
    private static final String TAG = "TYYSDK";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
