/*
 * Reports the outcome of binding a phone number as a state code and a message.
 */
package com.zennolio.gamesdk.callback;

/**
 * 绑定手机结果
 */
public interface BindPhoneCallBack {

    void bindPhoneSucc(int state, String msg);

    void bindPhoneError(int state, String msg);
}
