/*
 * Response model that adds one int code field to the BaseData status fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * checkBindPhones 返回：code 1 可升级，-16 需先绑定手机
 */
public class CheckBindPhonesBean extends BaseData {
    private int code;

    public int getCode() {
        return code;
    }
}
