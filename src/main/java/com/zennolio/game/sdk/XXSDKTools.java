/*
 * Stateless static helpers: a connectivity check, a null-or-empty string test, and a channel tag
 * read from entry names inside the installed APK.
 */
package com.zennolio.game.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class XXSDKTools {

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        // A missing connectivity service counts as no network.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNullOrEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 逻辑渠道号：打包时写入apk的 META-INF/&lt;prefix&gt;&lt;渠道号&gt; 空文件，取其名字的后半段。
     * 没有时返回""。
     */
    public static String getLogicChannel(Context context, String prefix) {
        if (context == null) {
            return "";
        }
        // With prefix "ch_", an entry "META-INF/ch_1001" yields "1001"; the first matching entry
        // in zip order wins, and an entry named exactly the prefix yields "".
        String start = "META-INF/" + prefix;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(start)) {
                    // Returning from inside the try still runs the finally block, so the zip file
                    // is closed on every path that opened it.
                    return name.substring(start.length());
                }
            }
        } catch (Exception e) {
            // An unreadable APK is logged and treated as having no channel, so the method returns
            // "".
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
