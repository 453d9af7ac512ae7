/*
 * Dispatches the PaPaPayActivity's messages: msg.what picks a payment step, and msg.obj carries a
 * JSON string from the server or an SDK result. Parsed order fields are written back into shared
 * activity fields such as orderNo, payDescription and heepayParams, which later cases and the
 * activity read. Depending on the case it launches the Heepay plugin or Alipay, opens a link,
 * shows a QR popup, shows the result page or reports through the static payCallBack. Every case
 * ends in break, so the load animation is dismissed after each message; parse failures are printed
 * and otherwise ignored.
 */
package com.brasaren.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.heepay.plugin.api.HeepayPlugin;
import com.calnolor.heepay.service.HeepayServiceHelper;
import com.brasaren.adapter.PayTypeAdapter;
import com.brasaren.entity.PayTypeInfo;
import com.brasaren.pay.SessionInfo;
import com.brasaren.pay.AlipayResult;
import com.brasaren.ui.PayPasswordDialog;
import com.brasaren.ui.QrCodePopup;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity field is package-visible so that the QR confirm callbacks can finish the activity
 * through this handler.
 */
final class PaPaPayHandler extends Handler {
	PaPaPayActivity activity;
	PaPaPayHandler(PaPaPayActivity activity){
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10087:// 折扣支付，拉起汇付宝插件
			// A new SessionInfo is made for each discount message, so no field from an earlier
			// discount order is carried over.
			activity.heepayDiscountParams = new SessionInfo();
			try {
				JSONObject obj = new JSONObject((String) msg.obj);
				activity.heepayDiscountParams.setOpenId(obj.getString("orderNo"));
				activity.heepayDiscountParams.setToken(obj.getString("token_id"));
				// getDouble throws when discount is missing or not numeric, which ends the case in
				// the catch block before the plugin starts.
				obj.getDouble("discount");
			} catch (JSONException e) {
				LogUtil.i("BRASAREN", "数据解析错误");
				e.printStackTrace();
				ToastUtil.showToast(activity.getApplicationContext(), "数据解析错误");
				break;
			}
			// Created once and then reused by later messages.
			if (activity.decimalFormat == null) {
				activity.decimalFormat = new DecimalFormat("0.00");
			}
			// The plugin is launched only when parsing succeeded above. The plugin argument is four
			// comma-joined fields: token, agent id, order number, type code.
			HeepayPlugin.pay(activity, "" + activity.heepayDiscountParams.getToken() + ",2070039" + ","
					+ activity.heepayDiscountParams.getOpenId() + ",30");
			break;
		case 50050:// 活动支付列表
			try {
				// The parsed entries are appended to activity.payTypes; the footer, adapter and
				// item listener are attached only when that list is non-empty afterwards. Any
				// exception, a malformed payload included, is only printed, and the list then
				// stays unshown.
				List<PayTypeInfo> list = JSON.parseArray((String) msg.obj, PayTypeInfo.class);
				activity.payTypes.addAll(list);
				if (activity.payTypes != null && activity.payTypes.size() > 0) {
					activity.payTypeListView.addFooterView(activity.footView);
					activity.payTypeAdapter = new PayTypeAdapter(activity, activity.payTypes);
					activity.payTypeListView.setAdapter(activity.payTypeAdapter);
					activity.payTypeListView.setOnItemClickListener(activity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case PaPaPayActivity.ZFB_SDK_PAY_FLAG:// 支付宝支付结果
			AlipayResult payResult = new AlipayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// Status 9000 is success and 8000 is still being confirmed; any other code, null
			// included, is treated as failure. The result-page code 0, 1 or -1 matches the code
			// given to payCallBack, which must be set before this message arrives.
			if (TextUtils.equals(resultStatus, "9000")) {
				ToastUtil.showToast(activity.getApplicationContext(), "支付成功");
				activity.showPayResult(0, "支付成功", activity.payDescription);
				PaPaPayActivity.payCallBack.onSuccess("支付成功");
			} else if (TextUtils.equals(resultStatus, "8000")) {
				ToastUtil.showToast(activity.getApplicationContext(), "支付结果确认中");
				activity.showPayResult(1, "支付结果确认中", activity.payDescription);
				PaPaPayActivity.payCallBack.onError(1, "支付确认中");
			} else {
				ToastUtil.showToast(activity.getApplicationContext(), "支付失败");
				activity.showPayResult(-1, "支付失败", activity.payDescription);
				PaPaPayActivity.payCallBack.onError(-1, "支付失败");
			}
			break;
		case PaPaPayActivity.CP_INIT_ZFB2_SUCCESS:// 打开支付链接
			String alipayurl = (String) msg.obj;
			try {
				// The link is the token_id field. The activity finishes only after the intent has
				// been started, so a parse failure leaves it open.
				JSONObject json1 = new JSONObject(alipayurl);
				String authinfo = json1.getString("token_id");
				Intent intent1 = new Intent();
				intent1.setAction("android.intent.action.VIEW");
				intent1.setData(Uri.parse(authinfo));
				activity.startActivity(intent1);
				activity.finish();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			activity.waitDialog.dismissWaitRefresh();
			break;
		case PaPaPayActivity.CP_INIT_ZFB3_SUCCESS:// 支付宝扫码
			String alipayqrurl = (String) msg.obj;
			try {
				// 支付宝扫码
				JSONObject json1 = new JSONObject(alipayqrurl);
				String authinfo = json1.getString("token_id");
				
				// The popup's confirm callback finishes the activity, so the activity stays open
				// while the QR code is shown.
				QrCodePopup qrCodeDialog = new QrCodePopup("支付宝扫码支付", authinfo, activity, new AliPayQrCallback(this));
				qrCodeDialog.showAt(activity.payTypeListView);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			activity.waitDialog.dismissWaitRefresh();
			break;
		case PaPaPayActivity.CP_INIT_PABI_SET_PWD:// 没有设置支付密码
			// The dialog appears only when the payload parses as JSON. The same payload then goes
			// through the link case below, which opens a page only if it has a token_id.
			try {
				JSONObject obj = new JSONObject((String) msg.obj);
				PayPasswordDialog dialog = new PayPasswordDialog(activity.handler);
				dialog.show(activity.getFragmentManager(), "SetPayPwdDialog");
			} catch (JSONException e) {

				e.printStackTrace();
			}
			// falls through to the link handling below
		case PaPaPayActivity.CP_INIT_WX2_SUCCESS:// 在新任务中打开支付链接
			String wxurl = (String) msg.obj;
			try {
				JSONObject json2 = new JSONObject(wxurl);
				String authinfo = json2.getString("token_id");
				Intent intent2 = new Intent();
				intent2.setAction("android.intent.action.VIEW");
				// FLAG_ACTIVITY_NEW_TASK starts the link target in its own task, unlike the Alipay
				// link case above.
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent2.setData(Uri.parse(authinfo));
				activity.startActivity(intent2);
				activity.finish();
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			activity.waitDialog.dismissWaitRefresh();
			break;
		case PaPaPayActivity.CP_INIT_WX3_SUCCESS:// 微信扫码
			String wxqrurl = (String) msg.obj;
			try {
				// 微信扫码
				JSONObject json1 = new JSONObject(wxqrurl);
				String authinfo = json1.getString("token_id");
				
				QrCodePopup qrCodeDialog = new QrCodePopup("微信扫码支付", authinfo, activity, new WeChatQrCallback(this));
				qrCodeDialog.showAt(activity.payTypeListView);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			activity.waitDialog.dismissWaitRefresh();
			break;
		case PaPaPayActivity.CP_INIT_PABI_CUCCESS:// 啪币支付成功回调
			try {
				// The callback fires before the payload is parsed; a missing "money" shows as empty.
				PaPaPayActivity.payCallBack.onSuccess("啪币支付成功");
				JSONObject json3 = new JSONObject((String) msg.obj);
				ToastUtil.showToast(activity.getApplicationContext(), "支付成功");
				// The result page shows the server's money value rather than payDescription, and
				// the activity then finishes.
				activity.showPayResult(0, "支付成功", json3.optString("money"));
				activity.finish();
			} catch (JSONException e3) {
				e3.printStackTrace();
			}
			break;
		case PaPaPayActivity.CP_INIT_ZFB_SUCCESS: // 支付宝支付
			try {
				JSONObject json5 = new JSONObject((String) msg.obj);
				// body is the order string passed to Alipay. payDescription is what the later
				// ZFB_SDK_PAY_FLAG case shows on the result page. A missing field stops the case
				// before the payment starts.
				activity.alipayOrderInfo = json5.getString("body");
				activity.payDescription = json5.getString("money");
				activity.orderNo = json5.getString("orderNo");
				// The activity finishes right after starting the payment.
				activity.startaliPay(activity.alipayOrderInfo);
				activity.finish();
			} catch (JSONException e6) {
				e6.printStackTrace();
			}
			break;
		case PaPaPayActivity.CP_INIT_WX_SUCCESS: // 拉起汇付宝插件
			try {
				JSONObject obj = new JSONObject((String) msg.obj);
				activity.agentId = obj.getString("agentId");
				activity.orderNo = obj.getString("orderNo");
				activity.tokenId = obj.getString("token_id");
				activity.payDescription = obj.getString("money");
				// The agent id is stored as the session id and the order number as the open id.
				activity.heepayParams.setSessionId(activity.agentId);
				activity.heepayParams.setToken(activity.tokenId);
				activity.heepayParams.setOpenId(activity.orderNo);
				// With token T, agentId A and orderNo N, the plugin string is "T,A,N,30". Unlike
				// the discount case, the agent id comes from the payload here.
				HeepayPlugin.pay(activity, "" + activity.heepayParams.getToken() + "," 
						+ activity.heepayParams.getSessionId() + "," + activity.heepayParams.getOpenId()+",30");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case PaPaPayActivity.CP_INIT_KJ_SUCCESS: // 检查汇付宝服务是否安装
			try {
				JSONObject obj = new JSONObject((String) msg.obj);
				activity.agentId = obj.getString("agentId");
				activity.orderNo = obj.getString("orderNo");
				activity.tokenId = obj.getString("token_id");
				activity.payDescription = obj.getString("money");
				activity.heepayParams.setSessionId(activity.agentId);
				activity.heepayParams.setToken(activity.tokenId);
				activity.heepayParams.setOpenId(activity.orderNo);
				// This case stores the same fields as the one above but does not pay yet. The
				// helper is given activity.handler to reply on, and case 1048581 below calls
				// startHeepayPay.
				activity.heepayHelper = new HeepayServiceHelper(activity);
				activity.heepayHelper.isHeepayServiceInstalled(activity.handler);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case -1:// 出错了
			// msg.obj is an error text; when it reports an empty payment password, the
			// set-password dialog opens before the toast.
			if(msg.obj.toString().contains("用户支付密码为空")){
				PayPasswordDialog dialog = new PayPasswordDialog(activity.handler);
				dialog.show(activity.getFragmentManager(), "SetPayPwdDialog");
			}
			Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			break;
		case 1048579:// 汇付宝支付结果
			try {
				// The outer catch handles non-JSON failures, such as the NullPointerException from
				// calling toString on a null msg.obj.
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					json.has("total_amt");
					// When pay_amt is present it replaces payDescription; third_status is shown as
					// a toast exactly as received.
					if (json.has("pay_amt")) {
						activity.payDescription = json.getString("pay_amt");
					}
					if (json.has("third_status")) {
						String third_status = json.getString("third_status");
						ToastUtil.showToast(activity.getApplicationContext(), third_status);
					}
					// Status 1 is success, 0 is pending (code 1), and any other value, a missing
					// bill_status included, is failure.
					int bill_status = json.optInt("bill_status", -1);
					if (bill_status == 1) {
						ToastUtil.showToast(activity.getApplicationContext(), "支付成功");
						PaPaPayActivity.payCallBack.onSuccess("支付成功");
					} else if (bill_status == 0) {
						ToastUtil.showToast(activity.getApplicationContext(), "支付处理中");
						PaPaPayActivity.payCallBack.onError(1, "支付确认中");
					} else {
						ToastUtil.showToast(activity.getApplicationContext(), "支付失败");
						PaPaPayActivity.payCallBack.onError(-1, "支付失败");
					}
				} catch (JSONException e7) {
					e7.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1048581:// 汇付宝插件安装成功
			LogUtil.i("BRASAREN", "汇付宝插件安装成功");
			activity.startHeepayPay();
			break;
		default:
			// Codes not handled above are passed as the whole message to BrasaRenUtil.error.
			BrasaRenUtil.error(activity.getApplicationContext(), msg);
			break;
		}
		BrasaRenUtil.dismissLoadAnim(activity.waitDialog);
	}
}
