/*
 * A WebView with a thin horizontal ProgressBar laid over its top edge. The page's chrome events go
 * through a ReWebChomeClient built around that bar. setContext and setOnTitleGet only forward
 * listeners to that client, so they can be called at any time after construction.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.sdk.tysdk.handle.WebOpenFIleHandler;
import com.sdk.tysdk.utils.web.ReWebChomeClient;

/**
 * 顶部带加载进度条的WebView
 */
public class ProgressWebView extends WebView {

    private ReWebChomeClient mChomeClient;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 3dp converted to pixels, e.g. 9 px at density 3.0.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        // WebView is an AbsoluteLayout, so AbsoluteLayout params apply here; x and y of 0 pin the
        // bar to the top-left corner.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressBar);
        mChomeClient = new ReWebChomeClient(progressBar);
        setWebChromeClient(mChomeClient);
    }

    /**
     * 网页选择文件时由这个Activity打开图库
     */
    public void setContext(Activity activity) {
        // Each call replaces the file-open handler with a new WebOpenFIleHandler bound to this
        // activity.
        mChomeClient.setOnWebOpenFileCB(new WebOpenFIleHandler(activity));
    }

    public void setOnTitleGet(ReWebChomeClient.OnTitleGet onTitleGet) {
        mChomeClient.setOnTitleGet(onTitleGet);
    }
}
