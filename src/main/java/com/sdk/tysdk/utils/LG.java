/*
 * Logs debug and error messages to Logcat. String.valueOf turns a null message into "null" instead
 * of failing.
 */
package com.sdk.tysdk.utils;

import android.util.Log;

/**
 * 日志
 */
public final class LG {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
