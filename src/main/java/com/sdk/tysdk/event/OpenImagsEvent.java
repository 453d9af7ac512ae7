/*
 * Parses the page's JSON array text into a list of URLs at construction and keeps the index as
 * given.
 */
package com.sdk.tysdk.event;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 浏览图片：网页传来图片地址的 JSON 数组文本和当前下标
 */
public class OpenImagsEvent {
    public int position;
    private final ArrayList<String> imags = new ArrayList<>();

    public OpenImagsEvent(String imgUrlArray, int index) {
        this.position = index;
        // Null text leaves the list empty instead of throwing.
        if (imgUrlArray == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(imgUrlArray);
            for (int i = 0; i < array.length(); i++) {
                imags.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Malformed text is only logged; the list stays empty and position is still set.
            Log.e("OpenImagsEvent", "图片地址不是 JSON 数组: " + imgUrlArray);
        }
    }

    /**
     * 图片地址列表；文本不是 JSON 数组时为空列表
     */
    public ArrayList<String> getImags() {
        return imags;
    }
}
