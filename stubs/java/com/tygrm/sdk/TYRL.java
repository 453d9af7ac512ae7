// Stand-in for the com.tygrm.sdk aggregator host that loads qd (not rebuilt): only the members
// qd and com.sdk.tysdk use; it keeps and logs what it is handed.
package com.tygrm.sdk;

import android.util.Log;

/** Log helper. */
public class TYRL {
    private static final String TAG = "TYRL";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
