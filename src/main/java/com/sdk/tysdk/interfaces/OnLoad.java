/*
 * Reports the end of a multi-image upload with its ids and a success flag.
 */
package com.sdk.tysdk.interfaces;

import java.util.List;

/**
 * 多张图片上传完成，带上传后的图片 id
 */
public interface OnLoad {
    void onLoaded(List<String> ids, boolean success);
}
