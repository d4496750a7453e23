/*
 * Response model that adds one pay_do string to the BaseData status fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * ali_switch、wx_switch 返回：支付方式
 */
public class PayType extends BaseData {
    private String pay_do;

    public String getPay_do() {
        return pay_do;
    }
}
