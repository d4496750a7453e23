/*
 * Empty base class with only a public no-argument constructor and no fields or methods.
 */
package com.zennolio.gamesdk.net.net;

/**
 * 网络请求地址服务的基类（BaseService 继承它）
 */
public class HttpUtility {

    public HttpUtility() {
    }
}
