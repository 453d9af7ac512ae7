/*
 * Copies WebView load progress (0 to 100) into PersonalWebJsActivity's progress bar, then lets the
 * default WebChromeClient handling run.
 */
package com.brasaren.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PersonalWebChromeClient extends WebChromeClient {
    private PersonalWebJsActivity activity;

    PersonalWebChromeClient(PersonalWebJsActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		super.onProgressChanged(view, newProgress);
	}
}
