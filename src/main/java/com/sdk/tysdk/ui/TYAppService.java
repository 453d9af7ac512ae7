/*
 * Holds the SDK session state in static fields and also runs as a sticky foreground service. Other
 * classes read and write these fields directly, for example hasnewnotice, which NewMsgNoticeRun
 * sets. clearServiceData resets the user and session values but keeps the app setup values:
 * targetSdkVersion, clientId, agentid, appid, version, clientKey and dm. startService checks the
 * running services first and starts this service only if it is absent.
 */
package com.sdk.tysdk.ui;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.utils.DeviceMsg;

import java.math.BigDecimal;
import java.util.List;

/**
 * 提供service给其他类呼叫
 * 
 *
 */
public final class TYAppService extends Service {
	public static int targetSdkVersion;
	public static String clientId = null ;
	public static String token;  
	public static String agentid = null; 
	public static  String mem_id;
	public static  String server_id = null;
	public static  String nickname = null;
	public static  String avatar = null;
	public static  String game_icon = null;
	public static  String game_name = null;
	public static String small_mem_id = null;
	public static float rate = 0;//充值比例
	public static String appid = null;
	public static String version = null;
	public static String clientKey = null;
	public static DeviceMsg dm = null;
	public static NewInitSdkBean sNewInitSdkBean = null;
	public static String coupon_num = null;
	public static String integral = null;
	public static boolean iscanshake = false;
	public static List<String> payway = null;//支付方式
	public static List<String> tyb_payway = null;//平台币支付方式
	public static int redindex = 0;
	public static  boolean hasnewnotice = false;
	public static String clientIdEntifier;//clientid标识 -- 游戏客户端标识
	
	/***
	 * --------------当前登录用户的详情-----------------------------
	 */
	public static TYUserInfo tyuserinfo = null;//个人信息
	public static BigDecimal usermoney = null;//个人账户余额
	public static BigDecimal usertyb = null;//个人账户平台币

	//标识初始化是否成功
	public static boolean sIsInitSuccess = false;
	public static boolean sSDKInit = false;
	
	/**
	 * 清除敏感数据
	 */
	public static void clearServiceData() {
		// clientIdEntifier and mem_id reset to an empty string, not to null, so callers that test
		// for null will not treat them as cleared.
		clientIdEntifier = "";
		sIsInitSuccess = false;
		iscanshake = false;
		tyuserinfo = null;
		usermoney = null;
		usertyb = null;
		rate = 0;
		payway = null;
		tyb_payway = null;
		token = null;
		mem_id = "";
		server_id = null;
		nickname = null;
		avatar = null;
		game_icon = null;
		game_name = null;
		sNewInitSdkBean = null;
		hasnewnotice = false;
		redindex = 0;
		small_mem_id = null;
		sSDKInit = false;
		coupon_num = null;
		integral = null;
	}
	
	private void handCommand() {
		Intent intent = new Intent();
		// The content intent wraps an empty Intent, so tapping the notification opens no specific
		// screen.
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder = new Notification.Builder(this);
		builder.setAutoCancel(true);// 点击后自动消失
		builder.setContentIntent(pi);// 点击通知后进行得事件
		builder.setWhen(System.currentTimeMillis());// 设置通知时间
		builder.setOngoing(true);

		Notification notification = builder.getNotification();
		// This ties the service to an ongoing notification as a foreground service.
		startForeground(0, notification);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static boolean isServiceRunning(Context ctx) {

		ActivityManager manager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, so the class-name match below can see
		// all of them.
		List<ActivityManager.RunningServiceInfo> serviceList = manager
				.getRunningServices(Integer.MAX_VALUE);
		if (serviceList == null || serviceList.size() == 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(
					TYAppService.class.getName())) {
				return true;
			}
		}
		return false;
	}

	public static void startService(Context ctx) {

		if (!isServiceRunning(ctx)) {
			Intent intent = new Intent(ctx, TYAppService.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startService(intent);
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handCommand();
		// START_STICKY asks the system to recreate the service after it is killed, and each start
		// runs handCommand again.
		return Service.START_STICKY;
	}
	

}
