/*
 * Reports whether the screen has a notch by asking Rom about each vendor ROM in turn, and gives
 * bar heights in pixels. A vendor whose notch test fails lets the chain try the next vendor.
 * Status bar height comes from the Oppo notch size on every device; navigation bar height comes
 * from the system dimen resource.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 刘海屏工具类
 */
public class NotchUtils {
    /**
     * 判断是否是刘海屏
     */
    public static boolean hasNotch(Context context) {
        // Stays false unless some vendor check and its notch test both hold.
        boolean hasNotch = false;
        if (Rom.isEmui() && Rom.hasNotchAtHuawei(context)) {
            hasNotch = true;
        } else if (Rom.isOppo() && Rom.hasNotchAtOppo(context)) {
            hasNotch = true;
        } else if (Rom.isVivo() && Rom.hasNotchAtVivo(context)) {
            hasNotch = true;
        } else if (Rom.isMiui() && Rom.hasNotchAtMiui(context)) {
            hasNotch = true;
        } else if (Rom.isFlyme() && Rom.hasNotchAtFlyme()) {
            hasNotch = true;
        }
        return hasNotch;
    }

    /**
     * 获取 刘海的高度 statusbar高度也是刘海的高度
     */
    public static int getStatusBarHeight(Context context) {
        // The Oppo query is used whatever the ROM is.
        return Rom.getNotchSizeAtOppo(context);
    }

    /**
     * 获取  navigation bar高度
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        // 获得虚拟按键的高度
        try {
            Resources res = context.getResources();
            // A missing identifier gives 0, and getDimensionPixelSize then throws
            // NotFoundException, which is caught, so the result stays 0.
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            result = res.getDimensionPixelSize(resourceId);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
}
