/*
 * Identifies the device maker from Build.MANUFACTURER and offers separate probes for
 * maker-specific notch information. Probes that use reflection catch every exception and report
 * false, so calling one on another maker's device is harmless.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 判断手机厂商系统，并查询各厂商的刘海屏接口
 */
public class Rom {

    private static boolean isManufacturer(String... names) {
        for (String name : names) {
            // The comparison ignores case, so any letter case matches; a null MANUFACTURER fails
            // every comparison and gives false.
            if (name.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmui() {
        // Two maker names map to this single check.
        return isManufacturer("HUAWEI", "HONOR");
    }

    public static boolean isMiui() {
        return isManufacturer("Xiaomi");
    }

    public static boolean isOppo() {
        return isManufacturer("OPPO");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }

    public static boolean isFlyme() {
        return isManufacturer("Meizu");
    }

    /**
     * 华为：HwNotchSizeUtil.hasNotchInScreen()
     */
    public static boolean hasNotchAtHuawei(Context context) {
        try {
            Class<?> clazz = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = clazz.getMethod("hasNotchInScreen");
            // A static method, so the receiver argument is ignored; the Boolean result is unboxed.
            return (Boolean) method.invoke(clazz);
        } catch (Exception e) {
            // Any failure, including the class not existing on the device, is treated as no notch.
            return false;
        }
    }

    /**
     * OPPO：系统特性 com.oppo.feature.screen.heteromorphism
     */
    public static boolean hasNotchAtOppo(Context context) {
        // A plain feature-flag query, so no reflection or exception handling is needed.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * VIVO：FtFeature.isFeatureSupport(0x20)
     */
    public static boolean hasNotchAtVivo(Context context) {
        try {
            Class<?> clazz = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = clazz.getMethod("isFeatureSupport", int.class);
            // A static call; the int argument is passed exactly as written.
            return (Boolean) method.invoke(clazz, 0x00000020);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 小米：系统属性 ro.miui.notch 为 1
     */
    public static boolean hasNotchAtMiui(Context context) {
        try {
            Class<?> clazz = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method method = clazz.getMethod("getInt", String.class, int.class);
            // Reads an int system property with a default of 0, so only an explicit value of 1
            // counts as a notch.
            return (Integer) method.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 魅族：FlymeFeature.IS_FZ_NOTCH_SCREEN
     */
    public static boolean hasNotchAtFlyme() {
        try {
            Class<?> clazz = Class.forName("flyme.config.FlymeFeature");
            // getBoolean(null) reads a static field; a missing class or field falls through to the
            // catch and returns false.
            return clazz.getDeclaredField("IS_FZ_NOTCH_SCREEN").getBoolean(null);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * OPPO 的刘海高度与状态栏高度相同
     */
    public static int getNotchSizeAtOppo(Context context) {
        int result = 0;
        Resources res = context.getResources();
        // Looks up the framework's status bar height dimension by name; an id of 0 means it was
        // not found, and the method then returns 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // Converted to whole pixels for the current display density.
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
