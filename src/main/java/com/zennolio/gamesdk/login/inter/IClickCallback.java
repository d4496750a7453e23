/*
 * Three no-argument callbacks the login dialog uses to switch between its sub-screens.
 */
package com.zennolio.gamesdk.login.inter;

/**
 * 登录框内切换子界面：账号登录、手机登录、注册
 */
public interface IClickCallback {
    void onClickAcountLogin();

    void onClickPhoneLogin();

    void onClickRegister();
}
