/*
 * Two internal result paths: one carries a verified user, the other a numeric code with a message.
 */
package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;

/**
 * SDK内部的结果回调，由 XxConnectSDK 转给游戏的 XxSDKCallBack。
 */
public interface XXSDKListener {

    void onAuthResult(XxUser user);

    void onResult(int code, String msg);
}
