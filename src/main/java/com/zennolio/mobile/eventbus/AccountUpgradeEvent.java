/*
 * Event that carries the upgraded account's name; the name is set once and no getter exposes it.
 */
package com.zennolio.mobile.eventbus;

/**
 * 账号升级成功
 */
public class AccountUpgradeEvent {
    private String uname;

    public AccountUpgradeEvent(String uname) {
        this.uname = uname;
    }
}
