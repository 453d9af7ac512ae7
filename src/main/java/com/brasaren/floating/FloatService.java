/*
 * Hosts the floating ball for the game's Activity. FloatBinder is what clients get from onBind;
 * each of its four methods only posts a Runnable to a handler on the main looper, so every
 * FloatView call runs on the UI thread, in the order the calls were made. At most one FloatView
 * exists at a time, and it is dropped when the service is destroyed.
 */
package com.brasaren.floating;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * 悬浮球服务：FloatManager 绑定它，经 FloatBinder 在游戏的 Activity 上创建、重建、移除悬浮球，
 * 并设置未读消息数量。
 */
public class FloatService extends Service {

	private FloatBinder binder = new FloatBinder();
	private FloatView floatView;
	/**
	 * Kept apart from the view so that a ball built later, for example by reCreateFloat, starts
	 * with the last count that was set.
	 */
	private int unReadCount = 0;
	private Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		// Built in onCreate, which runs before onBind, so the handler exists before any binder
		// method can post to it.
		handler = new FloatServiceHandler(this, Looper.getMainLooper());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		removeFloatView();
		super.onDestroy();
	}

	private void createFloatView(Activity activity) {
		// A second create, or one with a null Activity, does nothing. This is the check that keeps
		// FloatView.createFloat from adding the same view twice.
		if (floatView != null || activity == null) {
			return;
		}
		floatView = new FloatView(activity);
		floatView.createFloat();
		floatView.setUnReadMsCount(unReadCount);
	}

	private void removeFloatView() {
		if (floatView != null) {
			floatView.destoryFloat();
			// Cleared so that the next createFloatView call builds a new view.
			floatView = null;
		}
	}

	public class FloatBinder extends Binder {

		/**
		 * 创建悬浮球，已有悬浮球时不再创建
		 */
		public void createFloat(final Activity activity) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					createFloatView(activity);
				}
			});
		}

		/**
		 * 移除旧的悬浮球，在新的 Activity 上重新创建
		 */
		public void reCreateFloat(final Activity activity) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					removeFloatView();
					createFloatView(activity);
				}
			});
		}

		public void removeFloat() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					removeFloatView();
				}
			});
		}

		public void setUnReadMsCount(final int count) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					unReadCount = count;
					if (floatView != null) {
						floatView.setUnReadMsCount(count);
					}
				}
			});
		}
	}
}
