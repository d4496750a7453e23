/*
 * Event that carries the account name; the name is fixed at construction and no getter exposes it.
 */
package com.zennolio.mobile.eventbus;

/**
 * 切换账号或修改密码成功
 */
public class AccountChangeEvent {
    private String uname;

    public AccountChangeEvent(String uname) {
        this.uname = uname;
    }
}
