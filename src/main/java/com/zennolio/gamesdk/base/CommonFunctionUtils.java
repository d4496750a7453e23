/*
 * Static helpers that read app and device facts from Android system services: manifest meta-data,
 * network state, installed packages, asset text files, app label and version, API level and
 * package name. A NameNotFoundException from a package lookup becomes an empty string, zero or
 * false instead of propagating.
 */
package com.zennolio.gamesdk.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class CommonFunctionUtils {

    /**
     * 渠道推广的 agent_id，取自 manifest 的 meta-data XINXIN_AGENTID，没有时为 ""
     */
    public static String getAgentId(Context context) {
        return getMetaDataString(context, "XINXIN_AGENTID");
    }

    /**
     * 渠道推广的 site_id，取自 manifest 的 meta-data XINXIN_SITEID，没有时为 ""
     */
    public static String getSiteId(Context context) {
        return getMetaDataString(context, "XINXIN_SITEID");
    }

    private static String getMetaDataString(Context context, String key) {
        try {
            // Without GET_META_DATA, info.metaData comes back null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A missing bundle and a missing key both give an empty string. String.valueOf also
            // handles non-string meta-data, so an integer value 1001 is returned as "1001".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetWorkAvailable(Context context) {
        // A null service is treated as having no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Having no active network and having one that is not yet connected both give false.
        return info != null && info.isConnected();
    }

    /**
     * 是否安装了某个应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 only checks that the package exists. NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 读取 assets 下的文本文件；context 为 null 或文件不存在时为 ""
     */
    public static String getString(Context context, String fileName) {
        if (context == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        try {
            // Lines are joined with no separator, so a file with lines "a" and "b" returns "ab".
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
        } catch (Exception e) {
            // Any failure, such as a missing file or a read error, returns an empty string rather
            // than the partial text.
            return "";
        }
        return builder.toString();
    }

    /**
     * 应用名称
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * versionName
     */
    public static String getVersion(Context context) {
        try {
            // Returns an empty string if the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * versionCode
     */
    public static int getVersionCode(Context context) {
        try {
            // Returns 0 if the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 系统 API 版本
     */
    public static int getAPIVersion(Context context) {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 应用包名
     */
    public static String getApkPkg(Context context) {
        return context.getPackageName();
    }
}
