/*
 * Typed reads of application meta-data through XXPluginFactory.getMetaData, which returns an empty
 * Bundle when there is none, so each getter falls back to its default of 0, null or false for a
 * missing key.
 */
package com.zennolio.game.sdk.utils;

import android.content.Context;

import com.zennolio.game.sdk.XXPluginFactory;

/**
 * 读取 AndroidManifest.xml 中 application 的 meta-data
 */
public class XXHttpUtils {

    /**
     * 不存在时返回0
     */
    public static int getIntFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        // Numeric meta-data arrives as a Number, and a float such as 2.9 truncates to 2.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 数字等非字符串的值转成字符串；不存在时返回null
     */
    public static String getStringFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        return value == null ? null : value.toString();
    }

    /**
     * 不存在时返回false
     */
    public static boolean getBooleanFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // parseBoolean is true only for "true" in any letter case, so the string "1" gives false.
        return value != null && Boolean.parseBoolean(value.toString().trim());
    }

    /**
     * 不存在时返回null
     */
    public static Object getObjectFromMateData(Context context, String key) {
        // Each call queries the package manager again; nothing is cached.
        return XXPluginFactory.getInstance().getMetaData(context).get(key);
    }
}
