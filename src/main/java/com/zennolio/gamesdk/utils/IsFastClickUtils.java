/*
 * Click throttling in two static forms: one timestamp shared by every caller, and a map of
 * timestamps keyed by the calling source file and line.
 */
package com.zennolio.gamesdk.utils;

import java.util.HashMap;
import java.util.Map;

public class IsFastClickUtils {

    private static long lastClickTime;
    private static Map<String, Long> records = new HashMap<>();

    /**
     * Compares with the last call from anywhere, and stores the new time even when it reports a
     * fast click, so a steady stream of quick clicks keeps returning true.
     */
    public static boolean isFastClick(long limitMills) {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < limitMills) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;

    }

    public static boolean isFastDoubleClick(long limitMills) {
        try {

            // Clears the whole map once it holds more than 1000 call sites.
            if (records.size() > 1000) {
                records.clear();
            }

            StackTraceElement caller = new Throwable().getStackTrace()[1];
            String key = caller.getFileName() + caller.getLineNumber();
            long lastTime = records.get(key) == null ? 0 : records.get(key);
            long currentTime = System.currentTimeMillis();
            records.put(key, currentTime);
            long timeD = currentTime - lastTime;

            // A first call from a site compares against 0, so the gap is huge and the result is
            // false; a gap of 0 ms is also false.
            return 0 < timeD && timeD < limitMills;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
}
