package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.net.model.ExtensionBean;

/**
 * 游戏实现的SDK回调，在 XxConnectSDK.initSDK 时传入。
 */
public interface XxSDKCallBack {

    /**
     * 初始化结果：1 成功
     */
    void onInitResult(int code);

    void onLoginResult(XxUser user);

    /**
     * 支付结果：10 成功，11 失败，33 取消，39 下单失败
     */
    void onPayResult(int code);

    /**
     * 注销结果：8
     */
    void onLogoutResult(int code);

    void onExitResult(boolean isExit);

    void onExtension(ExtensionBean extensionBean);
}
