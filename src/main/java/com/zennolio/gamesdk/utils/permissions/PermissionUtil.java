/*
 * Checks a fixed list of three runtime permissions (phone state, external storage write and read)
 * through SoulPermission. It can also list the permissions the app declares in its manifest.
 * checkNeedPermission and getPermissionDes both query the shared perms array afresh on each call;
 * the second turns every denied permission into a user-facing message.
 */
package com.zennolio.gamesdk.utils.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zennolio.gamesdk.utils.permissions.bean.Permission;

import java.util.Arrays;
import java.util.List;

public class PermissionUtil {

    public static String[] perms = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 判断当前是否还缺少应持有的权限
     */
    public static boolean checkNeedPermission() {
        // Returns true as soon as any one permission is found not granted.
        Permission[] perArray = SoulPermission.getInstance().checkPermissions(perms);
        if (perArray != null) {
            for (int i = 0; i < perArray.length; i++) {
                if (!perArray[i].isGranted()) {
                    //缺少权限
                    return true;
                }
            }
            return false;
        } else {
            // A null result from the check is treated as nothing missing.
            return false;
        }
    }

    /**
     * 获取当前app在manifest中声明的权限值
     */
    public static List<String> getManifestPermissions(final Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // Returns the package's requested permissions as a list; returns null if the package
            // lookup fails.
            return Arrays.asList(packageInfo.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取需要的权限描述
     */
    public static String getPermissionDes() {
        String permissionDes = "当前游戏缺少以下必要权限:";
        Permission[] perArray = SoulPermission.getInstance().checkPermissions(perms);
        if (perArray != null) {
            for (int i = 0; i < perArray.length; i++) {
                if (!perArray[i].isGranted()) {
                    //缺少权限
                    if (!permissionDes.contains(perArray[i].getPermissionNameDesc())) {
                        permissionDes = permissionDes + "\n" + perArray[i].getPermissionNameDesc();
                    }
                }
            }
        }
        // The closing hint is always appended, even when no permission is missing.
        return permissionDes + "\n" + "请前往设置－>权限管理，打开权限后重新启动游戏";
    }
}
