/*
 * Turns the server's new-message summary into the floating button's hint text and the global
 * unread flag. run hands getNewMsgNotice to NetHandler, whose callback parses the "gift", "coupon"
 * and "system" values and saves each positive one through TYRUtils under its own key. It then
 * picks one label for FloatViewImpl and sets TYAppService.hasnewnotice. If the response has no
 * positive value, the label is chosen from the values saved earlier instead.
 */
package com.sdk.tysdk.run;

import android.app.Activity;
import android.util.Log;

import com.ipaynow.plugin.utils.StringUtils;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.buoy.FloatViewImpl;
import com.tygrm.sdk.TYRUtils;

import org.json.JSONObject;

/**
 * 请求消息提醒的任务
 */
public class NewMsgNoticeRun implements Runnable {
	/**
	 * Used as the context for TYRUtils storage and for FloatViewImpl.getInstance, so it must stay
	 * valid until the network callback runs.
	 */
	private Activity mActivity;

	public NewMsgNoticeRun(Activity mActivity) {
		super();
		this.mActivity = mActivity;
	}

	@Override
	public void run() {
		getNewMsgNotice();
	}

	/**
	 * 获取新消息提醒
	 */
	private void getNewMsgNotice() {
		NetHandler.getNewMsgNotice(new NewNetCallBack<String>() {

			@Override
			public void onFail(OnetError error) {

			}

			@Override
			public void onSuccess(String result) {
				Log.w("onSuccess", "gamePacke : " + result);
				Log.e("TAG", "" + result);
				// An empty body ends the callback here, so the hint and flag keep their previous
				// state.
				if (result == null || StringUtils.isEmpty(result)) {
					return;
				}
				
				try {
					// A missing key or a non-numeric value throws, and the catch below drops the
					// rest of this update.
					JSONObject jsonobj = new JSONObject(result);
					String mGift = jsonobj.get("gift").toString();
					String mCoupon = jsonobj.get("coupon").toString();
					String mSystem = jsonobj.get("system").toString();
					boolean hasnew = false;
					// Gift is checked first, so when it is positive its text shows unless a later
					// category beats it.
					if (Long.parseLong(mGift) > 0) {
						hasnew = true;
						TYRUtils.setIsBlockNewMsgTime(mActivity,
								Long.parseLong(mGift), "newMsgGiftTime");
						FloatViewImpl.getInstance(mActivity).showNewMsgText("有新礼包");
						FloatViewImpl.getInstance(mActivity).disHiddenMsgTip(true);
					}
					if (Long.parseLong(mSystem) > 0) {
						TYRUtils.setIsBlockNewMsgTime(mActivity,
								Long.parseLong(mSystem), "newMsgMsgTime");
						if (hasnew) {
							// System replaces the gift text only when it is strictly larger. For
							// example, gift=5 and system=8 shows "new message", while an equal
							// value keeps "new gift pack".
							if (Long.parseLong(mSystem) > Long.parseLong(mGift)) {
								FloatViewImpl.getInstance(mActivity).showNewMsgText("有新消息");
							}
						} else {
							hasnew = true;
							FloatViewImpl.getInstance(mActivity).showNewMsgText("有新消息");
							FloatViewImpl.getInstance(mActivity).disHiddenMsgTip(true);
						}
					}
					if (Long.parseLong(mCoupon) > 0) {
						TYRUtils.setIsBlockNewMsgTime(mActivity,
								Long.parseLong(mCoupon), "newMsgDiscountTime");
						if (hasnew) {
							// Coupon wins only when it is larger than both other values. With
							// gift=5, system=8 and coupon=3, the system text stays.
							if (Long.parseLong(mCoupon) > Long.parseLong(mSystem) && 
									Long.parseLong(mCoupon) > Long.parseLong(mGift)) {
								FloatViewImpl.getInstance(mActivity).showNewMsgText("有新优惠券");
							}
						} else {
							hasnew = true;
							FloatViewImpl.getInstance(mActivity).showNewMsgText("有新优惠券");
							FloatViewImpl.getInstance(mActivity).disHiddenMsgTip(true);
						}
					}
					
					if (hasnew) {
						TYAppService.hasnewnotice = true;
					} else {
						// Nothing in this response was positive, so this response saved nothing
						// and these reads return values saved by earlier calls.
						long msgMsgTime = TYRUtils.getIsBlockNewMsgTime(mActivity,
								"newMsgMsgTime");
						long msgGiftTime = TYRUtils.getIsBlockNewMsgTime(mActivity,
								"newMsgGiftTime");
						long msgDiscountTime = TYRUtils.getIsBlockNewMsgTime(mActivity,
								"newMsgDiscountTime");
						int sign = 0;
						if (msgGiftTime < 0) {
							sign = -1;
						} else if(msgGiftTime > 0) {
							sign = 1;
						}
						long maxTime = 0;
						maxTime = msgMsgTime;
						if (msgGiftTime > maxTime) {
	    					maxTime = msgGiftTime;
	    				}
	    				if (msgDiscountTime > maxTime) {
	    					maxTime = msgDiscountTime;
	    				}
	    				//判断哪类消息最新就提示哪个
	    				if(maxTime > 0){//有新的消息
	    					TYAppService.hasnewnotice = true;
	    					// On ties the order of the checks decides: message wins first, then
	    					// gift, and coupon only when it alone holds the maximum.
	    					if (maxTime == msgMsgTime) {
								FloatViewImpl.getInstance(mActivity).showNewMsgText("有新消息");
								FloatViewImpl.getInstance(mActivity).disHiddenMsgTip(true);
							} else if (maxTime == msgGiftTime){
								FloatViewImpl.getInstance(mActivity).showNewMsgText("有新礼包");
								FloatViewImpl.getInstance(mActivity).disHiddenMsgTip(true);
							} else{
								FloatViewImpl.getInstance(mActivity).showNewMsgText("有新优惠券");
								FloatViewImpl.getInstance(mActivity).disHiddenMsgTip(true);
							} 
	    				}else{//无新的消息
	    					TYAppService.hasnewnotice = false;
	    					FloatViewImpl.getInstance(mActivity).disHiddenMsgTip(false);
	    				}
					}
				} catch (Exception e) {

				}
			}
		});
	}

}
