package com.zennolio.gamesdk.utils.permissions.callback;

/**
 * 权限申请结果
 */
public interface XxPermissionCallback {

    /**
     * 申请的权限全部已授予
     */
    void hasPermission();

    /**
     * 有权限被拒绝
     *
     * @param deniedPermissions 被拒绝的权限
     */
    void noPermission(String[] deniedPermissions);
}
