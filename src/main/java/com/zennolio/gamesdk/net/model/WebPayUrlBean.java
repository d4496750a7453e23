/*
 * Response model with one data string on top of the BaseData status fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 网页/二维码支付返回：data 为支付地址
 */
public class WebPayUrlBean extends BaseData {
    private String data;

    public String getData() {
        return data;
    }
}
