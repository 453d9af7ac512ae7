/*
 * Converts dp to pixels and reads the screen size from the context's display metrics.
 */
package com.sdk.tysdk.utils;

import android.content.Context;

/**
 * 尺寸换算与屏幕大小（像素）
 */
public final class DimensionUtil {

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
