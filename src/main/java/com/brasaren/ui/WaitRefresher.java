package com.brasaren.ui;

import android.app.Activity;

/**
 * 文件说明 ： 请稍后
 */
public interface WaitRefresher {
	
	/**
	 * 请稍后显示中
	 */
	void showWaitRefresh(Activity activity,String msg);

	/**
	 * 关闭
	 */
	void dismissWaitRefresh();
}
