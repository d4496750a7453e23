/*
 * Static helpers for reporting: pick a device identifier (OAID first, then IMEI, then ANDROID_ID),
 * debounce clicks against one shared timestamp, and store an activation flag through SPUtils.
 */
package com.zennolio.gamesdk.statistics.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.SPUtils;

public class Util {

    /**
     * A single timestamp shared by every caller of isFastDoubleClick, so clicks on different views
     * are debounced against each other.
     */
    private static long lastClickTime;

    /**
     * 上报用的设备标识：有 OAID 时用 OAID，否则用设备 id（context 为空时用 XxBaseInfo.gContext）
     */
    public static String getDeviceParams(Context context) {
        if (!TextUtils.isEmpty(XxBaseInfo.gOAId)) {
            return XxBaseInfo.gOAId;
        }
        // A null context falls back to the global one, because getDeviceId calls
        // getContentResolver outside its try block and would throw on null.
        return getDeviceId(context != null ? context : XxBaseInfo.gContext);
    }

    /**
     * 设备 id（IMEI），取不到时用 ANDROID_ID，都没有时为 ""
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            // 没有权限或 Android 10 以上取不到
        }
        // Handles both a caught exception above and a device that returned null or an empty id.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId == null ? "" : deviceId;
    }

    /**
     * 距上次点击不足 time 毫秒时为 true
     */
    public static boolean isFastDoubleClick(long time) {
        long now = System.currentTimeMillis();
        long timeD = now - lastClickTime;
        // Updated even when the click is rejected: with time 500, taps at 0, 300 and 600 ms give
        // gaps of 300, so both later taps return true.
        lastClickTime = now;
        // The first call compares against 0 and sees a huge gap, so it returns false; a clock that
        // moves backwards gives timeD <= 0, which also returns false.
        return 0 < timeD && timeD < time;
    }

    /**
     * 记录激活状态
     */
    public static void setActivateFlag(String flag, Context context) {
        SPUtils.put(context, "xinxin_activate", flag);
    }
}
