/*
 * Implements the SdkController calls for one host activity, choosing per call between the SDK's
 * own screens and channel-distribution mode as BrasaRen.isChannelDis reports. Init always
 * validates and starts a token check answered by InitCallback. In the SDK's own mode, login opens
 * LoginFlowManager's auto-login and pay launches PaPaPayActivity; in channel mode both only log
 * and lifecycle callbacks go to channelHandler. Shared state lives in UserConfig, and onDestroy
 * ends in release, which clears it.
 */
package com.brasaren.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.brasaren.Channel.EmptyActivityLife;
import com.brasaren.GameSDK.BrasaRen;
import com.brasaren.activity.PaPaPayActivity;
import com.brasaren.callback.IGameQuitDialogIntetface;
import com.brasaren.callback.PayCallBack;
import com.brasaren.constant.Constants;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.InitInfo;
import com.brasaren.entity.PayInfo;
import com.brasaren.entity.UserExtraData;
import com.brasaren.net.OkGoNetEngine;
import com.brasaren.request.PayRequest;
import com.brasaren.utils.HttpUtils;
import com.brasaren.utils.LogUtil;

@SuppressLint("NewApi")
final class SdkDelegate extends SdkController {


	private Activity activity;
	/**
	 * Package-visible so InitCallback can check it; the constructor fills it with an
	 * EmptyActivityLife.
	 */
	EmptyActivityLife channelHandler;

	public SdkDelegate(Activity activity) {
		this.activity = activity;
		channelHandler = new EmptyActivityLife();
	}

	@Override
	public final void release() {
		// Tears down login pages and the float view, wipes user data and the game callback, drops
		// the activity and shared instance, then cancels every pending OkGo request so late
		// replies find nothing to call.
		LoginFlowManager.getInstance().releasePages();
		FloatManager.getInstance().unbindFloat();
		//清除用户信息
		UserConfig.exitCleanData();
		UserConfig.ixyGameSdkCallBack = null;
		activity = null;
		instance = null;
		BrasaRen.exit();
		if (BrasaRen.isChannelDis()){
			LogUtil.i("BRASAREN", "渠道分发模式注销渠道登录");

		}
		OkGo.getInstance().cancelAll();

	}

	/**
	 * 显示退出对话框
	 */
	@Override
	public final void showQuitDialog(Activity mActivity, IGameQuitDialogIntetface listener) {
		// A null argument falls back to the activity saved by the constructor or init.
		if (mActivity == null){
			mActivity = activity;
		}
		// Channel mode returns before any dialog is built, so the listener gets no callback from
		// here.
		if (BrasaRen.isChannelDis() && channelHandler != null){
			LogUtil.i("BRASAREN","显示二次分发渠道退出对话框");
			return;
		}
		// A missing or finishing activity is skipped and only logged.
		if (mActivity != null && !mActivity.isFinishing()) {
			LogUtil.i("BRASAREN", "显示退出对话框");
			new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("确认退出游戏吗？")
					.setPositiveButton("退出", new ExitConfirmListener(this, listener))
					.setNegativeButton("返回游戏", new ExitCancelListener(this,listener))
					.show();
		}else{
			LogUtil.i("BRASAREN", "显示退出对话框失败" + (mActivity == null || mActivity.isFinishing() ? "mActivity is null" : "其他"));
		}
	}

	/**
	 * 初始化
	 */
	@SuppressLint("NewApi")
	@Override
	public final void init(Activity mActivity, InitInfo initInfo) {
		// Stored before validation, so even a rejected init replaces the activity used later by
		// showQuitDialog and onDestroy.
		activity = mActivity;
		Log.i("BRASAREN", "是否是渠道分发模式:" + BrasaRen.isChannelDis());
		Log.i("BRASAREN", "是否是DeBug:" + BrasaRen.isDebug());
		// A null in any of the three fields reports 11002 to the game callback, if set, and stops
		// before the network call; empty strings pass.
		if (initInfo.getAccountNumber() == null || initInfo.getAppkey() == null || initInfo.getGameId() == null) {
            if (UserConfig.ixyGameSdkCallBack != null) {
                UserConfig.ixyGameSdkCallBack.onError(11002,
                        "参数不能为空");
            }
			LogUtil.e("BRASAREN", "初始化参数不能为空");
			return;
		}
		LoginManager.getInstance().verifyToken(mActivity,
				new InitCallback(this, mActivity, initInfo));
	}

	/**
	 * 支付
	 */
	@Override
	public final void pay(Activity mActivity, PayInfo payInfo, PayCallBack payCallBack) {

		// Bad input fails through payCallBack, which is called without a null check and so must be
		// non-null.
		if (payInfo == null || TextUtils.isEmpty(payInfo.getAmt())
				|| TextUtils.isEmpty(payInfo.getProductName())
				|| TextUtils.isEmpty(payInfo.getOrderno())
				|| TextUtils.isEmpty(payInfo.getOutorderno())
				|| TextUtils.isEmpty(payInfo.getSubmittime())){
			payCallBack.onError(11002, "参数不能为空");
			return;
		}

		if (BrasaRen.isChannelDis() == false) {
			LogUtil.i("BRASAREN", "不是渠道分发模式，启动sdk自带的支付界面");
			PayRequest.getInstance();
			PaPaPayActivity.startActivity(mActivity, payInfo,
					payCallBack);
			return;
		} else if (payInfo!=null && (BrasaRen.isChannelDis() == true)) {
			LogUtil.i("BRASAREN", "渠道分发模式，启动渠道sdk的支付界面");
			if (channelHandler != null) {
				return;
			}
		}
	}

	/**
	 * 下单
	 */
	@Override
	public final void payWithOrder(Activity mActivity, String amount,
			String productName, String cpPayNo, PayCallBack payCallBack) {
		PayRequest.createOrder(mActivity, amount, productName, cpPayNo,
				payCallBack);
	}

	/**
	 * 提交用户信息的接口
	 */
	@Override
	public final void submitUserData(Activity mActivity,UserExtraData mUserExtraData) {
		EmptyActivityLife channelHandler = this.channelHandler;

		if (mUserExtraData == null){
			return;
		}

		// Both modes post the data, only to different paths under the same server root.
		String url = BrasaRen.isChannelDis() == true ? Constants.getServerRoot() + "interApi/channelgamemsg"
				: Constants.getServerRoot() + "interApi/papaugamemsg";

		if (BrasaRen.isChannelDis() == true) {
			if (channelHandler != null && mUserExtraData != null) {
				switch (mUserExtraData.getDataType()) {
					case UserExtraData.TYPE_SELECT_SERVER:
						LogUtil.i("BRASAREN", "二次分发渠道，选择服务器" + mUserExtraData.toString());
						break;
					case UserExtraData.TYPE_CREATE_ROLE:
						LogUtil.i("BRASAREN", "二次分发渠道，创建游戏角色" + mUserExtraData.toString());
						break;
					case UserExtraData.TYPE_ENTER_GAME:
						LogUtil.i("BRASAREN", "二次分发渠道，进入服务器" + mUserExtraData.toString());
						break;
					case UserExtraData.TYPE_LEVEL_UP:
						LogUtil.i("BRASAREN", "二次分发渠道，游戏角色升级" + mUserExtraData.toString());
						break;
					case UserExtraData.TYPE_EXIT_GAME:
						LogUtil.i("BRASAREN", "二次分发渠道，退出游戏" + mUserExtraData.toString());
						break;
				}
			}
		} else {
			LogUtil.i("BRASAREN", "提交用户扩展信息" + mUserExtraData.toString());
		}

		// Cached role data follows the session: exit clears it, create, enter and level-up replace
		// it, and any other type such as select-server leaves it.
		if (mUserExtraData.getDataType() == UserExtraData.TYPE_EXIT_GAME){
			UserConfig.userExtraData = null;
		}else if (mUserExtraData.getDataType() == UserExtraData.TYPE_CREATE_ROLE || mUserExtraData.getDataType() == UserExtraData.TYPE_ENTER_GAME ||mUserExtraData.getDataType() == UserExtraData.TYPE_LEVEL_UP ){
			UserConfig.userExtraData = mUserExtraData;
		}

		HttpParams params = new HttpParams();

		// UserConfig.initInfo must already be set, since getGameId is called on it unchecked; with
		// no logged-in user smid is sent as null.
		params.put("gameid", UserConfig.initInfo.getGameId());

		params.put("smid", UserConfig.userInfoBean != null ? UserConfig.userInfoBean
				.getMemberId() : null);
		params.put("sleve", mUserExtraData.getRoleLevel());
		params.put("sgameplay", mUserExtraData.getServerName());
		params.put("srole", mUserExtraData.getRoleName());
		params.put("roleid", mUserExtraData.getRoleID());
		params.put("serviceid", mUserExtraData.getServerID());
		params.put("levename", mUserExtraData.getLevelName());
		params.put("sex", mUserExtraData.getRoleGendar());
		params.put("posttype", String.valueOf(mUserExtraData.getDataType()));

		HttpUtils.postRequest(mActivity, null, url, params, 0);

	}

	/**
	 * 账号密码登录
	 */
	@Override
	public final void login(Activity mActivity, boolean required) {
		// A null activity does nothing. Otherwise the SDK's own mode runs auto-login with the
		// required flag, and channel mode only logs.
		if (mActivity!=null && BrasaRen.isChannelDis() == false){
			LogUtil.i("BRASAREN","不是渠道分发模式，开启自带的登录与注册混合界面");
			LoginFlowManager.getInstance().autoLogin(mActivity,required);
		}else if (mActivity != null && BrasaRen.isChannelDis() == true){
			LogUtil.i("BRASAREN","渠道分发模式，开启接入渠道sdk的登录与注册界面");
		}
	}

	/**
	 * 处理activity的事件
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// From here down, lifecycle hooks reach channelHandler only in channel mode; in the SDK's
		// own mode they do nothing.
		if (BrasaRen.isChannelDis() && channelHandler != null){
			channelHandler.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Back presses are ignored in both modes.
	 */
	@Override
	public final void onBackPressed() {
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		if (BrasaRen.isChannelDis() && channelHandler != null){
			channelHandler.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public final void onCreate() {
		if (BrasaRen.isChannelDis() && channelHandler != null){
			channelHandler.onCreate();
		}
	}

	@Override
	public final void onDestroy() {
		// In channel mode the handler's onDestroy runs and requests tagged with the activity are
		// cancelled first.
		if(BrasaRen.isChannelDis() && channelHandler!=null){
			channelHandler.onDestroy();
			OkGoNetEngine.getInstance(activity,activity).cancelTag(activity);
		}
		// release runs in both modes and cancels all OkGo requests regardless.
		release();
	}

	@Override
	public final void onNewIntent(Intent intent) {
		if (BrasaRen.isChannelDis() && channelHandler != null){
			channelHandler.onNewIntent(intent);
		}
	}

	@Override
	public final void onPause() {
		if (BrasaRen.isChannelDis() && channelHandler != null){
			channelHandler.onPause();
		}
	}

	@Override
	public final void onRestart() {
		if (BrasaRen.isChannelDis() && channelHandler != null){
			channelHandler.onRestart();
		}
	}

	@Override
	public final void onResume() {
		if (BrasaRen.isChannelDis() && channelHandler != null){
			channelHandler.onResume();
		}
	}

	@Override
	public final void onStart() {
		if (BrasaRen.isChannelDis() && channelHandler != null){
			channelHandler.onStart();
		}
	}

	@Override
	public final void onStop() {
		if (BrasaRen.isChannelDis() && channelHandler != null){
			channelHandler.onStop();
		}
	}
}
