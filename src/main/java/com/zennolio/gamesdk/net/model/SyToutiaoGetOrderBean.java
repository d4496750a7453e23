package com.zennolio.gamesdk.net.model;

/**
 * 头条下单信息
 */
public class SyToutiaoGetOrderBean {
}
