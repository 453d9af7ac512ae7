// Stand-in for the com.tygrm.sdk aggregator host that loads qd (not rebuilt): only the members
// qd and com.sdk.tysdk use; it keeps and logs what it is handed.
package com.tygrm.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Map;

/** Helpers: map to JSON text, and the new-message times kept in SharedPreferences. */
public class TYRUtils {
    private static final String PREFS = "tyr_sdk";

    /** The map as a JSON object string. */
    public static String map2Jsonzy(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    public static long getIsBlockNewMsgTime(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void setIsBlockNewMsgTime(Context context, long time, String key) {
        prefs(context).edit().putLong(key, time).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
