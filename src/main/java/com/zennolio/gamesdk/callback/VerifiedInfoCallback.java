/*
 * Delivers either the UserInfo from a login status query or an error code and message.
 */
package com.zennolio.gamesdk.callback;

import com.zennolio.gamesdk.net.model.UserInfo;

/**
 * 获取用户信息(getLoginStatus)的结果
 */
public interface VerifiedInfoCallback {

    void onSuccess(UserInfo userInfo);

    void onFailure(int code, String msg);
}
