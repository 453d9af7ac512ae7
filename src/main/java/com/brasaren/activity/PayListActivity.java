/*
 * Shows the payment-method list for a platform-coin top-up and starts the payment the user picks.
 * A caller first runs startPayListActivity, which stores the amount and the pay-type list in
 * static fields. onCreate then reads those fields to fill the amount, the list and the agreement
 * footer. Tapping a row passes its PayTypeInfo to payConfig, which matches the code, builds a
 * PayInfoNew and sends an order request whose reply reaches handler under a per-route message
 * code. startHeepayPay and startaliPay hand an order to a payment SDK, and a result sent back to
 * this activity is read in onActivityResult.
 */
package com.brasaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnolor.heepay.service.HeepayServiceHelper;
import com.lzy.okgo.model.HttpParams;
import com.brasaren.adapter.PayTypeAdapter;
import com.brasaren.constant.Constants;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.PayInfoNew;
import com.brasaren.entity.PayTypeInfo;
import com.brasaren.pay.SessionInfo;
import com.brasaren.request.PayRequest;
import com.brasaren.ui.WaitRefreshDialog;
import com.brasaren.utils.HttpUtils;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Also the list's item-click listener, so row taps arrive in onItemClick below.
 */
public class PayListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView amountView;
	private TextView goodsNameView;
	private TextView protocolView;
	private int amountViewId;
	private int goodsNameViewId;
	private int protocolViewId;
	/**
	 * Static so the launcher can set it before any instance exists; each new instance shows
	 * whatever the last startPayListActivity call stored.
	 */
	private static String amount;
	/**
	 * Raw list whose items are cast to PayTypeInfo in onItemClick; the launcher replaces it, so it
	 * may become null, which onCreate and onItemClick both check.
	 */
	private static List payTypeList = new ArrayList();
	private LayoutInflater inflater;
	private View footView;
	private PayTypeAdapter payTypeAdapter;
	ListView payListView;

	String agentId;
	String tokenId;
	String orderNo;
	HeepayServiceHelper heepayHelper;
	/**
	 * Shown before every order request in payConfig.
	 */
	WaitRefreshDialog waitDialog = new WaitRefreshDialog();
	SessionInfo payInfo = new SessionInfo();
	/**
	 * Passed to every order request and to the Heepay helper, so all asynchronous replies for this
	 * screen arrive on this one handler.
	 */
	Handler handler = new PayListHandler(this);
//微信2支付
	public static final int INIT_WX2_SUCCESS = 50057;
//微信3支付
	public static final int INIT_WX3_SUCCESS = 50058;
	// 微信支付
	public static final String WX_TYPE = "30";
	/**
	 * The String codes are compared with PayTypeInfo.getCode() in payConfig to pick the payment
	 * route.
	 */
	public static final String WX_TYPE2 = "9";

//微信3支付
	public static final String WX_TYPE3 = "10";

	/**
	 * The int INIT_* values are message codes sent with each request, letting the handler tell
	 * which order reply has arrived.
	 */
	public static final int INIT_WX_SUCCESS = 50052;
	//支付宝支付
	public static final int INIT_ZFB_SUCCESS = 50051;
	//支付宝
	public static final int INIT_ZFB2_SUCCESS = 50055;
	//支付宝3
	public static final int INIT_ZFB3_SUCCESS = 50056;
//快捷支付
	public static final String KJ_TYPE="18";
	public static final int INIT_KJ_SUCCESS=50053;
	// 支付宝支付
	public static final String ZFB_TYPE = "22";
	public static final String ZFB_TYPE2 = "7";

	public static final String ZFB_TYPE3 = "8";
	public static final int ZFB_SDK_PAY_FLAG = 50054;
	String wxTypeCode = WX_TYPE;

	String agreementUrl = Constants.getServerRoot() + "pay/payAgreement";

	// launches the Heepay payment with the order data kept in payInfo
	static void startHeepayPay(PayListActivity activity) {
		// Stops with a toast when there is no session object, because every bundle entry below is
		// read from it.
		if (activity.payInfo == null) {
			ToastUtil.showToast(activity, "请先进行支付初始化");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("tid", activity.payInfo.getToken());
		// Integer.parseInt throws NumberFormatException when the session id is not a plain decimal
		// int, for example one larger than 2147483647.
		bundle.putInt("aid", Integer.parseInt(activity.payInfo.getSessionId()));
		bundle.putString("bn", activity.payInfo.getOpenId());
		bundle.putBoolean("hidden", false);
		// A new helper is created on each call and replaces any earlier one in heepayHelper; its
		// result goes to handler with the request code given here.
		activity.heepayHelper = new HeepayServiceHelper(activity);
		activity.heepayHelper.pay(bundle, activity.handler, 1048578);
	}

	/**
	 * The amount and list go into static fields, not Intent extras, so this call must come before
	 * the activity starts; calling it again also changes the list that an already open instance
	 * reads on its next tap.
	 */
	public static void startPayListActivity(Activity context, String amountvalue,
			List payCodeList) {
		amount = amountvalue;
		payTypeList = payCodeList;
		Intent intent = new Intent();
		intent.setClass(context, PayListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i("BRASAREN", "resultCode = " + resultCode);
		// Only this result code is handled. respCode "01" counts as success and also calls
		// BrasaRenUtil.sendUserData, "00" and "-1" show the failure toast, and an empty or any
		// other code shows nothing.
		if (resultCode == 4128) {
			
			String respCode = data.getExtras().getString("respCode");
			String respMessage = data.getExtras().getString("respMessage");
			if (!TextUtils.isEmpty(respCode)) {
				if ("01".equals(respCode)) {
					BrasaRenUtil.sendUserData();
					ToastUtil.showToast(this, "微信支付成功");
					LogUtil.i("BRASAREN", "payOrder = 微信支付成功");
				}
				if ("00".equals(respCode)) {
					ToastUtil.showToast(this, "微信支付失败");
					LogUtil.i("BRASAREN", "payOrder = 微信支付失败");
				}
				if ("-1".equals(respCode)) {
					ToastUtil.showToast(this, "微信支付失败");
					LogUtil.i("BRASAREN", "payOrder = 微信支付失败");
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts and ids are resolved by name at runtime, so each name here must match a resource
		// packaged with the app or the lookups that follow fail.
		setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_pay_way_layout"));
		setTitle("支付中心");
		inflater = LayoutInflater.from(this);
		footView = inflater.inflate(BrasaRenUtil.getIdByName(this, "layout", "xygame_pay_way_foot_layout"), null);
		amountViewId = BrasaRenUtil.getIdByName(this, "id", "xygame_pay_goods_money_tv");
		goodsNameViewId = BrasaRenUtil.getIdByName(this, "id", "xygame_pay_goods_name_tv");
		protocolViewId = BrasaRenUtil.getIdByName(this, "id", "xygame_pay_way_protocol_tv");
		payListView = (ListView) findViewById(BrasaRenUtil.getIdByName(this, "id", "lv_pay_list"));
		amountView = (TextView) findViewById(amountViewId);
		goodsNameView = (TextView) findViewById(goodsNameViewId);
		protocolView = (TextView) footView.findViewById(protocolViewId);
		amountView.setText(amount);
		goodsNameView.setText("平台币充值");
		// Footer, adapter and click listener are attached only when there is at least one pay
		// type; with a null or empty list no row can be tapped and the footer is not shown.
		if(null != payTypeList && payTypeList.size() > 0){
			payListView.addFooterView(footView);
			payTypeAdapter = new PayTypeAdapter(this, payTypeList);
			payListView.setAdapter(payTypeAdapter);
			payListView.setOnItemClickListener(this);
		}
		
		// Html.fromHtml turns the anchor into a URLSpan over the agreement title, and the block
		// below swaps that span out.
		protocolView.setText(Html.fromHtml("我已阅读并同意" + " <a href=\""
				+ "http://payhost.example:10040/sdkapi/pay/payAgreement"
				+ "\">" + "《用户支付协议》" + "</a> "));
		
		// Without LinkMovementMethod the spans in this TextView would not receive taps.
		protocolView.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = protocolView.getText();
		// Copies the text, clears all of its spans and puts a PayListAgreementSpan bound to this
		// activity over each former URLSpan range. A tap on the agreement title then goes to that
		// span, because the URL span itself is gone.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) protocolView.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// clearSpans also drops any non-link styling from fromHtml; only the former link
			// ranges get a span back.
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				PayListAgreementSpan mySpan = new PayListAgreementSpan(this);
				style.setSpan(mySpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			protocolView.setText(style);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row sits after the data rows, so the bound check skips it: with three pay
		// types the footer is at position 3 and the tap is ignored.
		if(null != payTypeList && position < payTypeList.size()){
			PayTypeInfo payTypeInfo = (PayTypeInfo)payTypeList.get(position);
			payConfig(payTypeInfo);
		}
	}

	/**
	 * Does nothing for a null item or a code that matches none of the constants. Every branch
	 * reads amount, UserConfig.sdktype and UserConfig.initInfo, so initInfo must be set before a
	 * row is tapped.
	 */
	public void payConfig(PayTypeInfo payTypeInfo){
		if(null == payTypeInfo){
			return;
		}
		//支付宝支付
		if(payTypeInfo.getCode().equals(ZFB_TYPE)){
			// Code 22 is the only route that posts straight to recOrder/cpPayZfbConfirm through
			// HttpUtils, and it needs the logged-in member id from UserConfig.userInfoBean; the
			// reply comes back as INIT_ZFB_SUCCESS.
			waitDialog.showWaitRefresh(this, "正在生成订单...");
			final PayInfoNew payInfo = new PayInfoNew();
			payInfo.setAmt(amount);
			payInfo.setPaytype(ZFB_TYPE);
			payInfo.setSdktype(UserConfig.sdktype);
			payInfo.setSdkId(UserConfig.initInfo.getSdkId());
			payInfo.setProductName("平台币支付宝充值");
			payInfo.setPlatformCode("支付宝");
			String url = Constants.getServerRoot() + "recOrder/cpPayZfbConfirm";
			HttpParams params = new HttpParams();
			params.put("userId", UserConfig.userInfoBean.getMemberId());
			params.put("amt", payInfo.getAmt());
			params.put("paytype", payInfo.getPaytype());
			params.put("sdkId", payInfo.getSdkId());
			params.put("gameid", UserConfig.initInfo.getSdkId());
			params.put("platformCode", payInfo.getPlatformCode());
			params.put("productName", payInfo.getProductName());
			HttpUtils.postRequestData(this, handler, url, params, INIT_ZFB_SUCCESS);
		}else if(payTypeInfo.getCode().equals(ZFB_TYPE2)){
			// Codes 7, 8, 9 and 10 all go through PayRequest.payHxConfirm and differ only in
			// paytype, product text, platform label and reply code.
			waitDialog.showWaitRefresh(this, "正在生成订单...");
			final PayInfoNew payInfo = new PayInfoNew();
			payInfo.setAmt(amount);
			payInfo.setPaytype(ZFB_TYPE2);
			payInfo.setSdktype(UserConfig.sdktype);
			payInfo.setSdkId(UserConfig.initInfo.getSdkId());
			payInfo.setProductName("平台币支付宝充值");
			payInfo.setPlatformCode("支付宝");
			PayRequest.payHxConfirm(this, payInfo, handler, INIT_ZFB2_SUCCESS);
		}else if(payTypeInfo.getCode().equals(ZFB_TYPE3)){
			waitDialog.showWaitRefresh(this, "正在生成订单...");
			final PayInfoNew payInfo = new PayInfoNew();
			payInfo.setAmt(amount);
			payInfo.setPaytype(ZFB_TYPE3);
			payInfo.setSdktype(UserConfig.sdktype);
			payInfo.setSdkId(UserConfig.initInfo.getSdkId());
			payInfo.setProductName("平台币支付宝充值");
			payInfo.setPlatformCode("支付宝");
			PayRequest.payHxConfirm(this, payInfo, handler, INIT_ZFB3_SUCCESS);
		}else if(payTypeInfo.getCode().equals(WX_TYPE2)){
			//微信支付
			waitDialog.showWaitRefresh(this, "正在生成订单...");
			final PayInfoNew payInfo = new PayInfoNew();
			payInfo.setAmt(amount);
			payInfo.setPaytype(WX_TYPE2);
			payInfo.setSdktype(UserConfig.sdktype);
			payInfo.setSdkId(UserConfig.initInfo.getSdkId());
			payInfo.setProductName("平台币微信充值");
			payInfo.setPlatformCode("微信");
			PayRequest.payHxConfirm(this, payInfo, handler, INIT_WX2_SUCCESS);
		}else if(payTypeInfo.getCode().equals(WX_TYPE3)){
			waitDialog.showWaitRefresh(this, "正在生成订单...");
			final PayInfoNew payInfo = new PayInfoNew();
			payInfo.setAmt(amount);
			payInfo.setPaytype(WX_TYPE3);
			payInfo.setSdktype(UserConfig.sdktype);
			payInfo.setSdkId(UserConfig.initInfo.getSdkId());
			payInfo.setProductName("平台币微信充值");
			payInfo.setPlatformCode("微信");
			PayRequest.payHxConfirm(this, payInfo, handler, INIT_WX3_SUCCESS);
		}else if(payTypeInfo.getCode().equals(WX_TYPE)){
			//微信支付
			waitDialog.showWaitRefresh(this, "正在生成订单...");
				// Codes 30 and 18 use PayRequest.payHfbConfirm instead of payHxConfirm.
				final PayInfoNew payInfo = new PayInfoNew();
				payInfo.setAmt(amount);
				payInfo.setPaytype(WX_TYPE);
				payInfo.setSdktype(UserConfig.sdktype);
				payInfo.setSdkId(UserConfig.initInfo.getSdkId());
				payInfo.setProductName("平台币微信充值");
				payInfo.setPlatformCode("微信");
				PayRequest.payHfbConfirm(this, payInfo, handler, INIT_WX_SUCCESS);
		}else if(payTypeInfo.getCode().equals(KJ_TYPE)){
			//快捷支付
			waitDialog.showWaitRefresh(this, "初始化中...");
			final PayInfoNew payInfo = new PayInfoNew();
			payInfo.setAmt(amount);
			payInfo.setPaytype(KJ_TYPE);
			payInfo.setSdktype(UserConfig.sdktype);
			payInfo.setSdkId(UserConfig.initInfo.getSdkId());
			payInfo.setProductName("平台币快捷充值");
			payInfo.setPlatformCode("快捷");
			PayRequest.payHfbConfirm(this, payInfo, handler, INIT_KJ_SUCCESS);
		}
	}

	public void startaliPay(String orderInfo){
		// Each call runs PayListAlipayTask on a new thread, so the payment call stays off the UI
		// thread.
		Runnable payRunnable = new PayListAlipayTask(this, orderInfo);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

}
