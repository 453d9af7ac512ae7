/*
 * Drives a web view's progress bar, passes page titles to an optional listener, and hands
 * file-input requests to an optional OnWebOpenFileCB. Both file entry points call the same onOpen,
 * filling only one of its two callback slots: the single-Uri callback from openFileChooser, or the
 * Uri-array callback from onShowFileChooser. The listeners are set after construction and may stay
 * null.
 */
package com.sdk.tysdk.utils.web;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sdk.tysdk.interfaces.OnWebOpenFileCB;

/**
 * ProgressWebView的WebChromeClient：加载进度、网页标题、网页里选择文件
 */
public class ReWebChomeClient extends WebChromeClient {

    public interface OnTitleGet {
        void get(String title);
    }

    private ProgressBar mProgressBar;
    private OnTitleGet mOnTitleGet;
    private OnWebOpenFileCB mOnWebOpenFileCB;

    public ReWebChomeClient(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    public void setOnTitleGet(OnTitleGet onTitleGet) {
        mOnTitleGet = onTitleGet;
    }

    public void setOnWebOpenFileCB(OnWebOpenFileCB onWebOpenFileCB) {
        mOnWebOpenFileCB = onWebOpenFileCB;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 or more the page is done, so the bar is hidden. Any lower value shows the bar
        // again, e.g. 40 makes it visible with progress 40.
        if (newProgress >= 100) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mOnTitleGet != null) {
            mOnTitleGet.get(title);
        }
    }

    // Android 4.1-4.4 的<input type=file>
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (mOnWebOpenFileCB == null) {
            // With no listener, the callback is answered with null, meaning no file was chosen.
            uploadMsg.onReceiveValue(null);
            return;
        }
        mOnWebOpenFileCB.onOpen(uploadMsg, null, 1, acceptType);
    }

    // Android 5.0 以上的<input type=file>
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (mOnWebOpenFileCB == null) {
            // Returning false leaves filePathCallback unused. Returning true means the listener
            // now holds it and must answer it.
            return false;
        }
        mOnWebOpenFileCB.onOpen(null, filePathCallback, 1, TextUtils.join(",", fileChooserParams.getAcceptTypes()));
        return true;
    }
}
