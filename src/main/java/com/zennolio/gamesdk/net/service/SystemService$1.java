package com.zennolio.gamesdk.net.service;

import com.zennolio.gamesdk.net.http.CommomCallBack;
import com.zennolio.gamesdk.net.http.XxHttpRequest;

/**
 * @hide
 */
class SystemService$1 extends CommomCallBack {
    final SystemService service;

    SystemService$1(SystemService service) {
        this.service = service;
    }

    @Override
    public void onSucceed(String result, String msg, XxHttpRequest call) {
    }

    @Override
    public void onFailure(int code, String e) {
    }
}
