/*
 * Login-status response model with uid, uname, fcm and bindPhone strings and an int adult flag,
 * all read-only; fcm is held as a string while adult is an int.
 */
package com.zennolio.gamesdk.net.model;

/**
 * getLoginStatus 返回
 */
public class UserInfo extends BaseData {
    private String uid;
    private String uname;
    private String fcm;
    private int adult;
    private String bindPhone;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getFcm() {
        return fcm;
    }

    public int getAdult() {
        return adult;
    }

    public String getBindPhone() {
        return bindPhone;
    }
}
