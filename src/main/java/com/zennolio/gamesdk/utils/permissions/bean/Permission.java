/*
 * Holds one permission name with the granted flag that SoulPermission recorded for it, and maps
 * some names to short Chinese labels for display.
 */
package com.zennolio.gamesdk.utils.permissions.bean;

import android.Manifest;

/**
 * 一个权限及其授予状态
 */
public class Permission {
    private String permissionName;
    private boolean granted;

    public Permission(String permissionName, boolean granted) {
        this.permissionName = permissionName;
        this.granted = granted;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public boolean isGranted() {
        return granted;
    }

    /**
     * 权限的中文说明；读写存储共用一个说明
     */
    public String getPermissionNameDesc() {
        if (Manifest.permission.READ_PHONE_STATE.equals(permissionName)) {
            return "电话权限";
        }
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionName)
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissionName)) {
            return "存储权限";
        }
        // Any other permission falls back to its raw name, for example android.permission.CAMERA.
        return permissionName;
    }
}
