/*
 * Immutable payment result. ControlAllPay posts it with codes 10, 11 or 33; the message is stored
 * but has no getter.
 */
package com.zennolio.mobile.eventbus;

/**
 * 支付结果（10 成功，11 失败，33 取消）
 */
public class PayResultEvent {
    private int payCode;
    private String msg;

    public PayResultEvent(int payCode, String msg) {
        this.payCode = payCode;
        this.msg = msg;
    }

    public int getPayCode() {
        return payCode;
    }
}
