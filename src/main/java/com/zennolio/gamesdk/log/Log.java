/*
 * Thin wrapper that passes info messages unchanged to android.util.Log.i.
 */
package com.zennolio.gamesdk.log;

/**
 * 平台界面使用的日志输出
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
