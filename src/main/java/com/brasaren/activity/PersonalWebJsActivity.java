/*
 * Hosts a WebView that shows either the personal centre or a page URL given by the caller. Each
 * static launcher puts a mode and a title into the Intent, and some also add a URL. onCreate turns
 * on JavaScript and storage, registers a script bridge under the name ChangeAccount, and then
 * loads a URL built from the user and game data or the passed URL. Back presses walk the WebView
 * history first, and finish tears the WebView down.
 */
package com.brasaren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.brasaren.constant.Constants;
import com.brasaren.constant.UserConfig;
import com.brasaren.utils.BrasaRenUtil;

@SuppressLint("SetJavaScriptEnabled")
public class PersonalWebJsActivity extends BaseActivity{

    private WebView webView;
    private WebSettings webSettings;

    ProgressBar progressBar;
    public interface PayResultListener{
        void getPayOrderResult(String result);
        void onPayError(int errorCode, String message);
    }

    public static class ChanegAccount {
        public ChanegAccount(PersonalWebJsActivity personalWebJsActivity) {
        }
        @JavascriptInterface
        public void changeAccount(){

        }
    }
    /**
     * 打开个人中心
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, PersonalWebJsActivity.class);
        intent.putExtra("mode", "personal");
        intent.putExtra("title","个人中心");
        activity.startActivity(intent);
    }
    /**
     * Opened for a result with request code 123. The payOrder text becomes the title, and because
     * the mode is not personal, onCreate loads the url extra.
     */
    public static void startActivity(Activity activity,String url,String payOrder) {
        Intent intent = new Intent(activity, PersonalWebJsActivity.class);
        intent.putExtra("mode","fuck");
        intent.putExtra("title",payOrder);
        intent.putExtra("url",url);
        activity.startActivityForResult(intent, 123);
    }
    /**
     * Same as the page launcher above but with request code 124 and the gift text as title.
     */
    public static void startGiftActivty(Activity activity,String url,String gift) {
        Intent intent = new Intent(activity, PersonalWebJsActivity.class);
        intent.putExtra("mode","gift");
        intent.putExtra("title",gift);
        intent.putExtra("url",url);
        activity.startActivityForResult(intent, 124);
    }

    @Override
    public void finish() {
        // super.finish runs first, then the WebView is emptied and destroyed, so nothing may touch
        // webView after finish.
        super.finish();
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BrasaRenUtil.getIdByName(this,"layout" ,"xygame_web_main_layout"));
        webView = (WebView) findViewById(BrasaRenUtil.getIdByName(this,"id" ,"xygame_pay_web_wv"));
        webSettings = webView.getSettings();
        webSettings.setDefaultFontSize(20);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webView.requestFocusFromTouch();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);   //开启 database storage API 功能
        webSettings.setGeolocationEnabled(true);
        webView.setWebViewClient(new PersonalWebClient(this));
        webView.addJavascriptInterface(new ChanegAccount(this), "ChangeAccount");
        webView.setWebChromeClient(new PersonalWebChromeClient(this));
        progressBar = (ProgressBar) findViewById(BrasaRenUtil.getIdByName(this, "id", "xygame_pay_progress_pb"));
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        // In personal mode the URL is the server root plus memberId (empty when no user is logged
        // in), gameId and pId from UserConfig.initInfo. For member 42, game 7 and SDK 3 it becomes
        // root?memberId=42&gameId=7&pId=3.
        if(intent.getStringExtra("mode").equals("personal")){
            String memberId = "";
            if(null != UserConfig.userInfoBean){
                memberId = UserConfig.userInfoBean.getMemberId();
            }

            String gameId = UserConfig.initInfo.getGameId();
            String gameUrl = Constants.getServerRoot()+"?memberId="+memberId+"&gameId="+gameId+"&pId="+UserConfig.initInfo.getSdkId();
            webView.loadUrl(gameUrl.toString());
        }else {
            webView.loadUrl(intent.getStringExtra("url"));
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history; only on its first page
        // does the key close the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
