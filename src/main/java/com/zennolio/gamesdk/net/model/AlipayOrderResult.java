/*
 * Response model that adds a single order id string to the BaseData status fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * unionpay 返回：orderid 为银联交易流水号
 */
public class AlipayOrderResult extends BaseData {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
