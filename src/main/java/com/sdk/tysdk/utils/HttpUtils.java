/*
 * Checks whether a network is connected and loads remote images into an ImageView with Picasso,
 * sizing them by a mode flag.
 */
package com.sdk.tysdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 网络状态与网络图片
 */
public final class HttpUtils {

    public static boolean isNetWorkConneted(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 加载网络图片到 iv。mode 1：列表图标，缩放到控件大小；mode 2：按原图显示（大图浏览、菜单图标）
     */
    public static void onNetAcition(ImageView iv, String url, int mode) {
        // A null or empty URL leaves the ImageView unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestCreator request = Picasso.with(iv.getContext()).load(url);
        // Any mode other than 1 loads the image at its own size.
        if (mode == 1) {
            request.fit().centerInside();
        }
        request.into(iv);
    }
}
