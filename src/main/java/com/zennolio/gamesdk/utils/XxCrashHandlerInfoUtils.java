/*
 * Reads and deletes a crash log kept in the app's private files directory. getCrashHandlerInfo
 * returns the whole file as UTF-8 text, and delCrashHandlerInfo removes it, so a caller reads the
 * log first and deletes it only after the text has been handled.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 读取/删除本地保存的崩溃信息（应用私有目录下的 xinxin_crash.log），由 LogReportUtils 上传
 */
public class XxCrashHandlerInfoUtils {

    public static final String CRASH_FILE_NAME = "xinxin_crash.log";

    /**
     * 没有崩溃信息时返回空字符串
     */
    public static String getCrashHandlerInfo(Context context) {
        File file = new File(context.getFilesDir(), CRASH_FILE_NAME);
        if (!file.exists()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so each line is ended again with \n. A file
                // with CRLF endings therefore comes back with plain \n endings.
                builder.append(line).append("\n");
            }
        } catch (Exception e) {
            // A read error is printed, and whatever was read up to that point is returned, so the
            // text can be partial.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    public static void delCrashHandlerInfo(Context context) {
        File file = new File(context.getFilesDir(), CRASH_FILE_NAME);
        if (file.exists()) {
            // The result of delete is not checked, so a failed delete leaves the file to be read
            // again next time.
            file.delete();
        }
    }
}
