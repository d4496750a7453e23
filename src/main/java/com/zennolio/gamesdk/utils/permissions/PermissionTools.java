/*
 * Reports whether runtime permission requests apply, by comparing both the device API level and
 * the app's targetSdkVersion against API 23.
 */
package com.zennolio.gamesdk.utils.permissions;

import android.content.Context;
import android.os.Build;

public class PermissionTools {

    /**
     * 没有运行时权限（Android 6.0 以下，或 targetSdkVersion 低于 23）时为 true
     */
    public static boolean isOldPermissionSystem(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M;
    }
}
