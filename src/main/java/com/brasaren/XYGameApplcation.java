/*
 * Initializes the SDK, with debug off, when the application process starts.
 */
package com.brasaren;

import android.app.Application;

import com.brasaren.GameSDK.BrasaRen;

public class XYGameApplcation extends Application {

	@Override
	public void onCreate() {
		BrasaRen.init(this); // sdk初始化
		super.onCreate();
	}

}
