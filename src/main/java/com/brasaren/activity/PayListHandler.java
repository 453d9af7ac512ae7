/*
 * Handles the PayListActivity's messages; msg.obj is a JSON string from the server or an Alipay
 * result string. Parsed order fields go into the activity's agentId, orderNo, tokenId and payInfo,
 * which the Heepay plugin call and startHeepayPay use. Outcomes appear only as toasts, with
 * BrasaRenUtil.sendUserData on success. The wait dialog is dismissed inside individual cases; the
 * Alipay result, Heepay result, 1048578 and 1048581 cases leave it as it is.
 */
package com.brasaren.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.heepay.plugin.api.HeepayPlugin;
import com.calnolor.heepay.service.HeepayServiceHelper;
import com.brasaren.pay.AlipayResult;
import com.brasaren.ui.QrCodePopup;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class PayListHandler extends Handler {
	PayListActivity activity;

	PayListHandler(PayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case PayListActivity.INIT_ZFB_SUCCESS:// 支付宝拉起
			try {
				// Only body starts the payment, but money and orderNo must also be present or the
				// case ends in the catch block.
				JSONObject json = new JSONObject((String) msg.obj);
				String body = json.getString("body");
				String money = json.getString("money");
				String orderNo = json.getString("orderNo");
				activity.startaliPay(body);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			activity.waitDialog.dismissWaitRefresh();
			break;
		case PayListActivity.INIT_WX_SUCCESS:// 汇付宝插件支付
			String authinfo1=(String)msg.obj;
			try {
				JSONObject json = new JSONObject(authinfo1);
				activity.agentId = json.getString("agentId");
				activity.orderNo = json.getString("orderNo");
				activity.tokenId = json.getString("token_id");
				activity.payInfo.setSessionId(activity.agentId);
				activity.payInfo.setToken(activity.tokenId);
				activity.payInfo.setOpenId(activity.orderNo);
				// The last field is activity.wxTypeCode instead of a fixed code; for example,
				// token T, agent A, order N and code C give "T,A,N,C".
				HeepayPlugin.pay(activity, "" + activity.payInfo.getToken() +","
                        + activity.payInfo.getSessionId() +","+activity.payInfo.getOpenId()+","+activity.wxTypeCode);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			activity.waitDialog.dismissWaitRefresh();
			break;
		case PayListActivity.INIT_KJ_SUCCESS:// 检查汇付宝服务是否安装
			String authinfo0 = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(authinfo0);
				activity.agentId = json.getString("agentId");
				activity.orderNo = json.getString("orderNo");
				activity.tokenId = json.getString("token_id");
				activity.payInfo.setSessionId(activity.agentId);
				activity.payInfo.setToken(activity.tokenId);
				activity.payInfo.setOpenId(activity.orderNo);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// These calls follow the try block, so the service check also runs when the payload
			// failed to parse, and payInfo then keeps its earlier values.
			activity.heepayHelper=new HeepayServiceHelper(activity);
			activity.heepayHelper.isHeepayServiceInstalled(activity.handler);
			activity.waitDialog.dismissWaitRefresh();
			break;
		case PayListActivity.ZFB_SDK_PAY_FLAG:// 支付宝支付结果

			AlipayResult payResult = new AlipayResult((String) msg.obj);

			String resultStatus = payResult.getResultStatus();

			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				ToastUtil.showToast(activity.getApplicationContext(), "支付成功");
				// User data is sent only on status 9000; 8000 and failures only show a toast.
				BrasaRenUtil.sendUserData();
			} else {
				// "8000"代表还在等待支付结果确认
				if (TextUtils.equals(resultStatus, "8000")) {
					ToastUtil.showToast(activity.getApplicationContext(), "支付结果确认中");

				} else {
					// 其他值判断为支付失败
					ToastUtil.showToast(activity.getApplicationContext(), "支付失败");

				}
			}
			break;
		case PayListActivity.INIT_ZFB2_SUCCESS:// 打开支付链接
			String authinfo2=(String)msg.obj;
			try {
				JSONObject json1 = new JSONObject(authinfo2);
				String authinfo = json1.getString("token_id");
				Intent intent1=new Intent();
				// The link opens in the activity's own task, unlike the new-task link case below,
				// and the activity then finishes.
				intent1.setAction("android.intent.action.VIEW");  
			    intent1.setData(Uri.parse(authinfo));
			    activity.startActivity(intent1);
			    activity.finish();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			activity.waitDialog.dismissWaitRefresh();
			break;
		case PayListActivity.INIT_ZFB3_SUCCESS:// 支付宝扫码
			String alipayqrurl = (String) msg.obj;
			try {
				// 支付宝扫码
				JSONObject json1 = new JSONObject(alipayqrurl);
				String authinfo = json1.getString("token_id");
				// Confirming the popup finishes the activity.
				QrCodePopup qrCodeDialog = new QrCodePopup("支付宝扫码支付", authinfo, activity, new PayListAliPayQrCallback(
						this));
				qrCodeDialog.showAt(activity.payListView);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			activity.waitDialog.dismissWaitRefresh();
			break;
		case PayListActivity.INIT_WX2_SUCCESS:// 在新任务中打开支付链接
			String authinfo3 =(String)msg.obj;
			try {
				JSONObject json3 = new JSONObject(authinfo3);
				String authinfo =json3.getString("token_id");
				Intent intent3=new Intent();
				intent3.setAction("android.intent.action.VIEW");  
			    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    intent3.setData(Uri.parse(authinfo));
			    activity.startActivity(intent3);
			    activity.finish();
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			activity.waitDialog.dismissWaitRefresh();
			break;
		case PayListActivity.INIT_WX3_SUCCESS:// 微信扫码
			String wxqrurl = (String) msg.obj;
			try {
				JSONObject json1 = new JSONObject(wxqrurl);
				String authinfo = json1.getString("token_id");
				QrCodePopup qrCodeDialog = new QrCodePopup("微信扫码支付", authinfo, activity, new PayListWeChatQrCallback(
						this));
				qrCodeDialog.showAt(activity.payListView);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			activity.waitDialog.dismissWaitRefresh();
			break;
		case 1048579: // 汇付宝支付结果
			try {
				try {
					JSONObject json = new JSONObject(msg.obj.toString());

					json.has("total_amt");

					if (json.has("pay_amt")) {
						json.getString("pay_amt");
					}
					if (json.has("third_status")) {
						String third_status = json.getString("third_status");
						ToastUtil.showToast(activity.getApplicationContext(), third_status);
					}

					// getInt throws when bill_status is missing, so no status toast appears and
					// the exception is only printed.
					int bill_status = json.getInt("bill_status");

					if (bill_status == 1) {
						ToastUtil.showToast(activity.getApplicationContext(), "支付成功");
						BrasaRenUtil.sendUserData();
					} else if (bill_status == 0) {
						ToastUtil.showToast(activity.getApplicationContext(), "支付处理中");
					} else {
						ToastUtil.showToast(activity.getApplicationContext(), "支付失败");
					}
				} catch (JSONException e7) {
					e7.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		case 1048578:
			return;
		case 1048581: // 汇付宝插件安装成功
			// startHeepayPay is static on PayListActivity and takes the activity as its argument.
			PayListActivity.startHeepayPay(activity);
			break;
		default:
			// Unknown codes are reported through BrasaRenUtil.error, then the load animation is
			// dismissed.
			BrasaRenUtil.error(activity.getApplicationContext(), msg);
			BrasaRenUtil.dismissLoadAnim(activity.waitDialog);
			break;
		}
	}

}
