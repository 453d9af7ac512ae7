package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.bean.TYWebParam;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.WebViewFuncEvent;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.ui.ProgressWebView;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Config;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.web.ReWebChomeClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页
 */
@SuppressLint("ValidFragment")
public class WebViewFragment extends NewBaseF {
    public static final String TAG = "WebViewFragment";
    public ProgressWebView mWebView;
    private TextView mTitle;
    private View mFunc;
    private TextView mFuncText;
    private String url;

    public WebViewFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static WebViewFragment newInstance(String url, String title, OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        WebViewFragment fragment = new WebViewFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_webview_f, null, false);
        url = getArguments().getString("url");
        final String title = getArguments().getString("title");
        mTitle = (TextView) view.findViewById(Ry.id.tysdkn_webview_title);
        mFunc = view.findViewById(Ry.id.tysdkn_webview_func);
        mFuncText = (TextView) view.findViewById(Ry.id.tysdkn_webview_func_text);
        mWebView = (ProgressWebView) view.findViewById(Ry.id.tysdkn_webview_wv);
        view.findViewById(Ry.id.tysdkn_webview_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!webBack()) {
                    onBack();
                }
            }
        });
        // 没有给标题时用网页自己的标题
        mTitle.setText(title == null ? "" : title);
        mWebView.setOnTitleGet(new ReWebChomeClient.OnTitleGet() {
            @Override
            public void get(String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    mTitle.setText(pageTitle);
                }
            }
        });
        initWebView();
        view.setClickable(true);
        return view;
    }

    private void initWebView() {
        final Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("isautologin", PreferencesUtils.getisShowQuikLogin(getActivity()) ? "1" : "0");
        extraHeaders.put("sdkversion", "v4.1.0");
        extraHeaders.put("token", TYAppService.token + "");
        extraHeaders.put("appid", TYAppService.appid + "");
        extraHeaders.put("agentid", TYAppService.agentid + "");
        extraHeaders.put("clientId", TYAppService.clientId + "");
        extraHeaders.put("clientKey", TYAppService.clientKey + "");
        extraHeaders.put("switchuser", ((TYSDKManager.sSwitchUserCallBack == null ? 0 : 1) + ""));
        extraHeaders.put("istest", "0");
        extraHeaders.put("island", AppUtils.isLand(getActivity()) ? "1" : "0");

        // 网页里选择文件由 TYActivity 打开图库
        mWebView.setContext(getActivity());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUserAgentString(settings.getUserAgentString() + ";tianyuyou_logininfo;tysdk:v4.1.0;token=" + TYAppService.token);

        // JS 在 JavaBridge 线程回调，页面操作转到主线程
        mWebView.addJavascriptInterface(new TYWebViewJS(mWebView, getActivity(), new OnJSCallBack() {
            @Override
            public void onCallBack(final JSCallBackBean callback) {
                if (callback.type != 1) {
                    return;
                }
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        showFunc(callback.funcEvent);
                    }
                });
            }

            @Override
            public void jump(final String action, final String url) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        onJump(null, action, url);
                    }
                });
            }

            @Override
            public void onWebBack() {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!webBack()) {
                            onBack();
                        }
                    }
                });
            }
        }), "Tyysdkapp");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                if (isKnownHost(target)) {
                    view.loadUrl(target, extraHeaders);
                } else {
                    view.loadUrl(target);
                }
                return true;
            }
        });
        mWebView.loadUrl(url, extraHeaders);
        LG.e(TAG, "openUrl " + url);
    }

    /**
     * 请求头只发给起始页和 SDK 服务器的主机
     */
    private boolean isKnownHost(String target) {
        if (target == null) return false;
        String host = Uri.parse(target).getHost();
        if (host == null) return false;
        String startHost = url == null ? null : Uri.parse(url).getHost();
        String baseHost = Uri.parse(String.valueOf(Config.TYY_BASE_URL)).getHost();
        return host.equalsIgnoreCase(startHost) || host.equalsIgnoreCase(baseHost);
    }

    /**
     * 标题栏按钮：网页要求显示时带名字，点击打开它给的地址，没有地址时回调网页的函数
     */
    private void showFunc(final WebViewFuncEvent event) {
        if (event == null || !event.isShow) {
            mFunc.setVisibility(View.GONE);
            return;
        }
        mFuncText.setText(event.name);
        mFunc.setVisibility(View.VISIBLE);
        mFunc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(event.url)) {
                    TYWebParam webParam = new TYWebParam();
                    webParam.url = event.url;
                    webParam.title = event.name;
                    onJump(null, TAG, JsonUtil.parseBeanToJson(webParam));
                } else if (!TextUtils.isEmpty(event.func)) {
                    AppUtils.loadFunc(mWebView, event.func);
                }
            }
        });
    }

    /**
     * 网页能后退时后退并返回 true
     */
    public boolean webBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    void onScreenOrientationChange(boolean isLandscape) {

    }
}
