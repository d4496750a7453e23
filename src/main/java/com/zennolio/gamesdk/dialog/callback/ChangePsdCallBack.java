/*
 * One no-argument callback, fired after the password reset flow succeeds.
 */
package com.zennolio.gamesdk.dialog.callback;

/**
 * 找回密码：新密码设置成功
 */
public interface ChangePsdCallBack {
    void changePsdSucceed();
}
