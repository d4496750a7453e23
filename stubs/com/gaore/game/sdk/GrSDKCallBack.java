/*
 * Stand-in for the channel SDK's (com.gaore) result callback, not the real SDK: the methods the
 * adapter (Tsdk) overrides.
 */
package com.gaore.game.sdk;

import com.gaore.game.sdk.verify.GRToken;

public interface GrSDKCallBack {

    /**
     * -62 支付成功，-61 支付失败
     */
    void onPayResult(int result);

    void onLogoutResult(int result);

    void onLoginResult(GRToken token);

    /**
     * 0 成功
     */
    void onInitResult(int result);

    void onInitUserPluginResult(int result);

    void onExit();
}
