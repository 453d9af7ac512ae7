/*
 * Declares the SDK's main operations (init, login, pay, quit dialog, user data report, release) as
 * abstract methods and keeps one shared implementation in a static field.
 */
package com.brasaren.session;

import android.app.Activity;

import com.brasaren.Channel.IActivityLife;
import com.brasaren.callback.IGameQuitDialogIntetface;
import com.brasaren.callback.PayCallBack;
import com.brasaren.entity.InitInfo;
import com.brasaren.entity.PayInfo;
import com.brasaren.entity.UserExtraData;

/**
 * SDK 主要功能（初始化、支付、上报数据、退出）的抽象入口
 * 
 */
public abstract class SdkController implements IActivityLife {
	protected static SdkController instance;

	/**
	 * The first call creates a SdkDelegate from the given activity; later calls return that same
	 * instance and ignore their activity argument.
	 */
	public static SdkController getInstance(Activity activity) {
		if (instance == null) {
			instance = getSdkCreator(activity);
		}
		return instance;
	}

	private static synchronized SdkController getSdkCreator(
			Activity activity) {

		return new SdkDelegate(activity);

	}

	public abstract void showQuitDialog(Activity activity,
			IGameQuitDialogIntetface gameQuitCallback);

	public abstract void release();

	public abstract void init(Activity activity, InitInfo info);

	public abstract void pay(Activity activity, PayInfo payInfo, PayCallBack payCallBack);

	public abstract void submitUserData(Activity activity, UserExtraData data);

	public abstract void login(Activity activity, boolean needLoginDialog);

	public abstract void payWithOrder(Activity activity, String orderMoney, String productName,
			String cpPayNo, PayCallBack callback);

}
