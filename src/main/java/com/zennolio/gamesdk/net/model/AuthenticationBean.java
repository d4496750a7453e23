/*
 * Response model that wraps the result in a nested DataBean; read its single int adult flag as
 * getData().getAdult().
 */
package com.zennolio.gamesdk.net.model;

/**
 * setFcm 返回：实名认证结果
 */
public class AuthenticationBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 认证信息
     */
    public static class DataBean {
        private int adult;

        public int getAdult() {
            return adult;
        }
    }
}
