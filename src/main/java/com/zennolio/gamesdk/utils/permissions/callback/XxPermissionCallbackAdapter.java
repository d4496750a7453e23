/*
 * Implements both permission callbacks as no-ops, so a subclass overrides only the outcome it
 * needs.
 */
package com.zennolio.gamesdk.utils.permissions.callback;

/**
 * XxPermissionCallback 的空实现，按需覆写
 */
public class XxPermissionCallbackAdapter implements XxPermissionCallback {

    @Override
    public void hasPermission() {
    }

    @Override
    public void noPermission(String[] deniedPermissions) {
    }
}
