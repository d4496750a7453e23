/*
 * Generic response model that adds only a session id string to the BaseData status fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 通用返回（验证码、支付查询）
 */
public class CommenHttpResult extends BaseData {
    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }
}
