/*
 * Shows a web page in a ProgressWebView that WebHandler configures, with a title taken from the
 * arguments. Callbacks from the page's JavaScript arrive off the main thread and are posted onto
 * the WebView before they touch views. Those callbacks can show a title-bar button, navigate to
 * another page, or request back navigation. Both the back control and the page's back request step
 * through the browsing history first and leave this page only when there is none left.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.bean.TYWebParam;
import com.sdk.tysdk.event.WebViewFuncEvent;
import com.sdk.tysdk.handle.WebHandler;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.ui.ProgressWebView;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;

/**
 * 网页
 */
@SuppressLint("ValidFragment")
public class WebViewFragment extends NewBaseF {
    public static final String TAG = "WebViewFragment";
    /**
     * Public so callers can reach it; webBack is the method that guards against null.
     */
    public ProgressWebView mWebView;
    private TextView mTitle;
    private View mFunc;
    private TextView mFuncText;
    /**
     * Read from the arguments in onCreateView before initWebView hands it to WebHandler.
     */
    private String url;

    public WebViewFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    /**
     * onCreateView reads url and title from these arguments, so the page must be created here or
     * with the same keys.
     */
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
                // Going back in the page's history takes priority over leaving the page.
                if (!webBack()) {
                    onBack();
                }
            }
        });
        // 网页有自己的标题时换成它（WebHandler）
        mTitle.setText(title == null ? "" : title);
        initWebView();
        view.setClickable(true);
        return view;
    }

    private void initWebView() {
        // 请求头、UA、Tyysdkapp 和网页里选择文件都由 WebHandler 设置；JS 在 JavaBridge 线程回调，页面操作转到主线程
        new WebHandler(getActivity(), mWebView, url, mTitle, TYAppService.token, null).setOnJSCallBack(new OnJSCallBack() {
            @Override
            public void onCallBack(final JSCallBackBean callback) {
                // Only type 1 callbacks are handled; they carry the title-bar button state.
                if (callback.type != 1) {
                    return;
                }
                // Posting to the WebView moves the work onto the main thread, where views may be
                // changed.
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
                        // The page supplies the target TAG as action and the extra data as url.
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
        });
    }

    /**
     * 标题栏按钮：网页要求显示时带名字，点击打开它给的地址，没有地址时回调网页的函数
     */
    private void showFunc(final WebViewFuncEvent event) {
        // A null event, or one with isShow false, hides the button.
        if (event == null || !event.isShow) {
            mFunc.setVisibility(View.GONE);
            return;
        }
        mFuncText.setText(event.name);
        mFunc.setVisibility(View.VISIBLE);
        // The listener is replaced on each call, so a click always uses the latest event.
        mFunc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A url takes priority over func. With both empty, the click does nothing.
                if (!TextUtils.isEmpty(event.url)) {
                    TYWebParam webParam = new TYWebParam();
                    webParam.url = event.url;
                    webParam.title = event.name;
                    // Opens another web page through this class's TAG, passing the url and name as
                    // TYWebParam JSON.
                    onJump(null, TAG, JsonUtil.parseBeanToJson(webParam));
                } else if (!TextUtils.isEmpty(event.func)) {
                    // Runs the page-supplied function name in the current page.
                    AppUtils.loadFunc(mWebView, event.func);
                }
            }
        });
    }

    /**
     * 网页能后退时后退并返回 true
     */
    public boolean webBack() {
        // Returns false before the view exists, and when there is no history to go back to.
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
