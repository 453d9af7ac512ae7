/*
 * OkGo string callback for the notice-read request. When the response code is 0, it redraws the
 * notice list, copies the read flag and unread count into UserConfig's user info, and passes the
 * count to FloatManager. Request errors and parse failures are only logged.
 */
package com.brasaren.activity;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.CodeBean;
import com.brasaren.session.FloatManager;
import com.brasaren.utils.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

final class ReadNoticeCallback extends StringCallback {
	private NotifyActivity notifyActivity;
	/**
	 * Kept only to pass to bindUnreadService.
	 */
	private final Activity hostActivity;
	ReadNoticeCallback(NotifyActivity activity, Activity activity1) {
		this.notifyActivity = activity;
		this.hostActivity = activity1;
	}
	@Override
	public final void onBefore(BaseRequest request) {
	}
	@Override
	public final void onError(Call call, Response response, Exception e) {
		LogUtil.e("BRASAREN", e.getMessage());

	}
	@Override
	public final void onSuccess(String s, Call call, Response response) {
		try {
			// A body that fails to parse lands in the catch below and is only logged.
			CodeBean codeBean = JSON.parseObject(s, CodeBean.class);
			// On nonzero codes nothing changes here, and the notice stays marked read locally.
			if (codeBean.getCode() == 0) { //成功
				notifyActivity.adapter.notifyDataSetChanged();
				//设置所有未读数量
				JSONObject json = JSON.parseObject(s);
				UserConfig.userInfoBean.setMsgFlag(json.getIntValue("isRead"));
				UserConfig.userInfoBean.setMsgNum(json.getIntValue("noReadNum"));
				FloatManager.getInstance().bindUnreadService(hostActivity, json.getIntValue("noReadNum"));
			} 
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("BRASAREN", "数据解析错误");
		}
	}
}
