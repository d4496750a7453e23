/*
 * Two no-argument callbacks that report the user's choice when closing payment.
 */
package com.zennolio.gamesdk.dialog.callback;

/**
 * 关闭支付时的选择：onDisMiss 放弃支付，onNotDismiss 继续支付
 */
public interface PayOptionCallback {
    void onDisMiss();

    void onNotDismiss();
}
