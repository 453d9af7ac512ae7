/*
 * Answers a WebView file-chooser request: a TYActivity handles it through webGetFile, while any
 * other activity, or a null one, completes both callbacks with null so the page's request ends
 * without a file.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.sdk.tysdk.interfaces.OnWebOpenFileCB;
import com.sdk.tysdk.ui.TYActivity;

/**
 * 打开文件处理
 *
 */

public class WebOpenFIleHandler implements OnWebOpenFileCB {

    private Activity mActivity;
    public WebOpenFIleHandler(Activity activity){
        this.mActivity=activity;
    }

    @Override
    public void onOpen(ValueCallback<Uri> mUploadMessage, ValueCallback<Uri[]> mUploadCallbackAboveL,int maxsize,String acceptother) {
        if(mActivity!=null){
            if (mActivity instanceof TYActivity){
                (( TYActivity) mActivity).webGetFile(mUploadMessage,mUploadCallbackAboveL,maxsize,acceptother);
            }else {
                // Either the single-Uri callback or the array callback may be set; each non-null
                // one is answered so the chooser is not left pending.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                if (mUploadCallbackAboveL == null) return;
                mUploadCallbackAboveL.onReceiveValue(null);
            }
        }else{
            if(mUploadMessage!=null){
                mUploadMessage.onReceiveValue(null);
            }
            if (mUploadCallbackAboveL == null) return;
            mUploadCallbackAboveL.onReceiveValue(null);
        }
    }
}
