package com.zennolio.game.sdk;

/**
 * meta-data 的 key
 */
public class XXCode {

    /**
     * 应用宝引导：为true时登录框固定显示账号登录
     */
    public static final String XINXIN_IS_YYB_GUIDE = "XINXIN_IS_YYB_GUIDE";
}
