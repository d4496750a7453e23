/*
 * No-argument callback the account screen calls after a successful logout.
 */
package com.zennolio.gamesdk.dialog.callback;

/**
 * 账号中心注销成功，通知打开它的悬浮菜单关闭
 */
public interface LogOutListern {
    void logOut();
}
