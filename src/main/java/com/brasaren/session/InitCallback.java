/*
 * Receives the reply to the token check that SdkDelegate.init starts, parses it with fastjson as a
 * VersionBean and chooses between an update prompt and reporting success. When an update is
 * flagged it shows a non-cancelable dialog whose update button starts the download. A forced
 * update also reports error 11002 and stops there. Otherwise the raw reply goes to the game's
 * onConnServiceSuccess, except in channel-distribution mode, where it only logs.
 */
package com.brasaren.session;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.brasaren.GameSDK.BrasaRen;
import com.brasaren.callback.StringResultCallBack;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.InitInfo;
import com.brasaren.entity.VersionBean;
import com.brasaren.utils.LogUtil;

final class InitCallback implements StringResultCallBack {
	
	private final InitInfo info;
	private final Activity activity;
	private SdkDelegate delegate;
	
	InitCallback(SdkDelegate delegate,Activity activity, InitInfo info) {
		this.delegate = delegate;
		this.activity=activity;
		this.info = info;
	}

	@Override
	public void onResult(String result) {
		VersionBean bean = JSON.parseObject(result,VersionBean.class);
		if (bean.getUpdateflag() == true){
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("需要更新版本");
			builder.setMessage(bean.getUpdatemsg());
			builder.setPositiveButton("更新", new UpdateConfirmListener(delegate,activity,bean));
			// Optional updates skip the return below, so the game still gets its success call
			// while the prompt is on screen.
			if (bean.getUpdatetype() == false){
				//可选更新
				builder.setNegativeButton("取消", new DismissListener(delegate));
			}
			AlertDialog dialog = builder.create();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			if (bean.getUpdatetype() == true){
				//强制更新
				if (UserConfig.ixyGameSdkCallBack != null){
					UserConfig.ixyGameSdkCallBack.onError(11002,"需要强制更新版本");
				}
				return;
			}
		}
		if(BrasaRen.isChannelDis()){
			LogUtil.i("BRASAREN","进行二次分发渠道初始化");
			if (BrasaRen.isChannelDis() && delegate.channelHandler != null){
				return;
			}
		}else{
			if (UserConfig.ixyGameSdkCallBack != null){
				UserConfig.ixyGameSdkCallBack.onConnServiceSuccess(result);
			}
		}
	}

	@Override
	public void onFailure(String message) {
		if (UserConfig.ixyGameSdkCallBack != null){
			UserConfig.ixyGameSdkCallBack.onError(11002,message);
		}
	}
}
