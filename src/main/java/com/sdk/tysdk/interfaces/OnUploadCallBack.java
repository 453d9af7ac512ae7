/*
 * Receives one image's url or id, or a local path in pathOnly mode.
 */
package com.sdk.tysdk.interfaces;

/**
 * 图片上传成功，带图片地址或 id
 */
public interface OnUploadCallBack {
    void onSucc(String url);
}
