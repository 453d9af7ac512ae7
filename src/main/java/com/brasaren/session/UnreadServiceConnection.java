/*
 * Connection created by bindUnreadService when no intent existed, carrying the unread count given
 * at that call. On connect it stores the binder in the manager, creates the float on the manager's
 * activity and shows that count; on disconnect it removes the float if a binder is stored.
 */
package com.brasaren.session;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brasaren.floating.FloatService;

final class UnreadServiceConnection implements ServiceConnection {

    private FloatManager manager;
    private final int unreadCount;

    UnreadServiceConnection(FloatManager manager, int unreadCount) {
        this.manager = manager;
        this.unreadCount = unreadCount;
    }

    /**
     * 重写连接成功后执行的方法
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        manager.floatBinder = (FloatService.FloatBinder)service;
        manager.floatBinder.createFloat(manager.activity);
        // 设置消息悬浮球消息数量
        manager.floatBinder.setUnReadMsCount(unreadCount);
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
