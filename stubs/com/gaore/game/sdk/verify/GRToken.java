/*
 * Stand-in for the channel SDK's (com.gaore) login token, not the real SDK: the members the
 * adapter (Tsdk) reads.
 */
package com.gaore.game.sdk.verify;

public class GRToken {

    private boolean suc;
    private String channelID;
    private String userID;
    private String token;

    public GRToken(boolean suc, String channelID, String userID, String token) {
        this.suc = suc;
        this.channelID = channelID;
        this.userID = userID;
        this.token = token;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getChannelID() {
        return channelID;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "GRToken{suc=" + suc + ", channelID='" + channelID + "', userID='" + userID + "', token='" + token + "'}";
    }
}
