/*
 * A lazily created singleton whose pay forwards the order to the Tsdk held by XinxinUser, so
 * XinxinUser.init must run first.
 */
package com.zennolio.game.sdk.plugin;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.utils.LogUtil;

/**
 * 渠道支付插件：订单(get_oi)已填好后交给 XinxinUser 创建的渠道适配器 Tsdk。
 */
public class XinxinPay {

    private static XinxinPay instance;

    private XinxinPay() {
    }

    public static XinxinPay getInstance() {
        if (instance == null) {
            instance = new XinxinPay();
        }
        return instance;
    }

    /**
     * 适配器由 XinxinUser.init 创建并初始化，这里无需再做
     */
    public void init() {
    }

    public void pay(XXPayParams params) {
        if (XinxinUser.getInstance().getSdk() == null) {
            // An early call is logged and dropped, and no pay result reaches the game from this
            // path.
            LogUtil.e("XinxinPay pay before init");
            return;
        }
        XinxinUser.getInstance().getSdk().paySDK(params);
    }
}
