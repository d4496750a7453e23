/*
 * Debug-only logging: init turns logging on when CommonFunctionUtils.getString returns non-empty
 * text for "xxConfig.ini", and every log method does nothing while ISDEBUG is false. Messages,
 * except those sent through ir, get a "Class->method:<--->:" prefix from the caller's stack frame.
 * output then splits each message into LOG_MAXLENGTH-character chunks and logs them at the chosen
 * priority.
 */
package com.zennolio.gamesdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;

import java.util.Locale;

public class LogUtil {
    //固定格式标识
    public static final String CONNECTOR = ":<--->:";
    //类名->方法名 格式
    public static final String MATCH = "%s->%s";
    //统一tag字符串
    public static final String TAG = "xinxin";
    public static boolean ISDEBUG = false;
    public static void init(){
        String s = CommonFunctionUtils.getString(XXSDK.getInstance().getApplication(), "xxConfig.ini");
        if(!TextUtils.isEmpty(s)){
            ISDEBUG = true;
        }else{
            ISDEBUG = false;
        }
    }
    /**
     * Chunk size in characters.
     */
    private static int LOG_MAXLENGTH = 2000;
    /**
     * Same as i but without the caller prefix.
     */
    public static void ir(String msg){
        if (ISDEBUG) {
            output(msg, Log.INFO);

        }
    }
    public static void v(String msg) {
        if (ISDEBUG) {
            output(buildHeader() + msg, Log.VERBOSE);

        }
    }

    public static void d(String msg) {
        if (ISDEBUG) {
            output(buildHeader() + msg, Log.DEBUG);

        }
    }

    public static void i(String msg) {
        if (ISDEBUG) {
            output(buildHeader() + msg, Log.INFO);

        }
    }

    public static void w(String msg) {
        if (ISDEBUG) {
            output(buildHeader() + msg, Log.WARN);

        }
    }

    public static void e(String msg) {
        if (ISDEBUG) {
            output(buildHeader() + msg, Log.ERROR);

        }
    }

    /**
     * Priorities other than these five are dropped silently.
     */
    private static void logWithPriority(String tag, String msg, int priority) {
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, msg);
                break;
            case Log.DEBUG:
                Log.d(tag, msg);
                break;
            case Log.INFO:
                Log.i(tag, msg);
                break;
            case Log.WARN:
                Log.w(tag, msg);
                break;
            case Log.ERROR:
                Log.e(tag, msg);
                break;
        }
    }

    private static void output(String output, int lev) {
        try {
            int end = LOG_MAXLENGTH;
            int strLength = output.length();// 输出字符串长度
            int start = 0;
            // Chunk tags carry their index, e.g. 4500 characters log 0–2000 as "xinxin0",
            // 2000–4000 as "xinxin1", and the final 4000–4500 as plain "xinxin". After 100 full
            // chunks (200000 characters) the loop ends and the rest is not logged.
            for (int part = 0; part < 100; part++) {
                if (strLength > end) {
                    logWithPriority(TAG + part, output.substring(start, end), lev);
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    logWithPriority(TAG, output.substring(start, strLength), lev);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建调用者的 "类名->方法名:<--->:" 前缀
     */
    public static String buildHeader() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // The fixed index picks a frame a set number of calls above buildHeader, meant to be the
        // code that called v, d, i, w or e; calling buildHeader from another depth prefixes a
        // different frame.
        StackTraceElement ste = stackTrace[4];
        return String.format(Locale.getDefault(), MATCH,
                ste.getClassName(), ste.getMethodName()) + CONNECTOR;
    }
}
