/*
 * Callbacks that mirror Android Activity lifecycle, intent, back-key and result events, which a
 * host Activity forwards to an implementation. Here onCreate takes no Bundle.
 */
package com.brasaren.Channel;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity 生命周期的接口类，继承该接口实现渠道Activity的生命周期
 */
public interface IActivityLife {
    void onDestroy();
    void onNewIntent(Intent intent);
    void onStart();
    void onPause();
    void onStop();
    void onCreate();
    void onBackPressed();
    void onResume();
    void onConfigurationChanged(Configuration newConfig);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRestart();

}
