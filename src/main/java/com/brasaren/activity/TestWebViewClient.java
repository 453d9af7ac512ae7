/*
 * Steers page loads in the test activity's WebView. Any link whose text does not start with "http"
 * is handed to the system as an ACTION_VIEW intent. Links starting with "http", which includes
 * https, load in the WebView as usual.
 */
package com.brasaren.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TestWebViewClient extends WebViewClient
{
    private TestActivity activity;

    TestWebViewClient(TestActivity testActivity)
    {
        this.activity = testActivity;
    }

    public final void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror)
    {
        // Cancelling makes every certificate error end the load instead of continuing it.
        sslerrorhandler.cancel();
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        // For "tel:123" this test is true, so another app is asked to open it.
        if (!url.startsWith("http"))
        {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            try
            {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
            // Returning true keeps the WebView from loading the link itself, even when no app
            // could open it.
            return true;
        } else
        {
            return super.shouldOverrideUrlLoading(webview, url);
        }
    }
}
