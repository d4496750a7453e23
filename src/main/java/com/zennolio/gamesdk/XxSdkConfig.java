package com.zennolio.gamesdk;

/**
 * 登录后由 loginInitConfig 下发的开关
 */
public class XxSdkConfig {

    /**
     * "1" 时账号中心显示注销账号入口
     */
    public static String DESTORY_WINDOW;
}
