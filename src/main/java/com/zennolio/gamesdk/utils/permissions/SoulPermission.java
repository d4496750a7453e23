/*
 * Checks and requests Android permissions. checkPermissions asks the context about each permission
 * for this process's pid and uid. checkAndRequestPermissions uses that check to gather the missing
 * permissions and passes them to a new PermissionFragment, which reports the outcome later. The
 * callback therefore runs either before the method returns or after the user answers.
 */
package com.zennolio.gamesdk.utils.permissions;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.permissions.bean.Permission;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查与申请
 */
public class SoulPermission {

    private static SoulPermission instance;

    private SoulPermission() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized SoulPermission getInstance() {
        if (instance == null) {
            instance = new SoulPermission();
        }
        return instance;
    }

    /**
     * 用 SDK 保存的 Context 检查权限；还没有 Context 时为 null
     */
    public Permission[] checkPermissions(String... permissions) {
        if (XxBaseInfo.gContext == null) {
            return null;
        }
        return checkPermissions(XxBaseInfo.gContext, permissions);
    }

    /**
     * 检查每个权限是否已授予
     */
    public Permission[] checkPermissions(Context context, String... permissions) {
        // The result matches the input order one to one, and an empty input gives an empty array.
        Permission[] result = new Permission[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = context.checkPermission(permissions[i], Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
            result[i] = new Permission(permissions[i], granted);
        }
        return result;
    }

    /**
     * 检查并申请权限。全部已授予（或没有运行时权限）时立即回调 hasPermission()，
     * 否则向系统申请缺少的权限，结果由 PermissionFragment 回调。
     */
    public void checkAndRequestPermissions(Activity activity, String[] permissions, XxPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        // Under the old permission model nothing is checked, so denied stays empty and
        // hasPermission runs at once.
        if (!PermissionTools.isOldPermissionSystem(activity)) {
            for (Permission permission : checkPermissions(activity, permissions)) {
                if (!permission.isGranted()) {
                    denied.add(permission.getPermissionName());
                }
            }
        }
        if (denied.isEmpty()) {
            callback.hasPermission();
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        fm.beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss();
        // Attaches the fragment immediately, so requestPermissions inside request runs on an
        // attached fragment.
        fm.executePendingTransactions();
        // Only the missing permissions are requested, so a later denied list is a subset of these.
        fragment.request(denied.toArray(new String[0]), callback);
    }
}
