/*
 * Immutable event whose boolean, read through isBindPhone, tells subscribers the outcome of
 * binding the phone.
 */
package com.zennolio.mobile.eventbus;

/**
 * 绑定手机结果
 */
public class BindPhoneEvent {
    private boolean bindPhone;

    public BindPhoneEvent(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }
}
