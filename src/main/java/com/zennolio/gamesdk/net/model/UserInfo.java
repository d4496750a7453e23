package com.zennolio.gamesdk.net.model;

/**
 * getLoginStatus 返回
 */
public class UserInfo extends BaseData {
}
