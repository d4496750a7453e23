/*
 * Response model that adds one string field, data, to the BaseData status fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * alipay_aop 返回：data 为支付宝订单信息
 */
public class AliPayParams extends BaseData {
    private String data;

    public String getData() {
        return data;
    }
}
