/*
 * Lazily created singleton that hands out a new PostFormBuilder per call, each preset with a url
 * read from BaseService at that moment. Builders made before a domain change keep the old url.
 */
package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.service.BaseService;

/**
 * 网络请求入口。地址每次调用时读取，因为 BaseService.DOMAIN 会切换
 */
public class XxHttpUtils {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile XxHttpUtils mInstance;

    private XxHttpUtils() {
    }

    public static XxHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (XxHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new XxHttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 地址由 url() 指定
     */
    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * 账号接口
     */
    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder().url(BaseService.getInstance().BASE_ACCOUNT_URL());
    }

    /**
     * 数据接口（BaseService 无单独地址，走账号接口）
     */
    public PostFormBuilder postDATAS_URL() {
        return new PostFormBuilder().url(BaseService.getInstance().BASE_ACCOUNT_URL());
    }

    /**
     * 支付接口
     */
    public PostFormBuilder postBASE_PAY_URL() {
        return new PostFormBuilder().url(BaseService.getInstance().BASE_PAY_URL());
    }

    /**
     * 下单接口（与支付接口同一地址 pm.php）
     */
    public PostFormBuilder postURL_ORDER_URL() {
        return new PostFormBuilder().url(BaseService.getInstance().BASE_PAY_URL());
    }
}
