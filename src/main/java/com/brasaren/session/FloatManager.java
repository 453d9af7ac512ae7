/*
 * Process-wide singleton that binds the floating-ball service, holds its binder and the current
 * activity, and routes actions from the floating UI to screens and server requests. Each bind
 * method pairs the service intent with one ServiceConnection kind, which stores the binder back
 * here when connected. Server requests post their results to one shared FloatManagerHandler keyed
 * by request code, which calls back into this class or into the gift UI. The request methods set
 * requestType and giftUI before posting, so the handler finds them when the response arrives.
 */
package com.brasaren.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.lzy.okgo.model.HttpParams;
import com.brasaren.account.AccountManager;
import com.brasaren.activity.ChongZhiRecordActivity;
import com.brasaren.activity.GiftActivity;
import com.brasaren.activity.NoPayOrderActivity;
import com.brasaren.activity.NotifyActivity;
import com.brasaren.activity.PersonalWebJsActivity;
import com.brasaren.activity.RealNameActivity;
import com.brasaren.activity.UserActivity;
import com.brasaren.activity.XiaoFeiRecordActivity;
import com.brasaren.constant.Constants;
import com.brasaren.constant.UserConfig;
import com.brasaren.floating.FloatService;
import com.brasaren.floating.IFloatGiftUI;
import com.brasaren.floating.IFloatNotiftyUI;
import com.brasaren.floating.NoticeInfo;
import com.brasaren.utils.HttpUtils;
import com.brasaren.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public final class FloatManager implements NotifyActivity.GetNotiftyDataListener{
	/**
	 * Non-null from a bind until unbindFloat; bindFloatWithHandler and bindUnreadService build a
	 * new intent and connection only when it is null, so they reuse whatever connection kind came
	 * first.
	 */
	private Intent serviceIntent;
	private ServiceConnection serviceConnection;
	Activity activity;
	/**
	 * Null until a connection reports back; bindUnreadService uses it to choose between binding
	 * and just updating the badge.
	 */
	FloatService.FloatBinder floatBinder;
	private IFloatNotiftyUI notiftyUI;
	IFloatGiftUI giftUI;
	Activity giftActivity;
	/**
	 * Tag of the last gift request; on an error code the handler clears the gift list only when it
	 * is "GiftData".
	 */
	String requestType = "";
	private static FloatManager instance;
	/**
	 * Set only by bindFloatWithHandler and cleared by unbindFloat; LoginManager reads it to decide
	 * whether to rebind.
	 */
	private boolean bound = false;

    private Handler handler = new FloatManagerHandler(this);

    public static synchronized FloatManager getInstance() {
        if (instance == null) {
            instance = new FloatManager();
        }
        return instance;
    }

	/**绑定浮动服务
	 * @param activity
     */
	public final void bindFloatService(Activity activity) {
		// Always replaces intent and connection with a ReCreateServiceConnection and leaves bound
		// unchanged.
		this.activity = activity;
  		serviceIntent = new Intent(activity, FloatService.class);
		serviceConnection = new ReCreateServiceConnection(this);
  		activity.getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

    /**绑定消息悬浮球服务
     * @param activity
     * @param handler
     */
	public final void bindFloatWithHandler(Activity activity, Handler handler) {
		this.activity = activity;
		if (serviceIntent == null) {
			serviceIntent = new Intent(activity, FloatService.class);
			serviceConnection = new FloatServiceConnection(this);
		}
		activity.getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		// bound is set as soon as the bind is requested, before the connection reports back, and
		// message 0 goes to the caller's handler.
		bound = true;
		handler.sendEmptyMessage(0);
	}

	/**绑定浮动服务 带未读消息数量
	 * @param activity
	 * @param msCount
     */
	public final void bindUnreadService(Activity activity, int msCount) {
		// Once connected only the badge is updated, with no new bind; e.g. a later call with 5
		// sets the count to 5.
		if (serviceIntent != null && floatBinder != null) {
			floatBinder.setUnReadMsCount(msCount);
			return;
		}
		this.activity = activity;
		if (serviceIntent == null) {
			serviceIntent = new Intent(activity, FloatService.class);
			serviceConnection = new UnreadServiceConnection(this, msCount);
		}
		activity.getApplicationContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**解绑浮动服务
	 */
	public final void unbindFloat() {
		// Runs only after a bind; clearing intent, connection and bound lets the next bind call
		// set everything up again.
		if (serviceConnection != null && serviceIntent != null) {
			activity.getApplicationContext().unbindService(serviceConnection);
			activity.getApplicationContext().stopService(serviceIntent);

            serviceConnection = null;
			bound = false;
			serviceIntent = null;
		}
	}

	/**通知列表界面
	 * @param notiftyListener
     */
	@Override
	public final void setNotiftyUIListener(IFloatNotiftyUI notiftyListener) {
		this.notiftyUI = notiftyListener;
	}

	/**
	 * The request uses the manager's stored activity as context and returns to the handler as code
	 * 10000, which calls onNotifyDataReceived.
	 */
	@Override
	public final void getNotiftyDatas(Activity activity) {
		// 请求通知列表数据
		AccountManager.requestMessagePage(this.activity, handler, 10000);
	}

	/**
	 * Each entry of "data" needs every string key; one missing key throws and the whole list
	 * becomes null, while a missing ssmFlag reads as 0. The listener set through
	 * setNotiftyUIListener must exist before the response arrives.
	 */
	protected final void onNotifyDataReceived(Object obj) {
		ArrayList<NoticeInfo> noticeInfos = new ArrayList<>();
		try {
			JSONObject json = new JSONObject(obj.toString());
			JSONArray array = json.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject dataItem = array.getJSONObject(i);
				NoticeInfo info = new NoticeInfo();
				info.setId(dataItem.getString("id"));
				info.setAppUrl(dataItem.getString("appUrl"));
				info.setBannerId(dataItem.getString("bannerId"));
				info.setContent(dataItem.getString("ssmContent"));
				info.setTitle(dataItem.getString("ssmTitle"));
				info.setType(dataItem.getString("ssmType"));
				info.setUrl(dataItem.getString("ssmUrl"));
				info.setSsmFlag(dataItem.optInt("ssmFlag"));
				info.setCreateTime(dataItem.getString("createDate"));
				noticeInfos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			noticeInfos = null;
		}
		notiftyUI.invalidateView(noticeInfos);
	}

	/**打开礼包列表
	 */
	public final void openGiftList() {
		GiftActivity.startActivity(activity, null);
	}

	/**打开礼包详情页
	 * @param giftCode
     */
	public final void openGiftDetail(String giftCode) {
		GiftActivity.startActivity(activity, giftCode);
	}

	/**请求礼包列表，交给 giftUI 显示
	 * @param giftUI
	 */
	public final void requestGiftList(IFloatGiftUI giftUI) {
		requestType = "GiftData";
		this.giftUI = giftUI;
		HttpParams params = new HttpParams();
		params.put("userId", UserConfig.userInfoBean.getMemberId());
		params.put("page", "1");
		HttpUtils.postRequestData(activity, handler, Constants.getServerRoot() + Constants.GIFT_LIST, params, 10086);
	}

	/**领取礼包用的 handler，兑换码显示在 screen 上
	 * @param screen
	 */
	public final Handler giftHandler(Activity screen) {
		// Stores the screen the 10010 gift-code dialog opens on and returns the shared handler, to
		// which callers post what=0 with a package id.
		giftActivity = screen;
		return handler;
	}

	/**
	 * Reached from the handler on what=0; the response returns as code 10010.
	 */
	protected final void requestGiftCode(String packageId) {
		// 请求领取礼包兑换码
		requestType = "GiftCode";

		String url = Constants.getServerRoot() + "Card/grapNo";
		HttpParams params = new HttpParams();
		params.put("userId", UserConfig.userInfoBean.getMemberId());
		params.put("cardId", packageId);

		HttpUtils.postRequestData(activity, handler, url, params, 10010);
	}

	/**获取悬浮球绑定状态
	 * @return
     */
	public final boolean isBound() {
		return bound;
	}

	/**跳转到用户中心
	 */
	public final void openUserCenter() {
        UserActivity.startUserActivity(activity);
    }

    /**跳转到通知栏
	 */
	public final void openNotifyCenter () {
		NotifyActivity.startActivity(activity, this, handler);
	}

    /**跳转到帮助页
	 */
	public final void openHelp() {
		PersonalWebJsActivity.startActivity(activity, Constants.getServerRoot() + "help/index", "帮助");
	}

    /**跳转到实名认证页
	 */
	public final void openRealName() {
        Intent intent = new Intent(activity, RealNameActivity.class);
        activity.startActivity(intent);
	}

    /**跳转到充值记录
	 */
	public final void openRecharge() {
		ChongZhiRecordActivity.startChongZhiRecordActivity(activity);
	}

	/**跳转到消费记录
	 */
	public final void openConsumeRecord() {
		XiaoFeiRecordActivity.startXiaoFeiRecordActivity(activity);
	}

	/**跳转到未支付订单
	 */
	public final void openNoPayOrder() {
		NoPayOrderActivity.startNoPayOrderActivity(activity);
	}

    // 仅解析数据以校验 JSON 格式
	protected static void checkJsonFormat(Object obj) {
        List<NoticeInfo> noticeInfos = new ArrayList<>();
        try {
            new JSONObject((String) obj);
        } catch (JSONException e) {
            LogUtil.i("BRASAREN", "数据解析错误");
            e.printStackTrace();
        }
    }

}
