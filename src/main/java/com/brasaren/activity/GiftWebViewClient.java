/*
 * WebViewClient for the gift page that keeps the default URL handling; the activity passed in is
 * not stored.
 */
package com.brasaren.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class GiftWebViewClient extends WebViewClient {
	GiftWebViewClient(GiftActivity activity) {
	}
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}
}
