// Stand-in for the com.tygrm.sdk aggregator host that loads qd (not rebuilt): only the members
// qd and com.sdk.tysdk use; it keeps and logs what it is handed.
package com.tygrm.sdk.cb;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/** Activity events the host forwards to the sub-SDK. */
public interface IActivityListener {
    void onAttachedToWindow(Activity activity);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Intent intent, Activity activity);

    void onBackPressed(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity);

    void onSaveInstanceState(Bundle outState, Activity activity);

    void onRestoreInstanceState(Bundle savedInstanceState, Activity activity);

    void onConfigurationChanged(Configuration configuration, Activity activity);

    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event, ITYRBackCallBack backCallBack);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity);
}
