/*
 * Two-way result callback: onSuccess receives a payDo string, and onFail receives an error code
 * and a message.
 */
package com.zennolio.gamesdk.third;

/**
 * 支付方式开关的结果
 */
public interface BaseCallback {

    void onSuccess(String payDo);

    void onFail(int code, String msg);
}
