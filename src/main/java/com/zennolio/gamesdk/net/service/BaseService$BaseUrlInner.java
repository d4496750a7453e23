package com.zennolio.gamesdk.net.service;

/**
 * @hide
 */
class BaseService$BaseUrlInner {
    private BaseService$BaseUrlInner() {
    }

    static BaseService singletonStaticInner = new BaseService();
}
