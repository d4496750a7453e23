/*
 * Reports the outcome of real-name verification, with an int state and a message for both success
 * and error.
 */
package com.zennolio.gamesdk.callback;

/**
 * 实名认证结果
 */
public interface AuthenticationCallBack {

    /**
     * @param state 成年标志
     */
    void realNameAuthenticatSucc(int state, String msg);

    void realNameAuthenticatError(int state, String msg);
}
