/*
 * Shows the gift center in one of two modes, chosen by the static url. With no url it lists gifts:
 * it asks FloatManager for them and receives the result through invalidateView. With a url it
 * opens that page in a WebView. Tapping a list row opens GiftDetailActivity for that gift.
 */
package com.brasaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brasaren.adapter.GiftItemAdapter;
import com.brasaren.floating.GiftInfo;
import com.brasaren.floating.IFloatGiftUI;
import com.brasaren.session.FloatManager;
import com.brasaren.utils.LogUtil;

import java.util.ArrayList;
import com.brasaren.utils.BrasaRenUtil;

/**
 * @title  礼包界面
 */
public class GiftActivity extends BaseActivity implements IFloatGiftUI, AdapterView.OnItemClickListener{
	/**
	 * Static and set by startActivity before launch, so it stays set across launches until a later
	 * launch passes null, which returns the screen to list mode.
	 */
	private static String url;
	private WebView webView;
	private WebSettings webSettings;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle arg0) {
	   super.onCreate(arg0);
	   if (url == null) { // 礼包列表
		   setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_notify_activity_layout"));
		   setTitle("礼包中心");
		   listView = (ListView) findViewById(BrasaRenUtil.getIdByName(this, "id", "xygame_main_listview"));
		   listView.setOnItemClickListener(this);
		   // The result arrives later through invalidateView, which fills listView.
		   FloatManager.getInstance().requestGiftList(this);
		   return;
	   }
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
	
	@Override
	public void invalidateView(ArrayList gifts) {
		// A null list leaves the list as it was.
		if (gifts != null) {
			listView.setAdapter(new GiftItemAdapter(this, gifts, FloatManager.getInstance().giftHandler(this)));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row item is cast to GiftInfo, so the adapter must hold GiftInfo objects.
		GiftDetailActivity.startActivity(this, (GiftInfo) parent.getItemAtPosition(position), FloatManager.getInstance().giftHandler(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 领取的兑换码显示在当前的礼包界面上
		FloatManager.getInstance().giftHandler(this);
	}

	public static void startActivity(Activity act,String mUrl){
	   
	   // Stored before the activity starts so that onCreate can read it.
	   url = mUrl;
	   act.startActivity(new Intent(act, GiftActivity.class));
	}
	
	/**
	 * Back first steps back through the WebView's history and closes the screen only when there is
	 * no page to go back to.
	 */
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
