/*
 * Two no-argument callbacks for the auto-login screen's two outcomes.
 */
package com.zennolio.gamesdk.dialog.callback;

/**
 * 自动登录界面：切换账号，或等待结束后用保存的账号登录
 */
public interface SwiAccountCallBack {
    void swiAccount();

    void timeOutLogin();
}
