/*
 * Login response model with both the SDK-side and the third-party user ids and names, a token, an
 * extension string, a phone-binding string and an int adult flag, all read-only through getters.
 */
package com.zennolio.gamesdk.net.model;

/**
 * extLogin 返回：游戏服用户信息
 */
public class ExtLoginResult extends BaseData {
    private String userID;
    private String thirdUserID;
    private String username;
    private String thirdUsername;
    private String token;
    private String extension;
    private String bindPhone;
    /**
     * Kept as an int here, while LoginReturn keeps its fcm value as a string.
     */
    private int adult;

    public String getUserID() {
        return userID;
    }

    public String getThirdUserID() {
        return thirdUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getThirdUsername() {
        return thirdUsername;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public int getAdult() {
        return adult;
    }
}
