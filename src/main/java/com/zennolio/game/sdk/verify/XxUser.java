/*
 * Holds the account data from a successful login. The constructor fills every field except type
 * and marks the record as logged in, and the setters let callers change fields afterwards.
 */
package com.zennolio.game.sdk.verify;

/**
 * 登录成功后的用户信息（extLogin 的结果）
 */
public class XxUser {

    private int userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String extension;
    private String bindPhone;
    private int adult;
    /**
     * Not set by the constructor, so it stays null until setType is called.
     */
    private String type;
    /**
     * Login flag. It is true once the constructor has run, and only setSuc can clear it.
     */
    private boolean suc;

    /**
     * 由登录结果创建，即为已登录(suc = true)
     */
    public XxUser(int userID, String sdkUserID, String username, String sdkUsername, String token, String extension, String bindPhone, int adult) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
        this.bindPhone = bindPhone;
        this.adult = adult;
        this.suc = true;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setType(String type) {
        this.type = type;
    }
}
