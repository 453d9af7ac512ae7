/*
 * No-op implementation of the channel lifecycle interface, for use when no channel needs Activity
 * hooks. Every callback is final and has an empty body, and the class itself is final, so
 * forwarding any lifecycle or result event to it does nothing and no subclass can change that.
 */
package com.brasaren.Channel;

import android.content.Intent;
import android.content.res.Configuration;

/**
 *  空函数，IActivityLife接口全部默认实现
 */
public final class EmptyActivityLife implements ChannelActivityLife {
    @Override
    public final void onDestroy() {}

    @Override
    public final void onNewIntent(Intent intent) {}

    @Override
    public final void onStart() {}

    @Override
    public final void onPause() {}

    @Override
    public final void onStop() {}

    @Override
    public final void onCreate() {}

    @Override
    public final void onBackPressed() {}

    @Override
    public final void onResume() {}

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {}

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public final void onRestart() {}
}
