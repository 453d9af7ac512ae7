/*
 * Uses the package manager to check whether a package is installed and to launch its entry
 * activity, passing a bannerId extra to that activity.
 */
package com.brasaren.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 按包名判断应用是否安装，并启动它
 */
public final class StartAppWithPackageName {

	public static boolean isInstalled(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra data; the call is made only to see whether it throws
			// NameNotFoundException.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 启动应用的入口 Activity，bannerId 随 Intent 传过去
	 */
	public static void doStartApplicationWithPackageName(Context context, String packageName, String bannerId) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// Null when the package is missing or has no launcher activity; the method then only logs.
		if (intent == null) {
			LogUtil.e("BRASAREN", "无法启动应用：" + packageName);
			return;
		}
		intent.putExtra("bannerId", bannerId);
		// NEW_TASK lets the launch work when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
