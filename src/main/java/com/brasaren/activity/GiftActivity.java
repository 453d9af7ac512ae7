package com.brasaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brasaren.utils.LogUtil;
import com.brasaren.utils.BrasaRenUtil;

/**
 * @title  礼包界面
 */
public class GiftActivity extends BaseActivity{
	/**
	 * Static, so the URL is shared by every instance and must be set through startActivity before
	 * the activity is created.
	 */
	private static String url;
	private WebView webView;
	private WebSettings webSettings;
	
	@Override
	protected void onCreate(Bundle arg0) {
	   super.onCreate(arg0);
	   setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_main_listview_layout"));
	   webView=(WebView)findViewById(BrasaRenUtil.getIdByName(this, "id", "mwebview"));
	   webSettings=webView.getSettings();
	   webSettings.setSupportZoom(true);
	   webSettings.setBuiltInZoomControls(true);
	   webSettings.setUseWideViewPort(true);
	   webSettings.setLoadWithOverviewMode(true);
	   webSettings.supportMultipleWindows();
	   webSettings.setAppCacheEnabled(true);
	   webSettings.setJavaScriptEnabled(true);
	   webSettings.setDomStorageEnabled(true);
	   webView.setWebViewClient(new GiftWebViewClient(this));
	   webView.setWebChromeClient(new WebChromeClient());
	   setTitle("礼包中心");

	   webView.loadUrl(url);

	   LogUtil.i("mUrl---", url);
	   
	}
	
	public static void startActivity(Activity act,String mUrl){
	   
	   // url is stored before the activity starts, so onCreate reads the value passed here.
	   url = mUrl;
	   act.startActivity(new Intent(act, GiftActivity.class));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   //设置回退
	   //覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法

	   if(keyCode==KeyEvent.KEYCODE_BACK && webView.canGoBack()){

	    webView.goBack();
	    return true;
	    
	   }
	   return super.onKeyDown(keyCode, event);
	  }

	
}
