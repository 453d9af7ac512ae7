/*
 * Carries the image URLs and the starting index to the image-browsing page.
 */
package com.sdk.tysdk.bean;

import java.util.ArrayList;

/**
 * 浏览图片页面的参数：图片地址和起始下标
 */
public class ImageBrowseParam {
    public ArrayList<String> imags;
    public int position;
}
