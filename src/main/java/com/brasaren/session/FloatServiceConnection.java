/*
 * Connection created by bindFloatWithHandler when no intent existed: on connect it stores the
 * binder in the manager, creates the float on the manager's activity and sets the badge to the
 * stored user's message count; on disconnect it removes the float if a binder is stored.
 */
package com.brasaren.session;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brasaren.constant.UserConfig;
import com.brasaren.floating.FloatService;

final class FloatServiceConnection implements ServiceConnection {
    private FloatManager manager;

    FloatServiceConnection(FloatManager manager) {
        this.manager = manager;
    }

    /**
     * 重写连接成功后执行的方法
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        manager.floatBinder = (FloatService.FloatBinder)service;
        manager.floatBinder.createFloat(manager.activity);
        manager.floatBinder.setUnReadMsCount(UserConfig.userInfoBean.getMsgNum());
    }
    /**
     * 重写连接断开执行的方法
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        if (manager.floatBinder != null) {
            manager.floatBinder.removeFloat();
        }
    }
}
