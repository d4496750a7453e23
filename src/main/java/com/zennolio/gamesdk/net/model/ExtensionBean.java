/*
 * Pairs a channel id with a message; the fields are set only through the two-argument constructor,
 * and the empty constructor leaves both null.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 渠道扩展回调内容
 */
public class ExtensionBean {
    private String channelId;
    private String message;

    public ExtensionBean() {
    }

    public ExtensionBean(String channelId, String message) {
        this.channelId = channelId;
        this.message = message;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getMessage() {
        return message;
    }
}
