/*
 * Wraps SharedPreferences access for SDK flags. Each call opens the named file in private mode and
 * writes with apply, so the disk write happens asynchronously. Overloads without a file name pass
 * on to the tysdk file.
 */
package com.sdk.tysdk.db.shareprefreneces;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取；不指定文件名的都存在 tysdk 文件里
 */
public final class PreferencesUtils {
    private static final String FILE = "tysdk";
    private static final String KEY_QUICK_LOGIN = "isShowQuikLogin";
    private static final String KEY_FIRST = "isFirst";

    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** 是否自动登录上次的账号，默认是 */
    public static boolean getisShowQuikLogin(Context context) {
        return sp(context, FILE).getBoolean(KEY_QUICK_LOGIN, true);
    }

    public static void saveisShowQuikLogin(Context context, boolean show) {
        sp(context, FILE).edit().putBoolean(KEY_QUICK_LOGIN, show).apply();
    }

    /** 第一次调用为 true，之后都为 false */
    public static boolean isFirst(Context context) {
        SharedPreferences sp = sp(context, FILE);
        boolean first = sp.getBoolean(KEY_FIRST, true);
        if (first) {
            // The flag is flipped on the first read, so only the first caller sees true until app
            // data is cleared.
            sp.edit().putBoolean(KEY_FIRST, false).apply();
        }
        return first;
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        sp(context, file).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key) {
        // Missing keys read false here, unlike the quick-login flag, which defaults to true.
        return sp(context, file).getBoolean(key, false);
    }

    /**
     * The argument order differs from the four-argument overload: value comes before key.
     */
    public static void putBoolean(Context context, boolean value, String key) {
        putBoolean(context, FILE, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, FILE, key);
    }
}
