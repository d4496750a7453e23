package com.zennolio.game.sdk;

/**
 * Receives whether getting a token succeeded; XXSDK only stores it.
 */
public interface XXSDK$GetToketResultCallBack {

    void getTokenResult(boolean isSuccess);
}
