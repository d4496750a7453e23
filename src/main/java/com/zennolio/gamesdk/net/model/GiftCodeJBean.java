/*
 * Response model that adds one gift code string to the BaseData status fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * get_gamecode 返回：礼包码
 */
public class GiftCodeJBean extends BaseData {
    private String code;

    public String getCode() {
        return code;
    }
}
