/*
 * Reads the screen orientation from the current configuration and passes width and height lookups
 * on to XxUtils, which returns display metrics in pixels.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * 屏幕方向：1 竖屏，2 横屏（Configuration.ORIENTATION_*）
     */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static float getScreenWidth(Context context) {
        return XxUtils.getScreenWidth(context);
    }

    public static float getScreenHeight(Context context) {
        return XxUtils.getScreenHeight(context);
    }
}
