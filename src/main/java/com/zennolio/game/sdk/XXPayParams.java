/*
 * Holds one purchase request as mutable fields with getters and setters and nothing else. No
 * setter validates, trims or copies, so null, zero or negative values pass through unchanged to
 * whoever reads them. Every field type is Serializable or primitive, which lets Java serialization
 * carry the whole object, discount included.
 */
package com.zennolio.game.sdk;

import com.zennolio.game.sdk.order.DisCount;

import java.io.Serializable;

/**
 * 支付参数：游戏填写商品、角色和区服信息，下单(get_oi)后由SDK补上订单号、回调地址和折扣。
 * 放进Bundle传给支付界面，所以是Serializable。
 */
public class XXPayParams implements Serializable {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * A float in yuan, so a price such as 0.01 can be stored but may not be exact in binary; the
     * sample order sets 6.
     */
    private float price;
    /**
     * buyNum and coinNum are stored independently of price, and nothing here checks that they
     * agree, as in the sample's 1 unit for 60 coins at 6.
     */
    private int buyNum;
    private int coinNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * Role level and VIP are strings even when they carry numbers, such as "10" and "0" in the
     * sample.
     */
    private String vip;
    private String extension;
    private String orderID;
    private String ntfUrl;
    private DisCount discount;

    /**
     * Every String field and the discount start as null, and the numbers start at 0 until set.
     */
    public XXPayParams() {
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * 金额（元）
     */
    public float getPrice() {
        return price;
    }

    /**
     * Accepts any float, including 0 or a negative value, unchanged.
     */
    public void setPrice(float price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getNtfUrl() {
        return ntfUrl;
    }

    public void setNtfUrl(String ntfUrl) {
        this.ntfUrl = ntfUrl;
    }

    public DisCount getDiscount() {
        return discount;
    }

    public void setDiscount(DisCount discount) {
        this.discount = discount;
    }
}
