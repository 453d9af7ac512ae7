/*
 * Sets up a ProgressWebView for SDK pages and loads the start URL during construction. It builds a
 * header map for the SDK session, enables JavaScript, registers a JS bridge and extends the user
 * agent. Links are intercepted so that only pages on the start URL's host or the SDK base host get
 * the headers and login user agent; other hosts get the default agent and no headers. Bridge
 * events of type 2 close the page through OnWBClose, and the others are forwarded to the
 * OnJSCallBack.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.ui.ProgressWebView;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Config;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.web.ReWebChomeClient;

import java.util.HashMap;
import java.util.Map;

public class WebHandler {
	private Activity mActivity;
	private ProgressWebView mWebView;
	private TextView titletv;
	private String url;

	private String token;
	public WebHandler(Activity mActivity, ProgressWebView mWebView, String url, TextView titletv,String token, OnWBClose onWBClose) {
		this.mActivity = mActivity;
		this.mWebView = mWebView;
		this.titletv = titletv;
		this.url = url;
		this.onWBClose=onWBClose;
		this.token=token;
		init();
	}

	private OnWBClose onWBClose;
	public interface OnWBClose{
		void onClose();
	}

	/**
	 * The bridge reads this field when an event fires, so a listener set after construction still
	 * receives events from the already-loading page.
	 */
	private OnJSCallBack onJSCallBack;

	/**
	 * 网页的其他回调（底部按钮、跳转界面、返回）交给打开网页的界面
	 */
	public void setOnJSCallBack(OnJSCallBack onJSCallBack) {
		this.onJSCallBack = onJSCallBack;
	}
	private void init() {
		// Built once and reused for every in-host navigation, so values such as island reflect the
		// state at construction; a null value becomes the text "null" through +"".
		final Map<String ,String> extraHeaders=new HashMap<String ,String>();
		extraHeaders.put("isautologin",PreferencesUtils.getisShowQuikLogin(mActivity)?"1":"0");
		extraHeaders.put("sdkversion","v4.1.0");
		extraHeaders.put("token",token+"");
		extraHeaders.put("appid", TYAppService.appid+"");
		extraHeaders.put("agentid", TYAppService.agentid+"");
		extraHeaders.put("clientId", TYAppService.clientId+"");
		extraHeaders.put("clientKey", TYAppService.clientKey+"");
		// 1 when TYSDKManager has a switch-user callback registered, else 0.
		extraHeaders.put("switchuser", ((TYSDKManager.sSwitchUserCallBack==null ? 0 : 1)+""));
		extraHeaders.put("istest", "0");
		extraHeaders.put("island", AppUtils.isLand(mActivity)?"1":"0");


		mWebView.setContext(mActivity);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");



		mWebView.addJavascriptInterface(new TYWebViewJS(mWebView,mActivity, new OnJSCallBack() {
			@Override
			public void onCallBack(JSCallBackBean callback) {
				switch (callback.type) {
				case 2:
					if(onWBClose!=null)
						onWBClose.onClose();
					break;
				default:
					if (onJSCallBack != null)
						onJSCallBack.onCallBack(callback);
				}
			}

			@Override
			public void jump(String action, String url) {
				if (onJSCallBack != null)
					onJSCallBack.jump(action, url);
			}

			@Override
			public void onWebBack() {
				if (onJSCallBack != null)
					onJSCallBack.onWebBack();
			}

		}), "Tyysdkapp");
		mWebView.setOnTitleGet(new ReWebChomeClient.OnTitleGet() {

			@Override
			public void get(String title) {
				titletv.setText("" + title);
			}
		});

		// Read before any change to the agent, so ua is the WebView's default and loginUa appends
		// the SDK tag and token to it.
		final String ua= mWebView.getSettings().getUserAgentString();
		final String loginUa= ua+";tianyuyou_logininfo;tysdk:v4.1.0;token="+token;
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isKnownHost(url)) {
					view.getSettings().setUserAgentString(loginUa);
					view.loadUrl(url, extraHeaders);
				} else {
					view.getSettings().setUserAgentString(ua);
					view.loadUrl(url);
				}
				return true;
			}
		});

		mWebView.getSettings().setUserAgentString(loginUa);

		mWebView.loadUrl(url, extraHeaders);
		LG.e("oprnUrl",url);
	}

	private boolean isKnownHost(String target) {
		if (target == null) return false;
		String host = Uri.parse(target).getHost();
		if (host == null) return false;
		String startHost = url == null ? null : Uri.parse(url).getHost();
		String baseHost = Uri.parse(String.valueOf(Config.TYY_BASE_URL)).getHost();
		return host.equalsIgnoreCase(startHost) || host.equalsIgnoreCase(baseHost);
	}

}
