package com.zennolio.gamesdk.net.model;

/**
 * accountUpCode 返回
 */
public class UpdaMobileCode extends BaseData {
}
