/*
 * Result callbacks for one payment flow: a web page intent, cancel, failure and success messages,
 * and an order-creation failure message.
 */
package com.zennolio.gamesdk.third;

import android.content.Intent;

/**
 * 支付流程的结果，由支付界面实现
 */
public interface XXPayCallback {

    /** 拿到 H5 支付页，intent 指向 XxWebReActivity */
    void payWebGetDataCallback(Intent intent);

    void paySDKCanecl(String message);

    void paySDKFail(String message);

    void paySDKSuccess(String message);

    /** 下单失败 */
    void payGetOrderInfoFailCallback(String message);
}
