/*
 * Opens a WebView page titled as the gift centre for a URL given to startActivity. The URL travels
 * through a static field that the launcher sets before the activity starts. onCreate loads that
 * URL with JavaScript on and an extra Referer header.
 */
package com.brasaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.brasaren.utils.BrasaRenUtil;

import java.util.HashMap;
import java.util.Map;

public class TestActivity extends BaseActivity{

    private WebView webView;
    static String url;

    /**
     * url is static and shared, so each call overwrites it for the next onCreate to read.
     */
    public static void startActivity(Activity activity,String url1){
        url = url1;
        Intent intent = new Intent(activity,TestActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_main_listview_layout"));
        webView = (WebView) findViewById(BrasaRenUtil.getIdByName(this, "id", "mwebview"));
        setTitle("礼包中心");
        Map<String,String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer"," http://referrer.example");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The map's headers, here only Referer, are sent with this first request.
        webView.loadUrl(url,extraHeaders);
        webView.setWebViewClient(new TestWebViewClient(this));

    }
}
