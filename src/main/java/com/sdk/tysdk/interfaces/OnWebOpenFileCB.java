/*
 * Lets a WebView file input pass both of its result callbacks, plus maxsize and acceptother, to
 * whoever opens the picker.
 */
package com.sdk.tysdk.interfaces;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * 网页中 input type=file 要选择文件，选中的结果交给两个回调
 */
public interface OnWebOpenFileCB {
    void onOpen(ValueCallback<Uri> mUploadMessage, ValueCallback<Uri[]> mUploadCallbackAboveL, int maxsize, String acceptother);
}
