/*
 * Event object carrying a WeChat message string and a real-name flag, with helpers that register
 * or unregister an activity on the default EventBus and post this object to it.
 */
package com.brasaren.entity;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventCall {

	private String weChatMsg; // 微信支付
	/**
	 * A Boolean object rather than a primitive, so it can be null as well as true or false.
	 */
	private Boolean realName; // 实名是否成功

	public EventCall(String weChatMsg, Boolean realName) {
		this.weChatMsg = weChatMsg;
		this.realName = realName;
	}

	public void setWeChatMsg(String weChatMsg) {
		this.weChatMsg = weChatMsg;
	}

	public String getWeChatMsg() {
		return weChatMsg;
	}

	public void setRealName(Boolean realName) {
		this.realName = realName;
	}

	public Boolean getRealName() {
		return realName;
	}

	/**
	 * Registers the given activity with the default EventBus.
	 */
	public void eventRegister(Activity activity) {
		// EventBus requires the registered activity's class to declare at least one subscriber
		// method, or register throws.
		EventBus.getDefault().register(activity);
	}

	public void evebtPost(Activity activity) {
        // The activity argument is not used; the post goes to every EventCall subscriber on the
        // default bus.
        EventBus.getDefault().post(this);
	}

	public void eventUnregister(Activity activity) {
		EventBus.getDefault().unregister(activity);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public static void onEventMainThread(EventCall event) {
		String msg = event.getWeChatMsg();
	}
}
