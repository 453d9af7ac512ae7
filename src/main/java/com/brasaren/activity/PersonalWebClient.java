/*
 * Sets the progress bar's visibility for a PersonalWebJsActivity WebView and decides which URLs
 * the WebView loads itself. Plain http and https pages stay in the WebView. URLs under the Heepay
 * static host and other schemes are handed to an external activity. alipays: and weixin: links are
 * opened only when the matching app package is installed.
 */
package com.brasaren.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

final class PersonalWebClient extends WebViewClient {
    private PersonalWebJsActivity activity;

    PersonalWebClient(PersonalWebJsActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onPageFinished(WebView view, String url) {
		// The bar is hidden when a page finishes and shown again when the next page starts.
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}
	
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent=null;
		// This test comes before the general http/https test, because these https URLs would
		// otherwise stay in the WebView.
		if (url.startsWith("https://static.heepay.com")) {
			intent = new Intent("android.intent.action.VIEW",
					Uri.parse(url));
			}else if ((url.startsWith("http:") || url.startsWith("https:"))) {
                  // Returning false lets the WebView load plain web pages itself.
                  return false;
              }else if(url.startsWith("alipays:")){
                  // The installed-package list is scanned for the Alipay package, and the scan
                  // stops at the first match.
                  List<PackageInfo> installedPackages = activity.getPackageManager().getInstalledPackages(0);
                  for(PackageInfo pi : installedPackages){
                      if(pi.packageName.equals("com.eg.android.AlipayGphone")){
                          intent = new Intent("android.intent.action.VIEW",
                              Uri.parse(url));
                          break;
                      }
                  }
                  // Alipay app not installed: swallow the link
                  if (intent == null) {
                      return true;
                  }
              }else if(url.startsWith("weixin:")){
                  // The same scan is done for the WeChat package.
                  List<PackageInfo> installedPackages = activity.getPackageManager().getInstalledPackages(0);
                  for(PackageInfo pi : installedPackages){
                      if(pi.packageName.equals("com.tencent.mm")){
                          intent = new Intent("android.intent.action.VIEW",
                              Uri.parse(url));
                          break;
                      }
                  }
                  // WeChat app not installed: swallow the link
                  if (intent == null) {
                      return true;
                  }
              }else{
            	  // For any other scheme, the target is resolved only from the URI and the
            	  // browsable category, because the component and selector are cleared.
            	  intent = new Intent("android.intent.action.VIEW",
                          Uri.parse(url));	  
            	  intent.addCategory(Intent.CATEGORY_BROWSABLE);
            	  intent.setComponent(null);
            	  intent.setSelector(null);
              }
		// A link that no installed app takes is dropped.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		// Returning true keeps the WebView from loading the URL itself in every branch except
		// plain http/https.
		return true;
	}
}
